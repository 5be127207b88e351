/*
 * Fills a grid with icons for recently used apps and refreshes it on every start. onInflate reads
 * the row and column counts from the XML attributes, onCreateView builds a SidebarGridLayout with
 * those counts, and onStart calls init, which clears the grid and rebuilds it. init walks the
 * registry's recent package names from the last entry backwards and adds a clickable icon for each
 * app the launcher reports as installed. It then pads the remaining cells with empty placeholder
 * views. A click launches the app stored in the view's tag.
 */
package com.bosch.myspin.homescreen.sidebar;

import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bosch.myspin.homescreen.HomeScreenCallbacks;
import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.StyleableRes;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.virtualapps.common.ui.PressableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment class used in sidebar for showing the 'recently used' icons
 */
@Keep
public class SidebarRecentAppsFragment extends Fragment implements View.OnClickListener {


    /**
     * Created in onCreateView. init uses it without a null check, so init must only run after the
     * view exists, which onStart guarantees.
     */
    private SidebarGridLayout simpleGridLayout;

    /**
     * Set only in onInflate and handed to the grid in onCreateView, so the attributes must be read
     * before the view is created.
     */
    private int rows;

    private int cols;

    /**
     * The outer HomeScreenCallbacks
     */
    private HomeScreenCallbacks connectedActivityCallback;

    /**
     * (Re)initialize the Fragment; creating all application buttons and filling the remaining slots with empty buttons
     */
    private void init() {

        // Clearing first keeps repeated onStart calls from stacking a second set of children onto
        // the grid.
        simpleGridLayout.removeAllViews();
        simpleGridLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.sidebar_background));

        // add application buttons to grid selected by activity registry
        ActivityRegistry activityRegistry = ActivityRegistry.getInstance(getActivity());
        List<String> packageNames = activityRegistry.getRecentPackageNames();
        int activities = packageNames.size();
        // Total cell count. For the default 2 rows by 1 column there are 2 slots.
        int slots = simpleGridLayout.getRows() * simpleGridLayout.getColumns();
        int quantity = 0;

        Map<String, LauncherApplication> launcherApplications = new HashMap<>();
        boolean appsLoaded = true;
        // If the launcher is not connected the map stays empty. Recent packages are then shown as
        // placeholders but are kept in the registry.
        try {
            for (LauncherApplication launcherApplication : MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getInstalledApps()) {
                launcherApplications.put(launcherApplication.getPackageName(), launcherApplication);
            }
        } catch (NoRegionException e) {
            appsLoaded = false;
            Log.e("MS-UI:SidebarRecents", "Apps could not be get: " + e.getMessage());
        }

        // Stops at whichever limit comes first. With 5 names and 2 slots, index 0 reads position 4
        // and index 1 reads position 3. A skipped entry still uses one pass of the loop.
        for (int index = 0; index < activities && index < slots; index++) {
            String currentPackageName = packageNames.get(activities - 1 - index);
            LauncherApplication application = launcherApplications.get(currentPackageName);
            //get and add button if available and installed
            if (application != null && application.isInstalled()) {
                ImageView button = new PressableImageView(getActivity());
                // The dimension resource is truncated to whole pixels and applied equally to all
                // four sides.
                int padding = (int) getResources().getDimension(DimenRes.sidebar_icon_padding);
                button.setPadding(padding, padding, padding, padding);
                button.setImageDrawable(AppIconResolver.resolve(application, getActivity()));
                // The tag carries the app to onClick. Placeholder views get no tag, so clicks on
                // them are ignored.
                button.setTag(application);
                button.setOnClickListener(this);
                button.setFocusable(false);
                simpleGridLayout.addView(button);
                quantity++;
            } else {
                // An entry that is unknown or not installed takes no cell and, when the app list
                // was read, is removed from the registry. Later entries are still bounded by the original count.
                if (appsLoaded) {
                    activityRegistry.removePackageName(currentPackageName);
                }
            }
        }

        // fill up grid with empty buttons
        for (; quantity < slots; quantity++) {
            ImageView button = new ImageView(getActivity());
            Drawable drawable;
            button.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.myspin_sidebar_recentapp_view_background));
            // quantity is 0 here only when no app icon was added, so the faded home icon appears
            // only in the first cell of an otherwise empty grid. An alpha of 76 out of 255 is
            // roughly 30% opacity.
            if (quantity == 0) {
                drawable = ContextCompat.getDrawable(getActivity(), DrawableRes.myspin_ic_home);
                drawable.setAlpha(76);
                button.setImageDrawable(drawable);
            }
            simpleGridLayout.addView(button);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is stored only when the host implements the interface. onClick checks that
        // it is set.
        if (context instanceof HomeScreenCallbacks) {
            connectedActivityCallback = (HomeScreenCallbacks) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The launch needs both a tagged app and an attached host callback. The callback itself is
        // not invoked.
        if (v.getTag() instanceof LauncherApplication && connectedActivityCallback != null) {
            MySpinLauncher.getInstance().requireLauncher().launchApplication((LauncherApplication) v.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        simpleGridLayout = new SidebarGridLayout(getActivity());
        simpleGridLayout.setRows(rows);
        simpleGridLayout.setColumns(cols);
        return simpleGridLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RecentAppsAttrs);
            // With no attribute set, the defaults are 2 rows and 1 column.
            rows = a.getInt(StyleableRes.RecentAppsRows, 2);
            cols = a.getInt(StyleableRes.RecentAppsCols, 1);
            a.recycle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on each start picks up changes to the recent list and to installed apps.
        init();
    }
}
