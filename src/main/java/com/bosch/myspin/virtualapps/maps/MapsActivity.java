/*
 * Hosts the map screens. Whether fine location permission is granted is read once in onCreate and
 * gates nearly every callback: without it, a missing-permission layout is shown and any key closes
 * the activity. With it, onResumeConnection puts a map fragment at the bottom of an empty back
 * stack, and showFragment adds more screens with the same replace and tag scheme as the dialer.
 * Two-wheel UI hides the top screen, puts the map into driving mode and makes it the event
 * handler, and leaving that mode reverses these steps. Unconsumed keys 1 or 1011 go back to the
 * map, or from the map go home.
 */
package com.bosch.myspin.virtualapps.maps;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.NavigationMapFragment;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

/**
 * Hosts the screens of the maps app.
 */
public class MapsActivity extends BaseActivity implements MapsNavigator {

    /**
     * Assigned in onResumeConnection when the stack is empty; popToMap and the two-wheel handling
     * use it and expect that to have happened.
     */
    private NavigationMapFragment mapFragment;
    /**
     * Set only in onCreate, so granting permission while the activity runs has no effect until it
     * is created again.
     */
    private boolean hasLocationPermission;

    private void popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        // Runs the pop now, so the new top screen can be found and told it is shown.
        fragmentManager.executePendingTransactions();
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onShown();
        }
    }

    private void addFragment(BaseFragment fragment) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onHidden();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tag is screen name plus stack depth, and the same string is used for the fragment and
        // its back stack entry.
        String tag = fragment.getScreenName() + getSupportFragmentManager().getBackStackEntryCount();
        fragmentTransaction.replace(ViewIds.fragmentContainer, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
        getSupportFragmentManager().executePendingTransactions(); //execute pending transactions
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheelUi) {
        // Does nothing without permission, since there is no map screen to switch to.
        if (getTwoWheelUi() && hasLocationPermission) {
            BaseFragment currentFragment = getCurrentFragment();
            dismissDialogIfShowing();
            if (isTwoWheelUi) {
                // Visibility is swapped only when another screen covers the map; in both branches
                // the map then enters driving mode.
                if (currentFragment != null && currentFragment != mapFragment) {
                    FragmentTransaction fragmentTransaction =
                            getSupportFragmentManager().beginTransaction();
                    currentFragment.onHidden();
                    fragmentTransaction.hide(currentFragment);
                    fragmentTransaction.show(mapFragment);
                    fragmentTransaction.commit();
                }
                mapFragment.setDrivingMode(true, true);


                /*
                 * KeyboardEvent can deliver keyboard for enter a destination in the MapFragment
                 * on TwoWheelUi may it's possible that keyboard are open.
                 */
                KeyboardRegister.getInstance().onHideRequest();
                setEventHandler(mapFragment);
            } else {
                // Leaving two-wheel UI shows the covered screen again and takes the map out of
                // driving mode; if the map was on top it stays shown and only the mode changes.
                if (currentFragment != null && currentFragment != mapFragment) {
                    FragmentTransaction fragmentTransaction =
                            getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mapFragment);
                    fragmentTransaction.show(currentFragment);
                    fragmentTransaction.commit();
                    currentFragment.onShown();
                    mapFragment.setDrivingMode(false, false);
                } else {
                    mapFragment.setDrivingMode(false, true);
                }
                setEventHandler(null);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (hasLocationPermission) {
            if (isVisible) {
                ((ViewGroup) findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
    }

    @Override
    protected View getFocusView() {
        return findViewById(ViewIds.fragmentContainer);
    }

    @Override protected void onPriorityFocusChanged(boolean hasPriority) {
        // Same focus handling as the dialer, skipped when the permission layout is shown.
        if (hasLocationPermission) {
            ((ViewGroup) findViewById(ViewIds.fragmentContainer)).setDescendantFocusability(
                    ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            BaseFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onFocusRestore(hasPriority);
            }
        }
    }

    @Override
    public void onConnected() {

        // The layout depends on permission, so a missing permission never builds the fragment
        // container.
        if (hasLocationPermission) {
            setContentView(LayoutRes.mapsActivity);
        } else {
            setContentView(LayoutRes.mapsPermissionMissing);
        }
    }

    @Override
    protected boolean handleKeyFocus(int keyCode) {
        if (hasLocationPermission) {
            if (getTwoWheelUi() && getVehicleFlag()) {
                launchHome();
                return true;
            } else {
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null && !currentFragment.onKeyFocusChanged(
                        keyCode, false)) {
                    if (keyCode == 1 || keyCode == 1011) {
                        // From any other screen, the key returns to the map; on the map itself, it
                        // launches home.
                        if (currentFragment != mapFragment) {
                            popToMap();
                        } else {
                            launchHome();
                        }
                        return true;
                    }
                }
            }
        } else {
            // Without permission, any key closes the activity, and the method still returns false.
            finish();
        }
        return false;
    }

    @Override
    public void onResumeConnection() {
        if (hasLocationPermission) {
            Intent intent = getIntent();
            // A navigation intent clears the stack first, so the empty-stack check below then
            // builds a fresh map for it.
            if (intent != null && intent.getAction() != null && intent.getAction()
                    .equals("com.bosch.myspin.action.INITIATE_NAVIGATION")) {
                onFirstLaunch();
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                mapFragment = new NavigationMapFragment();
                addFragment(mapFragment);
                // Passes the vehicle flag as the two-wheel state, so a new map starts in the
                // matching mode.
                onTwoWheelUiChanged(getVehicleFlag());
            }
        }
    }

    @Override
    protected void onFirstLaunch() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Executing the pop now makes the back stack count read zero at once, which
        // onResumeConnection depends on.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * @return current fragment
     */
    public BaseFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            String tag =
                    fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
            return (BaseFragment) fragmentManager.findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        addFragment(fragment);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is checked once here, before any connection callback reads the flag.
        hasLocationPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void popToMap() {
        // The map is shown again, then only the top entry is popped.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(mapFragment);
        fragmentTransaction.commit();
        popFragment();
    }


    @Override
    public void onFocusChanged(boolean hasFoucs) {
        onPriorityFocusChanged(hasFoucs);
    }
}
