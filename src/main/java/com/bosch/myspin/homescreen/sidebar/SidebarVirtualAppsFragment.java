/*
 * Shows a vertical column of icons for the virtual apps named in a string array resource, rebuilt
 * on every start. onCreateView returns a bare LinearLayout. onStart calls init, which clears the
 * layout, maps the launcher's virtual apps by package name, and adds an icon for each resource
 * entry that has a match, in the resource's order. Each icon has weight 1 and the weight sum
 * equals the icon count, so the icons share the column height evenly. A click launches the app
 * stored in the view's tag.
 */
package com.bosch.myspin.homescreen.sidebar;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bosch.myspin.homescreen.HomeScreenCallbacks;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.ArrayIds;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.virtualapps.common.ui.PressableImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment class used in sidebar for showing the 'virtual application' icons
 */
@Keep
public class SidebarVirtualAppsFragment extends Fragment implements View.OnClickListener {

    /**
     * The {@link LinearLayout} that contains all the {@link ImageView}s
     */
    private LinearLayout linearLayout;

    /**
     * The outer {@link HomeScreenCallbacks}
     */
    private HomeScreenCallbacks connectedActivityCallback;

    /**
     * Returns a new {@link ImageView} for virtual apps, with padding and same layout parameters as other {@link
     * ImageView}s
     *
     * @return a new {@link ImageView} for a virtual app
     */
    private ImageView getNewImageView() {
        // Each icon has the same padding and layout parameters, so all icons size alike.
        ImageView imageView = new PressableImageView(getActivity());
        int padding = (int) getResources().getDimension(DimenRes.sidebar_icon_padding);
        imageView.setPadding(padding, padding, padding, padding);
        // Full width, with height taken from the weight. In the vertical orientation set by init,
        // weight 1 splits the leftover height among the icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Initializes this {@link SidebarVirtualAppsFragment}. Call this method every time to refresh the data if changes
     * are expected.
     */
    private void init() {
        // add all virtual application icons to linear layout starting by top
        linearLayout.removeAllViews();
        // init also sets the background and orientation on every run, because onCreateView creates
        // the layout with none of these.
        linearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes.sidebar_background));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The resource array sets both which apps may appear and their top-to-bottom order.
        String[] launcherApplicationPackageNames = getActivity().getResources().getStringArray(ArrayIds.sidebar_virtual_apps);

        Map<String, LauncherApplication> launcherApplications = new HashMap<>();
        // If the launcher throws NoRegionException, the map stays empty. No icon is then added and
        // the weight sum becomes 0.
        try {
            for (LauncherApplication launcherApplication : MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getVirtualApps()) {
                launcherApplications.put(launcherApplication.getPackageName(), launcherApplication);
            }
        } catch (NoRegionException e) {
            Log.e("MS-UI:SidebarVirtual", "Apps could not be get: " + e.getMessage());
        }

        int iconCount = 0;
        // An icon view is created for every name, but only names with a matching virtual app are
        // added to the layout.
        for (String launcherApplicationPackageName : launcherApplicationPackageNames) {
            ImageView imageView = getNewImageView();
            LauncherApplication launcherApplication = launcherApplications.get(launcherApplicationPackageName);
            if (null != launcherApplication) {
                ++iconCount;
                imageView.setImageDrawable(AppIconResolver.resolve(launcherApplication, getActivity()));
                imageView.setTag(launcherApplication);
                imageView.setOnClickListener(this);
                imageView.setFocusable(false);
                linearLayout.addView(imageView);
            }
        }
        // For example, 3 icons give a weight sum of 3, so each icon gets a third of the leftover
        // height.
        linearLayout.setWeightSum(iconCount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        linearLayout = new LinearLayout(getActivity());
        return linearLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on each start refreshes the icons whenever the fragment becomes visible
        // again.
        init();
    }
}
