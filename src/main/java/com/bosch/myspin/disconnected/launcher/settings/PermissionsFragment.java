/*
 * Builds the settings page that lists permission rows, each badged with the icon of a matching
 * virtual app or with a default drawable. loadPermissionIcons fills appIcons, a map from package
 * name to icon, and bindDescription and bindPermissionItems then read it, so their order in
 * onCreateView matters. Rows that stay visible, apart from the background row on older systems,
 * are collected in permissionViews. That list receives forwarded permission results, and each of
 * its rows gets this fragment again on every resume. The description becomes a tap target for
 * requesting missing permissions only when the launcher reports that setup is required.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionRequester;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.BasePermissionRequestView;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing information about the permissions
 */
public final class PermissionsFragment extends PageFragment {

    // List that holds all shown permission views
    private final List<BasePermissionRequestView> permissionViews = new ArrayList<>();

    // Holds commonly used icons for corresponding packageNames
    private final HashMap<String, Drawable> appIcons = new HashMap<>();

    /**
     *  Helper to collect all commonly used apps and create the corresponding icons.
     */
    private void loadPermissionIcons() {
        // Clearing first keeps icons from an earlier view creation from outliving their apps.
        appIcons.clear();
        final AppListRegionManager componentInstance = AppListRegionManager.getInstance();
        final ApplicationRepository data = componentInstance.getUpdateRequest();

        // With no repository the map stays empty. Calendar, contacts and music rows are then
        // hidden, and the location row uses the default icon.
        if (data != null) {
            for (LauncherApplication app : data.getVirtualApps()) {
                // Skip apps with an empty package name
                if (!app.getPackageName().isEmpty()) {
                    // If two apps share a package name, the later icon overwrites the earlier one.
                    appIcons.put(app.getPackageName(), AppIconResolver.resolve(app, requireContext()));
                }
            }
        }
    }

    private void bindDescription(TextView tvDescription) {
        final String formatString = getString(ResourceIds.permissionsDescriptionFormat);
        final String[] args = {getString(ResourceIds.permissionsDescriptionArg)};
        tvDescription.setText(String.format(formatString, args));

        // Setup is checked once, at bind time. The click handler passes the appIcons map itself,
        // so it sees whatever the map holds when tapped.
        if (MySpinLauncher.getInstance().requireLauncher().isSetupRequired()) {
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionRequester.requestMissing(PermissionsFragment.this, appIcons);
                }
            });
        }
    }

    private void bindPermissionItems(View footer) {
        // Background permission
        final BasePermissionRequestView backgroundPermission = footer.findViewById(ViewIds.backgroundPermission);
        // The background row is shown only on Android 10 (Q) and above. Below that its visibility
        // stays as the layout defines, and it is not tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundPermission.setVisibility(View.VISIBLE);
            final Drawable bgPermDrawable = ContextCompat.getDrawable(requireContext(),
                    DrawableIds.iconBackground);
            backgroundPermission.setBadgeDrawable(bgPermDrawable);
            permissionViews.add(backgroundPermission);
        }

        // Calendar
        final BasePermissionRequestView calendarPermission = footer.findViewById(ViewIds.calendarPermission);
        // Calendar, contacts and music follow the same rule: the row is shown and tracked only
        // when the matching app icon exists, otherwise it is hidden and receives no permission
        // results.
        if (appIcons.containsKey("com.bosch.myspin.calendar")) {
            calendarPermission.setBadgeDrawable(appIcons.get("com.bosch.myspin.calendar"));
            permissionViews.add(calendarPermission);
        } else {
            calendarPermission.setVisibility(View.GONE);
        }

        // Contacts
        final BasePermissionRequestView contactsPermission = footer.findViewById(ViewIds.contactsPermission);
        if (appIcons.containsKey("com.bosch.myspin.contacts")) {
            contactsPermission.setBadgeDrawable(appIcons.get("com.bosch.myspin.contacts"));
            permissionViews.add(contactsPermission);
        } else {
            contactsPermission.setVisibility(View.GONE);
        }

        // Location
        // Decide which location permission section is shown; the extended one requires Q
        // and the extended permissions setting.
        final BasePermissionRequestView locationPermission;
        // Exactly one of the three location rows is kept and the other two are hidden. Q plus the
        // preference flag picks the extended row, the feature flag picks the standard row, and
        // otherwise the basic row is used. Example: API 28 with the flag on picks the standard
        // row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && PreferenceStore.getInstance(getContext()).isEnabled()) {

            locationPermission = footer.findViewById(ViewIds.extendedLocationPermission);
            footer.findViewById(ViewIds.locationPermission).setVisibility(View.GONE);
            footer.findViewById(ViewIds.basicLocationPermission).setVisibility(View.GONE);
        } else if(FeatureFlags.getInstance().isFeatureEnabled()){
            locationPermission = footer.findViewById(ViewIds.locationPermission);
            footer.findViewById(ViewIds.extendedLocationPermission).setVisibility(View.GONE);
            footer.findViewById(ViewIds.basicLocationPermission).setVisibility(View.GONE);
        } else{
            locationPermission = footer.findViewById(ViewIds.basicLocationPermission);
            footer.findViewById(ViewIds.extendedLocationPermission).setVisibility(View.GONE);
            footer.findViewById(ViewIds.locationPermission).setVisibility(View.GONE);
        }

        // Use the icon of the maps app if available
        if (appIcons.containsKey("com.bosch.myspin.maps")) {
            locationPermission.setBadgeDrawable(appIcons.get("com.bosch.myspin.maps"));
        } else {
            final Drawable locationDrawable = ContextCompat.getDrawable(requireContext(),
                    DrawableIds.iconLocation);
            locationPermission.setBadgeDrawable(locationDrawable);
        }

        // The location row is tracked in every case, unlike the app-dependent rows.
        permissionViews.add(locationPermission);

        // Music
        final BasePermissionRequestView musicPermission = footer.findViewById(ViewIds.musicPermission);
        if (appIcons.containsKey("com.bosch.myspin.music")) {
            musicPermission.setBadgeDrawable(appIcons.get("com.bosch.myspin.music"));
            permissionViews.add(musicPermission);
        } else {
            musicPermission.setVisibility(View.GONE);
        }

        // Optional permissions
        final BasePermissionRequestView optionalPermission = footer.findViewById(ViewIds.optionalPermission);
        // The optional row depends on the same feature flag that chooses the standard location
        // row.
        if (FeatureFlags.getInstance().isFeatureEnabled()) {
            final Drawable optionalDrawable = ContextCompat.getDrawable(requireContext(),
                    DrawableIds.iconOptional);
            optionalPermission.setBadgeDrawable(optionalDrawable);
            permissionViews.add(optionalPermission);
        } else {
            optionalPermission.setVisibility(View.GONE);
        }

        // Hide the footer group and its divider
        final RelativeLayout footerGroup = (BasePermissionRequestView) footer.findViewById(ViewIds.footerGroup);
        final View footerDivider = footerGroup.findViewById(ViewIds.footerDivider);

        // The footer group and its divider are hidden unconditionally on this page.
        footerDivider.setVisibility(View.GONE);
        footerGroup.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View footer = inflater.inflate(LayoutIds.settingsPermissions, container, false);
        final SubPageHeaderView headerView = footer.findViewById(ViewIds.subPageHeader);
        // Set listener to notify about header button clicks
        headerView.setListener(listener);

        // Get all permission icons
        loadPermissionIcons();
        // Create the description view
        final TextView tvDescription = footer.findViewById(ViewIds.permissionsDescription);
        bindDescription(tvDescription);

        // Create permission items
        bindPermissionItems(footer);

        return footer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only tracked rows are notified, so hidden rows never see permission results.
        for (BasePermissionRequestView item : permissionViews) {
            item.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hands this fragment to every tracked row again.
        for(BasePermissionRequestView item : permissionViews) {
            item.setFragment(this);
        }
    }
}
