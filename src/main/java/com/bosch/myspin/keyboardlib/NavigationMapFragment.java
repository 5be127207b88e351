/*
 * Hosts an interactive map with search, route display, follow-my-location and zoom controls,
 * driven by touch, key and focus events. The map controller becomes usable only once onMapLoaded
 * runs, and it then feeds location fixes into onLocationChanged. Destinations from a navigation
 * intent, a chosen address or geocode results all pass through navigateTo. When no fix is known
 * yet, navigateTo parks the destination, and onLocationChanged routes it later. A local zoom
 * level, kept between 3 and 19, decides which zoom buttons are usable and how D-pad focus links
 * run between the controls. Driving mode hides most controls and saves focus, and parking restores
 * them.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollableAdapter;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDrivingState;
import com.bosch.myspin.virtualapps.common.ui.PressableCheckableTintableImageView;
import com.bosch.myspin.virtualapps.common.ui.RoundRectDrawable;
import com.bosch.myspin.virtualapps.maps.DrivingPressableTintableImageView;
import com.bosch.myspin.virtualapps.maps.MapsNavigator;
import com.bosch.myspin.virtualapps.maps.NavigationIntents;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Map fragment which contains and handles the map view.
 */
public class NavigationMapFragment extends BaseFragment implements FocusHandler,
        MapView2.MapViewListener,
        MapController.OnMapDragListener,
        MapController.OnCameraChangeListener,
        MapController.OnLocationChangedListener,
        View.OnClickListener, View.OnTouchListener, GeocodeCallback, FocusEventListener {
    private static final String LOG_TAG = "MySpin:MapsMain";

    // the views
    protected View lastFocusedView;
    private TextView routeText;
    private ImageView clearRouteButton;
    private PressableCheckableTintableImageView followButton;
    private DrivingPressableTintableImageView zoomOutButton;
    private DrivingPressableTintableImageView zoomInButton;
    private ImageView searchButton;
    private MapView2 mapView;
    private TextView attributionText;
    private ConstraintLayoutWithDrivingState bottomPanel;
    private TextView drivingMessage;

    /**
     * Assigned only in onMapLoaded and null before that, which is why handleNavigationIntent,
     * setFollowMode, searchPlaces and the touch handler check it before use.
     */
    private MapController map;
    private MapsNavigator callback;
    /**
     * True between onPause and onResume; while true, location fixes are still stored but the
     * camera is not moved and a pending destination is not routed.
     */
    private boolean paused;
    /**
     * Cleared once a route is drawn or the searching dialog is cancelled; onGeocoded ignores
     * results while it is null, so a cancelled search cannot still start navigation.
     */
    private String searchQuery; // search string of the last search
    private GeocodeTask geocodeTask;
    /**
     * The one dialog this fragment tracks; each new dialog overwrites it, so dismissDialog can
     * only close the most recent one.
     */
    private AppDialog dialog;
    /**
     * Routed by onLocationChanged on the first usable fix received while not paused, and cleared
     * inside navigateTo once the route is drawn.
     */
    private Location pendingLocation; // the location that was last selected, but couldn't yet be shown due to unknown current location
    /**
     * Set only from onLocationChanged and never to the exact 0,0 position; null means no fix yet,
     * which makes navigateTo defer and moveCameraToCurrent zoom far out.
     */
    private Location currentLocation;
    /**
     * Changed one step at a time by zoomIn and zoomOut within 3..19, the same limits given to the
     * map options; it decides which zoom buttons are enabled.
     */
    private int zoomLevel = 15;
    private int zoomChanges = 0;
    /**
     * Set by setDrivingMode; while true, updateButtons keeps the clear route button hidden and
     * updateBottomPanel may hide the panel.
     */
    private boolean drivingMode;

    /**
     * Consumes the host activity's intent when its action is the navigation one. A destination
     * location extra is routed directly; otherwise the address string is geocoded in the
     * background behind a cancellable searching dialog. Returns true whenever the action matched,
     * even if nothing started, so onMapLoaded skips its default camera move. Returns false before
     * the map loads or without an activity.
     */
    private boolean handleNavigationIntent() {
        if (map != null && getActivity() != null) {
            Intent intent = getActivity().getIntent();

            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.bosch.myspin.action.INITIATE_NAVIGATION")) {
                if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_LOCATION")) {
                    Location dest = NavigationIntents.getDestinationLocation(intent);
                    if (dest != null) {
                        // The description becomes the route label shown in the bottom panel.
                        searchQuery =NavigationIntents.getDestinationDescription(intent);
                        navigateTo(dest, searchQuery);
                    }
                } else {
                    searchQuery = NavigationIntents.getDestinationAddress(intent);

                    if (!searchQuery.isEmpty()) {
                        // Any earlier geocode is cancelled first so that only one search can
                        // report to onGeocoded.
                        if (geocodeTask != null) {
                            geocodeTask.cancel(true);
                            geocodeTask = null;
                        }

                        geocodeTask = new GeocodeTask(getActivity(), this, searchQuery);

                        DialogFactory.PaddedDialogBuilder builder =
                                DialogFactory.createPaddedDialog(getActivity(), ThemeRes.dialogTheme);
                        builder.setText(getString(StringRes.maps_searching_title) + "\n" + getString(StringRes.maps_searching_text));

                        builder.setButton(0, getString(StringRes.maps_cancel), new DialogFactory.ButtonClickListener() {
                            @Override
                            public void onClick(AppDialog dialog, int button) {
                                // Cancelling also clears searchQuery, so a result that still
                                // arrives is ignored by onGeocoded.
                                if (geocodeTask != null) {
                                    geocodeTask.cancel(true);
                                    geocodeTask = null;
                                }
                                searchQuery = null;
                                baseActivity.hideDialog(dialog);
                            }
                        }, true);
                        // The dialog is stored in the field before the task starts, so
                        // onGeocoded's dismissDialog finds it when results come back.
                        dialog = builder.create();
                        baseActivity.showDialog(dialog);
                        geocodeTask.execute();
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Builds a Location carrying only the latitude and longitude of a geocoded Address; the
     * provider name is just this class's simple name.
     */
    private Location toLocation(Address address) {
        Location loc = new Location(NavigationMapFragment.class.getSimpleName());
        loc.setLatitude(address.getLatitude());
        loc.setLongitude(address.getLongitude());

        return loc;
    }

    /*
     * Dismiss the currently shown dialog
     */
    private void dismissDialog() {
        // The field is cleared only when the dialog was still showing; a dialog closed by its own
        // button stays referenced until replaced.
        if (dialog != null && dialog.isShowing()) {
            baseActivity.hideDialog(dialog);
            dialog = null;
        }
    }

    /**
     * Navigate to the given location.
     *
     * @param dest the location to navigate to.
     * @param query the text shown for the route.
     */
    private void navigateTo(Location dest, String query) {
        // With a known fix the route is drawn at once: follow mode is turned off, the label and
        // clear button are shown, and the camera zooms to 15. Follow mode turns back on 5000 ms
        // later so the camera returns to the user. Without a fix, the destination and label are
        // parked and a location-unknown message is shown; onLocationChanged calls this again when
        // a fix arrives.
        if (currentLocation != null) {
            setFollowMode(false);
            routeText.setText(query);

            bottomPanel.setVisibility(View.VISIBLE);
            updateButtons(true);

            map.addRoute(new LatLng2(dest.getLatitude(), dest.getLongitude()));
            map.moveCamera(CameraUpdates.zoomTo(15.0F));

            // Cleared so that later location fixes do not route this destination again.
            pendingLocation = null;
            searchQuery = null;

            // Handler() binds to the calling thread's Looper, so this path must run on a looper
            // thread such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFollowMode(true);
                }
            }, 5000L);
        } else {
            pendingLocation = dest;
            searchQuery = query;

            if (getActivity() != null) {
                // Any searching dialog is closed before the location-unknown message, since only
                // one dialog reference is kept.
                dismissDialog();

                DialogFactory.MessageDialogBuilder builder =
                        DialogFactory.createMessageDialog(getActivity(), ThemeRes.dialogTheme);
                builder.setText(getString(StringRes.maps_location_unknown));

                builder.setButton(0, getString(StringRes.maps_cancel), new DialogFactory.ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog dialog, int button) {
                        baseActivity.hideDialog(dialog);
                    }
                }, true);
                dialog = builder.create();
                baseActivity.showDialog(dialog);
            }
        }
    }

    /**
     * Clear all existing routes from the map.
     */
    private void clearRoute() {
        // updateButtons(false) then hides the clear button, moving focus to search first if the
        // clear button held it.
        map.removeRoutes();

        routeText.setText("");
        updateButtons(false);
    }

    /**
     * Set the follow-my-location mode.
     *
     * @param enabled enable or disable follow mode
     */
    private void setFollowMode(boolean enabled) {
        // Enabling recentres on the current fix and resets zoom to 15, keeping zoomLevel and the
        // zoom buttons in step, but only when a fix exists. The follow button's checked state is
        // set either way, and onLocationChanged reads that state to decide whether to follow.
        if (map != null) {
            if (enabled && currentLocation != null) {
                moveCameraToCurrent();
                map.moveCamera(CameraUpdates.zoomTo(15.0F));
                zoomLevel = 15;
                updateZoomButtons();
            }

            followButton.setChecked(enabled);
        } else {
            Log.e(LOG_TAG, "MySpinMap is null");
        }
    }

    // sets up the focus handling
    private void setupFocusNavigation() {
        // search button
        searchButton.setNextFocusForwardId(followButton.getId());
        // Pointing a direction at a view's own id keeps focus on that view when that key is
        // pressed.
        searchButton.setNextFocusUpId(searchButton.getId());
        zoomInButton.setNextFocusUpId(searchButton.getId());
        searchButton.setNextFocusRightId(searchButton.getId());
        searchButton.setNextFocusLeftId(searchButton.getId());

        followButton.setNextFocusUpId(searchButton.getId());

        // clear route button
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            clearRouteButton.setNextFocusRightId(clearRouteButton.getId());
            clearRouteButton.setNextFocusLeftId(searchButton.getId());
        } else {
            clearRouteButton.setNextFocusRightId(searchButton.getId());
            clearRouteButton.setNextFocusLeftId(clearRouteButton.getId());
        }

        // follow button
        zoomOutButton.setNextFocusDownId(zoomOutButton.getId());
        followButton.setNextFocusDownId(followButton.getId());
        clearRouteButton.setNextFocusUpId(clearRouteButton.getId());
        clearRouteButton.setNextFocusDownId(followButton.getId());

        // zoom buttons
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            zoomInButton.setNextFocusRightId(followButton.getId());
            zoomOutButton.setNextFocusRightId(followButton.getId());
            zoomInButton.setNextFocusLeftId(zoomInButton.getId());
            zoomOutButton.setNextFocusLeftId(zoomOutButton.getId());
            followButton.setNextFocusRightId(followButton.getId());
        } else {
            zoomInButton.setNextFocusLeftId(followButton.getId());
            zoomOutButton.setNextFocusLeftId(followButton.getId());
            zoomInButton.setNextFocusRightId(zoomInButton.getId());
            zoomOutButton.setNextFocusRightId(zoomOutButton.getId());
            followButton.setNextFocusLeftId(followButton.getId());
        }
    }

    /**
     * Error code 3 shows the no-result text and any other code shows the generic search error. For
     * example, code 0 with an empty result list falls to the default text.
     */
    private void showNoResultDialog(int errorCode) {
        String errorMsg;

        switch (errorCode) {
            case 3:
                errorMsg = getString(StringRes.maps_no_result);
                break;

            default:
                errorMsg = getString(StringRes.maps_search_error);
                break;
        }

        // Without an activity no dialog can be built, so the error is dropped silently.
        if (getActivity() != null) {
            DialogFactory.MessageDialogBuilder builder =
                    DialogFactory.createMessageDialog(getActivity(), ThemeRes.dialogTheme);
            builder.setText(errorMsg);

            builder.setButton(0, getString(StringRes.maps_ok), new DialogFactory.ButtonClickListener() {
                @Override
                public void onClick(AppDialog dialog, int button) {
                    baseActivity.hideDialog(dialog);
                }
            }, true);
            dialog = builder.create();
            baseActivity.showDialog(dialog);
        }
    }

    /**
     * Update the clear route button visibility.
     *
     * @param show true to show the button, false to hide it.
     */
    private void updateButtons(boolean show) {
        // The clear route button stays hidden in driving mode even when show is true. With the
        // button visible, the search button's inward arrow and the follow button's up link lead to
        // it. When it is hidden those links point back at search, and focus is moved to search
        // first so it does not disappear with the button.
        boolean canZoomIn = zoomLevel < 19;
        boolean canZoomOut = zoomLevel > 3;
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (show && !drivingMode) {
            clearRouteButton.setVisibility(View.VISIBLE);
            clearRouteButton.setNextFocusForwardId(searchButton.getId());

            if (rtl) {
                searchButton.setNextFocusRightId(clearRouteButton.getId());
            } else {
                searchButton.setNextFocusLeftId(clearRouteButton.getId());
            }

            // Only the first usable zoom button gets an up link to search; at zoom 19 zoom in is
            // not usable, so zoom out takes the link.
            if (canZoomIn) {
                zoomInButton.setNextFocusUpId(searchButton.getId());
            } else if (canZoomOut) {
                zoomOutButton.setNextFocusUpId(searchButton.getId());
            }

            followButton.setNextFocusUpId(clearRouteButton.getId());
        } else {
            if (clearRouteButton.isFocused()) {
                searchButton.requestFocus();
            }

            clearRouteButton.setVisibility(View.GONE);
            clearRouteButton.setNextFocusForwardId(View.NO_ID);

            followButton.setNextFocusUpId(searchButton.getId());

            if (canZoomIn) {
                zoomInButton.setNextFocusUpId(searchButton.getId());
            } else if (canZoomOut) {
                zoomOutButton.setNextFocusUpId(searchButton.getId());
            }

            if (rtl) {
                searchButton.setNextFocusRightId(this.searchButton.getId());
            } else {
                searchButton.setNextFocusLeftId(this.searchButton.getId());
            }
        }

        // Runs last so the panel's visibility reflects the clear button state just set.
        updateBottomPanel();
    }

    /**
     * Without a fix the camera zooms out to level 4 and any route and label are cleared; zoomLevel
     * is left unchanged.
     */
    private void moveCameraToCurrent() {
        if (currentLocation != null) {
            LatLng2 current = new LatLng2(currentLocation.getLatitude(), currentLocation.getLongitude());
            map.moveCamera(CameraUpdates.newLatLng(current));
        } else {
            map.moveCamera(CameraUpdates.zoomTo(4.0F));

            clearRoute();
        }
    }

    private void updateBottomPanel() {
        // The panel shows when parked, or while driving if the clear button is still VISIBLE; it
        // hides only while driving with no visible clear button.
        if (clearRouteButton.getVisibility() == View.VISIBLE || !drivingMode) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables each zoom button from zoomLevel. For example, at 19 canZoomIn is false,
     * so zoom in is greyed and unclickable while zoom out stays usable; at 3 the reverse holds.
     * Focus links between the follow and zoom buttons are rewired only when both buttons are
     * usable.
     */
    private void updateZoomButtons() {
        boolean canZoomIn = zoomLevel < 19;
        boolean canZoomOut = zoomLevel > 3;
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (canZoomIn && canZoomOut) {
            followButton.setNextFocusForwardId(zoomInButton.getId());

            zoomInButton.setNextFocusForwardId(zoomOutButton.getId());
            zoomInButton.setNextFocusDownId(zoomOutButton.getId());

            zoomOutButton.setNextFocusUpId(zoomInButton.getId());

            searchButton.setNextFocusDownId(zoomInButton.getId());

            if (rtl) {
                followButton.setNextFocusLeftId(zoomInButton.getId());
            } else {
                followButton.setNextFocusRightId(zoomInButton.getId());
            }
            // setDisableState sets the look and setClickable the behaviour; key and touch handlers
            // test isClickable, so the two must be changed together.
            zoomOutButton.setDisableState(false);
            zoomInButton.setDisableState(false);
            zoomInButton.setClickable(true);
            zoomOutButton.setClickable(true);

        } else if (canZoomIn) {
            zoomInButton.setDisableState(false);
            zoomInButton.setClickable(true);
            zoomOutButton.setDisableState(true);
            zoomOutButton.setClickable(false);
        } else {
            zoomInButton.setDisableState(true);
            zoomInButton.setClickable(false);
            zoomOutButton.setDisableState(false);
            zoomOutButton.setClickable(true);
        }

    }

    /**
     * Steps one level with a cap at 19 and always refreshes the buttons. For example, from 18 it
     * moves to 19 and disables zoom in; a further call leaves the camera alone.
     */
    private void zoomIn() {
        if (zoomLevel < 19) {
            zoomLevel++;
            zoomChanges++;
            map.moveCamera(CameraUpdates.zoomTo(zoomLevel));
        }
        updateZoomButtons();
    }

    /**
     * Steps down one level with a floor at 3. For example, from 4 it moves to 3 and disables zoom
     * out; a further call only refreshes the buttons.
     */
    private void zoomOut() {
        if (zoomLevel > 3) {
            zoomLevel--;
            zoomChanges++;
            map.moveCamera(CameraUpdates.zoomTo(zoomLevel));
        }
        updateZoomButtons();
    }

    @Override
    public boolean onFocusEvent(MySpinFocusControlEvent focusControlEvent) {
        // Action 1011 is treated as a release, matching its use in onKeyFocusChanged.
        int key = focusControlEvent.getKeyCode();

        // A key press only shows the matching zoom button as pressed, and the zoom happens on
        // release, so each press and release zooms one level. The event is always reported as
        // consumed.
        if (focusControlEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key) {
                // keys that zoom in
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case 1000:
                case 1002:
                    // isClickable serves as the enabled flag set by updateZoomButtons, so a key at
                    // the zoom limit does nothing.
                    if (zoomInButton.isClickable()) {
                        zoomInButton.setPressed(true);
                    }
                    break;
                // keys that zoom out
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case 1001:
                case 1003:
                    if (zoomOutButton.isClickable()) {
                        zoomOutButton.setPressed(true);
                    }
                default:
                    break;
            }
        } else if (focusControlEvent.getAction() == KeyEvent.ACTION_UP
                || focusControlEvent.getAction() == 1011) {
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case 1000:
                case 1002:
                    if (zoomInButton.isClickable()) {
                        zoomInButton.setPressed(false);
                        zoomIn();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case 1001:
                case 1003:
                    if (zoomOutButton.isClickable()) {
                        zoomOutButton.setPressed(false);
                        zoomOut();
                    }
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * While driving, focus is saved and cleared, and the search and follow controls become
     * INVISIBLE. The clear route button becomes INVISIBLE only if it is not GONE, so a button
     * hidden for lack of a route is not revived on parking. The zoom buttons switch to their
     * driving look. Parking reverses this and can restore the saved focus when the activity has
     * focus control.
     */
    public void setDrivingMode(boolean drivingMode, boolean restoreFocusAfterDriving) {
        this.drivingMode = drivingMode;

        if (drivingMode) {
            // driving
            bottomPanel.setDrivingState(true);
            saveFocusState();

            if (searchButton.isFocused()) {
                searchButton.clearFocus();
            } else if ( clearRouteButton.isFocused()){
                clearRouteButton.clearFocus();
            } else if (followButton.isFocused()){
                followButton.clearFocus();
            } else if (zoomInButton.isFocused()){
                zoomInButton.clearFocus();
            } else if (zoomOutButton.isFocused()){
                zoomOutButton.clearFocus();
            }
            zoomInButton.setChecked(true);
            zoomOutButton.setChecked(true);
            zoomInButton.setDrivingState(true);
            zoomOutButton.setDrivingState(true);

            searchButton.setVisibility(View.INVISIBLE);

            if(clearRouteButton.getVisibility() != View.GONE) {
                clearRouteButton.setVisibility(View.INVISIBLE);
            }

            followButton.setVisibility(View.INVISIBLE);

            DisplayUtils.getRowHeight();

            // With no route label there is nothing to show in the panel while driving.
            if(routeText.getText().length() == 0) {
                bottomPanel.setVisibility(View.GONE);
            }

            drivingMessage.setVisibility(View.VISIBLE);
        } else {
            // parked
            bottomPanel.setDrivingState(false);
            zoomInButton.setChecked(false);
            zoomOutButton.setChecked(false);
            zoomInButton.setDrivingState(false);
            zoomOutButton.setDrivingState(false);

            searchButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            // Only a button hidden by driving is brought back; a GONE one stays hidden because no
            // route exists.
            if (clearRouteButton.getVisibility() == View.INVISIBLE) {
                clearRouteButton.setVisibility(View.VISIBLE);
            }
            bottomPanel.setVisibility(View.VISIBLE);
            drivingMessage.setVisibility(View.GONE);

            if (restoreFocusAfterDriving && baseActivity.hasFocusControl()) {
                // Passing whether focus control is active means the saved view is refocused only
                // then; otherwise lastFocusedView is discarded.
                onFocusRestore(baseActivity.isFocusControlActive());
            }

            updateBottomPanel();
            // Zoom buttons are re-enabled according to zoomLevel after their driving state is
            // cleared.
            updateZoomButtons();
        }
    }

    @Override
    public void onAddressSelected(Address address) {
        // The old route is cleared before the chosen address is formatted into the label and
        // navigated to.
        clearRoute();

        if (getActivity() != null) {
            searchQuery = NavigationIntents.formatAddress(getActivity(), address, true);
            navigateTo(toLocation(address), searchQuery);
        }
    }

    @Override
    public boolean onFocusRestore(boolean force) {
        // With force, focus returns to the view stored by saveFocusState, or to the search button
        // if none was stored; without it the stored view is forgotten. Both paths report the
        // restore as handled.
        if (force) {
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            } else {
                searchButton.requestFocus();
            }
            return true;
        }

        lastFocusedView = null;
        return true;
    }

    @Override
    public boolean onKeyFocusChanged(int keyCode, boolean bPressed) {
        // When focus is on the follow or a zoom button, key code 1 or 1011 moves it to the search
        // button and reports the key as consumed; any other case is passed on.
        boolean mapControlFocused = followButton.isFocused() || zoomInButton.isFocused() || zoomOutButton.isFocused();
        if (mapControlFocused && (keyCode == 1 || keyCode == 1011)) {
            searchButton.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    public void saveFocusState() {
        // Controls are checked in a fixed order and the first focused one is kept; if none is
        // focused, lastFocusedView keeps its previous value.
        if ((clearRouteButton.getVisibility() == View.VISIBLE) && clearRouteButton.isFocused()) {
            lastFocusedView = clearRouteButton;
        } else if (searchButton.isFocused()) {
            lastFocusedView = searchButton;
        } else if (followButton.isFocused()) {
            lastFocusedView = followButton;
        } else if (zoomInButton.isFocused()) {
            lastFocusedView = zoomInButton;
        } else if (zoomOutButton.isFocused()) {
            lastFocusedView = zoomOutButton;
        }
    }

    /**
     * Search for an address on the map using the given query.
     *
     * @param listener receives the search results
     * @param searchWord the search query
     */
    @Override
    public boolean searchPlaces(MapController.OnSearchForPlacesFinishedListener listener, String searchWord) {
        // Searches around the current fix with a radius value of 40000 passed to the map
        // controller. It returns false without calling the listener until both a fix and a loaded
        // map exist. The listener is set on the shared controller, so a later search replaces it.
        if (currentLocation != null && map != null) {
            map.setOnSearchForPlacesFinishedListener(listener);
            map.searchForLocation(searchWord,
                                  new LatLng2(currentLocation.getLatitude(), currentLocation.getLongitude()),
                                  40000);
            return true;
        }
        return false;
    }

    @Override
    public void onGeocoded(List<Address> resultAddresses, int errorCode) {
        // The searching dialog is closed first, whatever the outcome.
        dismissDialog();

        // Results are used only while searchQuery is still set, which a cancelled search has
        // cleared.
        if (getActivity() != null && resultAddresses != null && !resultAddresses.isEmpty()
                && errorCode == 0 && searchQuery != null) {
            setFollowMode(false);

            // A single match navigates directly. Several matches open a list dialog, where picking
            // one closes the dialog and navigates with the same label.
            if (resultAddresses.size() == 1) {
                navigateTo(toLocation(resultAddresses.get(0)), searchQuery);
            } else {
                ScrollableAdapter adapter = new AddressAdapter(
                        new ScrollItemListener<Address>() {
                            @Override
                            public void onItemClick(Address address) {
                                baseActivity.hideDialog(dialog);
                                navigateTo(toLocation(address), searchQuery);
                            }
                        }, true);

                adapter.setData(new ArrayList<Address>(resultAddresses));

                DialogFactory.AdapterDialogBuilder builder =
                        DialogFactory.createAdapterDialog(getActivity(), ThemeRes.dialogTheme);
                builder.setAdapter(adapter);
                builder.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.address_dialog_background));
                builder.setTitle(getString(StringRes.maps_select_address));

                builder.setButton(0, getString(StringRes.maps_cancel), new DialogFactory.ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog dialog, int button) {
                        baseActivity.hideDialog(dialog);
                    }
                }, false);

                dialog = builder.create();
                baseActivity.showDialog(dialog);
            }
        } else if (errorCode != 2 && getActivity() != null) {
            showNoResultDialog(errorCode);
        }
    }

    @Override
    public String getScreenName() {
        return "MainFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onClick uses callback to show the search screen; it stays null if the context does not
        // implement MapsNavigator.
        if (context instanceof MapsNavigator) {
            callback = (MapsNavigator) context;
        } else {
            Log.e(LOG_TAG, context.toString() + " must implement MapsAppActionCallback");
        }
    }

    @Override
    public void onClick(View view) {
        // Clearing the route also recentres and resets zoom to 15, keeping zoomLevel in step with
        // the camera.
        if (view == clearRouteButton) {
            clearRoute();
            moveCameraToCurrent();
            map.moveCamera(CameraUpdates.zoomTo(15.0F));
            zoomLevel = 15;
            updateZoomButtons();
        } else if (view == searchButton) {
            PlaceSearchFragment searchFragment = new PlaceSearchFragment();
            // This fragment is given as the result handler, so the search screen can call back
            // into it.
            searchFragment.setResultHandler(this);
            callback.showFragment(searchFragment);
        } else if (view == followButton) {
            setFollowMode(!followButton.isChecked());
        } else if (view == zoomInButton && zoomInButton.isFocused()) {
            zoomIn();
        } else if (view == zoomOutButton && zoomOutButton.isFocused()) {
            zoomOut();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_maps_main, container, false);

        // Panel height, button sizes, the guideline and label padding all derive from the row
        // height. For example, a 100 px row gives 100x100 buttons, a guideline at 50 px and 200 px
        // side padding on the route label.
        float panelHeight = DisplayUtils.getRowHeight();

        // init bottom panel
        bottomPanel = view.findViewById(ViewIds.bottom_panel);
        bottomPanel.getLayoutParams().height = (int) panelHeight;

        Context context = Objects.requireNonNull(getContext());

        drivingMessage = view.findViewById(ViewIds.driving_message);
        int message_color = ContextCompat.getColor(context, ColorRes.driving_message_background);
        drivingMessage.setBackground(new RoundRectDrawable(message_color));
        Guideline guideline = view.findViewById(ViewIds.guideline);
        guideline.setGuidelineBegin((int) (panelHeight / 2.0F));

        // Measuring with unspecified specs gives the message's natural height, which is then
        // reused as its horizontal padding.
        drivingMessage.measure(0, 0);
        int padding = drivingMessage.getMeasuredHeight();
        int margin = (int) context.getResources().getDimension(DimenRes.driving_message_padding);
        drivingMessage.setPadding(padding, margin, padding, margin);

        // init text view in panel
        routeText = view.findViewById(ViewIds.route_text);

        // One specific host package gets its own route text colour.
        if (context.getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            routeText.setTextColor(ContextCompat.getColor(context, ColorRes.ducati_route_text));
         } else {
            routeText.setTextColor(ContextCompat.getColor(context, ColorRes.route_text));
        }
        routeText.setPadding((int) (panelHeight * 2.0F), 0, (int) (panelHeight * 2.0F), 0);

        // init clear route button
        clearRouteButton = view.findViewById(ViewIds.clear_route_button);
        clearRouteButton.setOnClickListener(this);

        // init map view
        MySpinMapOptions mapOptions = new MySpinMapOptions();
        // Zoom limits 3 and 19 match the bounds used by zoomIn, zoomOut and updateZoomButtons.
        mapOptions.minZoom(3);
        mapOptions.maxZoom(19);
        mapOptions.zoomControlsEnabled(false);

        mapView = new MapView2(context, mapOptions);
        // The map view takes no focus, so key navigation stays on the control buttons.
        mapView.setFocusableInTouchMode(false);
        mapView.setFocusable(false);

        ((RelativeLayout) view.findViewById(ViewIds.map_container)).addView(mapView);

        // init attribution text
        attributionText = view.findViewById(ViewIds.attribution_text);

        // init buttons
        followButton = view.findViewById(ViewIds.follow_button);
        zoomInButton = view.findViewById(ViewIds.zoom_in_button);
        zoomOutButton = view.findViewById(ViewIds.zoom_out_button);

        followButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        // Touch listeners drive zoom on press and release; onTouch consumes the events.
        zoomInButton.setOnTouchListener(this);
        zoomOutButton.setOnTouchListener(this);

        RelativeLayout.LayoutParams followParams = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
        followParams.height = (int) panelHeight;
        followParams.width = (int) panelHeight;
        followButton.setLayoutParams(followParams);

        LinearLayout.LayoutParams zoomInParams = (LinearLayout.LayoutParams) zoomInButton.getLayoutParams();
        zoomInParams.height = (int) panelHeight;
        zoomInParams.width = (int) panelHeight;
        zoomInButton.setLayoutParams(zoomInParams);

        LinearLayout.LayoutParams zoomOutParams = (LinearLayout.LayoutParams) zoomOutButton.getLayoutParams();
        zoomOutParams.height = (int) panelHeight;
        zoomOutParams.width = (int) panelHeight;
        zoomOutButton.setLayoutParams(zoomOutParams);


        // init search button
        searchButton = view.findViewById(ViewIds.search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        // Static focus links are set first, then updateZoomButtons and updateButtons override some
        // of them for the initial zoom 15 and no-route state.
        setupFocusNavigation();
        updateZoomButtons();
        updateButtons(false);

        return view;
    }

    @Override
    public void onDestroy() {
        // mapView is null if onCreateView never ran.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix at exactly 0,0 latitude and longitude is ignored and never becomes
        // currentLocation.
        if (!(location.getLatitude() == 0 && location.getLongitude() == 0)) {
            boolean hadLocation = currentLocation != null;

            currentLocation = location;

            if (!paused) {
                // The camera follows each fix while follow mode is on, and recentres once on the
                // very first fix.
                if (followButton.isChecked() || !hadLocation) {
                    moveCameraToCurrent();
                }
                // A destination chosen before any fix is routed now; dismissDialog first closes
                // the location-unknown message.
                if (pendingLocation != null) {
                    dismissDialog();
                    navigateTo(pendingLocation, searchQuery);
                }
            }
        }
    }

    @Override
    public void onMapDrag() {
        // not used
    }

    @Override
    public void onMapDragStart() {
        // The check and the change run on the UI thread through runOnUiThread, so a manual drag
        // always ends follow mode there.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (followButton.isChecked()) {
                        setFollowMode(false);
                    }
                }
            });
        }
    }

    @Override
    public void onMapDragEnd() {
        // not used
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapLoaded() {
        // The map becomes usable here. Its listeners are registered so location, camera and drag
        // callbacks start, and follow mode is turned on.
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.moveCamera(CameraUpdates.zoomTo(15.0F));

        map.setMyLocationEnabled(true);
        map.setOnMapDragListener(this);
        map.setOnCameraChangeListener(this);
        map.setOnLocationChangedListener(this);

        attributionText.setText(mapView.getMap().getAttribution());

        setFollowMode(true);

        // A navigation intent takes priority. Otherwise the camera moves to the current fix, or
        // zooms out to 4 and clears routes if there is none.
        if (!handleNavigationIntent()) {
            moveCameraToCurrent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dialogs are closed and the load listener is detached; onResume attaches it again before
        // resuming the map view.
        dismissDialog();

        mapView.setOnMapLoadedListener(null);
        // Set before the map view pauses, so location fixes arriving now are stored but do not
        // move the camera.
        paused = true;
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapView.setOnMapLoadedListener(this);
        mapView.onResume();

        // Cleared only after the map view resumes; the next fix may then move the camera or route
        // a pending destination.
        paused = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Mirrors onFocusEvent for touch: a press shows the pressed state and a release zooms
        // once, each only when the button is clickable. Returning true consumes the event, so
        // onClick is not invoked for touches.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Touches are ignored until the map has loaded.
                    if (map != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (view == zoomInButton && zoomInButton.isClickable()) {
                                zoomInButton.setPressed(true);
                            } else if (view == zoomOutButton && zoomOutButton.isClickable()) {
                                zoomOutButton.setPressed(true);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (view == zoomInButton && zoomInButton.isClickable()) {
                                zoomInButton.setPressed(false);
                                zoomIn();
                            } else if (view == zoomOutButton && zoomOutButton.isClickable()) {
                                zoomOutButton.setPressed(false);
                                zoomOut();
                            }
                        }
                    }
                }
            });
        }
        return true;
    }
}
