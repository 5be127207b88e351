/*
 * Builds the permission step of the initial setup from a fixed layout of permission rows. It keeps
 * only the rows that apply to the OS version, feature flags, preferences and available virtual
 * apps. onCreateView first fills iconCache from the current app repository and then uses it both
 * to badge rows and to decide which rows stay visible. Each row that is kept is added to
 * permissionViews, which later receives permission results and, on each resume, this fragment.
 * Tapping the terms text finishes the setup through the activity callback.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.BasePermissionRequestView;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionRequester;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment displaying the permission selection view during initial setup.
 */
public final class PermissionsFragment extends Fragment implements View.OnClickListener {
    private InitialSetupCallback callback;
    /**
     * Holds only the rows kept by setupPermissionViews; hidden rows are never added, so they get
     * no permission results.
     */
    private final List<BasePermissionRequestView> permissionViews = new ArrayList<>();
    /**
     * Keyed by package name and holding each virtual app's resolved icon; it is also handed to
     * PermissionRequester when the info text is tapped.
     */
    private final HashMap<String, Drawable> iconCache = new HashMap<>();

    private void loadPermissionIcons() {
        // Cleared first so that a rebuilt view reflects only the current repository. With no
        // repository the cache stays empty and every app-dependent row below is hidden.
        iconCache.clear();
        ApplicationRepository repository = AppListRegionManager.getInstance().getUpdateRequest();
        if (repository != null) {
            for (LauncherApplication app : repository.getVirtualApps()) {
                // Apps with an empty package name are skipped, since they would all share the same
                // empty key.
                if (!app.getPackageName().isEmpty()) {
                    iconCache.put(app.getPackageName(), AppIconResolver.resolve(app, requireContext()));
                }
            }
        }
    }

    private void setupPermissionLink(final TextView txtPermissions) {
        txtPermissions.setText(String.format(getString(ResourceIds.permissionsInfoFormat),
                getString(ResourceIds.appName)));

        // The text gets a click handler only when the launcher reports a connection; otherwise it
        // is shown but tapping it does nothing.
        if (MySpinLauncher.getInstance().requireLauncher().isConnected()) {
            txtPermissions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PermissionRequester.requestMissing(PermissionsFragment.this, iconCache);
                }
            });
        }
    }

    private void setupPermissionViews(final View view) {
        final BasePermissionRequestView broadcastView = view.findViewById(ViewIds.broadcastPermission);
        // The broadcast row is used only from API 29 (Q) up; below that it keeps its layout
        // visibility and is not tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            broadcastView.setVisibility(View.VISIBLE);
            broadcastView.setBadgeDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.iconBackgroundLocation));
            permissionViews.add(broadcastView);
        }

        final BasePermissionRequestView calendarView = view.findViewById(ViewIds.calendarPermission);
        // A row tied to an app is shown only when that app's package is in iconCache, and then
        // carries the app's icon as its badge; otherwise it is removed from the layout.
        if (iconCache.containsKey("com.bosch.myspin.calendar")) {
            calendarView.setBadgeDrawable(iconCache.get("com.bosch.myspin.calendar"));
            permissionViews.add(calendarView);
        } else {
            calendarView.setVisibility(View.GONE);
        }

        final BasePermissionRequestView contactsView = view.findViewById(ViewIds.contactsPermission);
        if (iconCache.containsKey("com.bosch.myspin.contacts")) {
            contactsView.setBadgeDrawable(iconCache.get("com.bosch.myspin.contacts"));
            permissionViews.add(contactsView);
        } else {
            contactsView.setVisibility(View.GONE);
        }

        final BasePermissionRequestView locationView;
        // Exactly one of the three location rows is kept and the other two are hidden. The checks
        // run in order, so on Q or later with the preference enabled the background row wins even
        // if the alternate-layout flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PreferenceStore.getInstance(getContext()).isEnabled()) {
            // use background location view
            locationView = view.findViewById(ViewIds.backgroundLocationPermission);
            view.findViewById(ViewIds.locationPermission).setVisibility(View.GONE);
            view.findViewById(ViewIds.defaultLocationPermission).setVisibility(View.GONE);
        } else if (FeatureFlags.getInstance().isAlternateLayoutFeature()) {
            // use 'normal' location view, remove others
            locationView = view.findViewById(ViewIds.locationPermission);
            view.findViewById(ViewIds.backgroundLocationPermission).setVisibility(View.GONE);
            view.findViewById(ViewIds.defaultLocationPermission).setVisibility(View.GONE);
        } else {
            // all the rest
            locationView = view.findViewById(ViewIds.defaultLocationPermission);
            view.findViewById(ViewIds.backgroundLocationPermission).setVisibility(View.GONE);
            view.findViewById(ViewIds.locationPermission).setVisibility(View.GONE);
        }

        // The location row is always tracked; it falls back to the generic location icon when the
        // maps package is not cached.
        if (iconCache.containsKey("com.bosch.myspin.maps")) {
            locationView.setBadgeDrawable(iconCache.get("com.bosch.myspin.maps"));
        } else {
            locationView.setBadgeDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.iconLocation));
        }
        permissionViews.add(locationView);

        final BasePermissionRequestView audioView = view.findViewById(ViewIds.audioPermission);
        if (iconCache.containsKey("com.bosch.myspin.music")) {
            audioView.setBadgeDrawable(iconCache.get("com.bosch.myspin.music"));
            permissionViews.add(audioView);
        } else {
            audioView.setVisibility(View.GONE);
        }

        final BasePermissionRequestView accessoryView = view.findViewById(ViewIds.accessoryPermission);
        // The accessory row exists only under the alternate-layout flag.
        if (FeatureFlags.getInstance().isAlternateLayoutFeature()) {
            accessoryView.setBadgeDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.iconAccessory));
            permissionViews.add(accessoryView);
        } else {
            accessoryView.setVisibility(View.GONE);
        }

        // hide connecting assistant permission item
        final BasePermissionRequestView connectingAssistantView = view.findViewById(ViewIds.connectingAssistantPermission);
        // Both the action child and the row are hidden, and the row is never tracked.
        connectingAssistantView.findViewById(ViewIds.connectingAssistantAction).setVisibility(View.GONE);
        connectingAssistantView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof InitialSetupCallback) {
            callback = (InitialSetupCallback) context;
        } else {
            throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
        }
    }

    @Override
    public void onClick(final View v) {
        // Wired to the terms-of-service text; false is passed as the vehicleMode argument of
        // onDone.
        callback.onDone(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.layoutPermissions, container, false);

        // Load permission icons
        loadPermissionIcons();

        // iconCache was filled just before, which setupPermissionViews needs because it decides
        // row visibility from it.
        final TextView txtTermsOfService = view.findViewById(ViewIds.termsOfServiceText);
        txtTermsOfService.setOnClickListener(this);

        // With the preference disabled, the terms text is hidden, and with it the only view in
        // this fragment that triggers onDone.
        if (PreferenceStore.getInstance(getActivity()).isEnabled()) {
            txtTermsOfService.setText(getString(ResourceIds.termsOfServiceText));
        } else {
            txtTermsOfService.setVisibility(View.GONE);
        }

        final TextView txtPermissions = view.findViewById(ViewIds.permissionsText);
        setupPermissionLink(txtPermissions);
        setupPermissionViews(view);

        // Mirrors the whole view horizontally for right-to-left layouts.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.setRotationY(180);
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (final BasePermissionRequestView view : permissionViews) {
            // Every tracked row gets each result unfiltered; matching by requestCode is left to
            // the row.
            view.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        for (final BasePermissionRequestView view : permissionViews) {
            // Rows receive this fragment again on every resume, after the list was filled in
            // onCreateView.
            view.setFragment(this);
        }
    }
}
