/*
 * Shows an about screen as a header plus a list of label/value rows, which an ArrayAdapter builds
 * once when the view is created. When the launcher reports the phone as enabled, a clickable
 * last-update row goes first, and the fragment itself is that row's click listener. A click asks
 * AppListRegionManager for an app list update and shows a spinner on the row while it runs. When
 * the result arrives, a task posted to the main thread hides the spinner and shows the new update
 * time. onCreateView must run before any click, since onClick uses the adapter it creates.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.ConfigurationInfo;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.UpdateResult;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.Locale;

/**
 * Fragment which lists version and device information.
 */
public class AboutPage extends PageFragment implements View.OnClickListener {
    /**
     * Created in onCreateView; onClick and the update result callback reach the rows only through
     * it.
     */
    private AboutAdapter adapter;

    /**
     * One row of the list. value and loading can change so the update row can be altered in place
     * and redrawn, and a non-null clickListener marks the row as clickable in getView.
     */
    private static final class AboutItem {
        private final String label;
        private String value;
        private boolean loading;
        private View.OnClickListener clickListener;

        AboutItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

        AboutItem(String label, String value, boolean loading, View.OnClickListener clickListener) {
            this.label = label;
            this.value = value;
            this.loading = loading;
            this.clickListener = clickListener;
        }
    }

    private class AboutAdapter extends ArrayAdapter<AboutItem> {
        private final LayoutInflater inflater;

        /**
         * Set only by insertUpdateItem, so it stays null when the phone was not enabled while the
         * rows were built; in this file updateStatus is reached only through a click on that row,
         * after it was set.
         */
        private AboutItem currentUpdateItem;

        AboutAdapter(Context context, int resource) {
            super(context, resource);

            inflater = LayoutInflater.from(context);

            // Rows are filled in the constructor, so the list content is fixed at creation apart
            // from the update row's value and spinner.
            populateItems();
        }

        private void insertUpdateItem() {
            AboutItem updateItem = new AboutItem(
                AboutPage.this.getString(ResourceIds.lastUpdateLabel),
                getCacheSizeText(),
                false,
                AboutPage.this);

            // Index 0 keeps the update row above every row added later with add.
            insert(updateItem, 0);
            currentUpdateItem = updateItem;
        }

        private void populateItems() {
            // The launcher's phone availability decides both whether the update row exists and
            // which cloud service rows appear at the end.
            boolean connectedToVehicle = MySpinLauncher.getInstance()
                .requireLauncher()
                .getPhoneAvailability()
                    == LauncherController.Availability.ENABLED;

            ConfigurationInfo settings = MySpinLauncher.getInstance().requireLauncher().getSettings();

            if (connectedToVehicle) {
                insertUpdateItem();

            }

            // getRegionName already falls back when no region is set; valueOrUnknown also covers a
            // null or blank localized name.
            add(new AboutItem(getString(ResourceIds.regionLabel), valueOrUnknown(getRegionName())));
            add(new AboutItem(getString(ResourceIds.androidVersionLabel), Build.VERSION.RELEASE));

            // If the package lookup fails, the row still appears with the fallback text instead of
            // being dropped.
            try {
                add(new AboutItem(getString(ResourceIds.appVersionLabel), normalizeVersion(getAppVersion())));
            } catch (PackageManager.NameNotFoundException e) {
                add(new AboutItem(getString(ResourceIds.appVersionLabel), getString(ResourceIds.fallbackValue)));
            }

            add(new AboutItem(getString(ResourceIds.secondaryOptionLabel), normalizeVersion(settings.getLauncherVersion().toString())));
            // The API version is a fixed "1.0"; normalizeVersion leaves it unchanged because
            // nothing follows the minor part.
            add(new AboutItem(getString(ResourceIds.apiVersionLabel), normalizeVersion("1.0")));

            // Library and component versions are shown only when the extended info feature flag is
            // on.
            if (FeatureFlags.getInstance().isExtendedInfoEnabled()) {
                add(new AboutItem(getString(ResourceIds.libraryVersionLabel), normalizeVersion(ServiceLocator.getControllerImpl().getLauncherInfo().getSdkVersion().toString())));
                add(new AboutItem(getString(ResourceIds.componentVersionLabel), normalizeVersion(String.valueOf(ServerSdk.getSdkVersion()))));
            }

            add(new AboutItem(getString(ResourceIds.platformLabel), DeviceInfo.getManufacturer()));
            add(new AboutItem(getString(ResourceIds.deviceNameLabel), valueOrUnknown(DeviceInfo.getModel())));
            add(new AboutItem(getString(ResourceIds.deviceVersionLabel), valueOrUnknown(Build.DISPLAY)));

            // Connected sessions show the cloud service version and info and the session identifier;
            // offline shows only the cloud service version under a different label.
            if (connectedToVehicle) {
                add(new AboutItem(getString(ResourceIds.primaryOptionLabel), settings.getCloudServiceVersion().toString()));
                add(new AboutItem(getString(ResourceIds.summaryLabel), settings.getCloudServiceInfo()));
                add(new AboutItem(getString(ResourceIds.titleLabel), settings.getSessionIdentifier()));
            } else {
                add(new AboutItem(getString(ResourceIds.primaryOptionOfflineLabel), settings.getCloudServiceVersion().toString()));
            }
        }

        private String getCacheSizeText() {
            long updateTime = PreferenceStore.getInstance(getActivity()).getLastAppListUpdateTimestamp();

            // A stored timestamp of 0 means no app list update was recorded and shows as "N/A";
            // any other value is formatted as date and time.
            return updateTime != 0L
                    ?GlobalFunctions.formatDateTime(getContext(), updateTime, false)
                    : "N/A";
        }

        /**
         * updating toggles the row's spinner; updateText rereads the stored timestamp, which the
         * click path does only once the update result has arrived.
         */
        void updateStatus(boolean updating, boolean updateText) {
            currentUpdateItem.loading = updating;

            if (updateText) {
                currentUpdateItem.value = getCacheSizeText();
            }

            // Redraws the rows so getView picks up the changed loading flag and value.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so everything below is set on every call, not only when a view is
            // inflated.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.aboutListItem, parent, false);
            }

            TextView nameView = (TextView) convertView.findViewById(ViewIds.itemName);
            TextView valueView = (TextView) convertView.findViewById(ViewIds.itemValue);
            ProgressBar progressView = (ProgressBar) convertView.findViewById(ViewIds.progress);
            progressView.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getContext(), ColorIds.defaultText),
                    PorterDuff.Mode.MULTIPLY
            );

            View overlay = convertView.findViewById(ViewIds.clickIndicator);

            AboutItem item = getItem(position);

            if (item != null) {
                // Both branches set listener, text colors, background and overlay, because a
                // recycled view may still carry the look of the other kind of row.
                if (item.clickListener != null) {
                    convertView.setOnClickListener(item.clickListener);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.highlightText));
                    valueView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.highlightText));
                    convertView.setBackgroundResource(DrawableIds.itemBackground);
                    overlay.setVisibility(View.VISIBLE);
                } else {
                    convertView.setClickable(false);
                    convertView.setOnClickListener(null);
                    convertView.setBackgroundResource(0);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.defaultText));
                    valueView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.defaultText));
                    overlay.setVisibility(View.GONE);
                }

                nameView.setText(item.label);
                valueView.setText(item.value);
                // Spinner visibility follows the loading flag set through updateStatus.
                if (item.loading) {
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.GONE);
                }
            }


            return convertView;
        }
    }

    /**
     * Returns the given value, or the fallback text if the value is null or blank.
     *
     * @param value the specified value
     * @return value or the fallback text
     */
    private String valueOrUnknown(String value) {
        // Whitespace-only counts as empty: "  " yields the fallback text, while " x " is returned
        // unchanged.
        if (value == null || value.trim().isEmpty()) {
            return getActivity().getString(ResourceIds.fallbackValue);
        }
        return value;
    }

    // Drops trailing zero parts after major.minor and any trailing dots.
    private String normalizeVersion(String version) {
        String versionMajMin = version.replaceFirst("(\\d+\\.\\d+)(\\.[.0]*$)", "$1");
        // Second pass removes any trailing dots that remain, e.g. "4." becomes "4".
        return versionMajMin.replaceFirst("(\\.*$)", "");
    }

    private String getRegionName() {
        Region region = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();
        // Without a current region the fallback text is returned; otherwise the name is localized
        // for the default locale.
        if (region != null) {
            return region.getLocalizedName(Locale.getDefault());
        } else {
            return getString(ResourceIds.fallbackValue);
        }
    }

    private String getAppVersion() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

        // Appends the last four decimal digits of versionCode to versionName. versionName "3.1"
        // with versionCode 1230045 gives "3.1.45", since leading zeros are dropped. A code of
        // 20000 gives "3.1.0", which normalizeVersion turns into "3.1".
        return packageInfo.versionName
                + "."
                + String.valueOf(packageInfo.versionCode % 10000);
    }

    @Override
    public void onClick(View v) {
        // Skips the request when the fragment has no activity.
        if (getActivity() != null) {
            // requestUpdate returns whether a request was started; the listener passed here
            // receives its result.
            if (AppListRegionManager.getInstance().requestUpdate(true, this.getContext(), new ApplicationRepository.ResultListener() {
                @Override
                public void onResult(UpdateResult result) {
                    // The result may be delivered on another thread, so the row change is posted
                    // to the main looper, where list views are updated; it hides the spinner and
                    // refreshes the update time.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateStatus(false, true);
                        }
                    });
                }
            })) {
                // The spinner is shown only when requestUpdate returned true; otherwise the row is
                // left as it was.
                adapter.updateStatus(true, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.aboutPage, container, false);

        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(ViewIds.header);
        headerView.setTitle(getResources().getString(ResourceIds.aboutTitle));
        headerView.setListener(listener);

        ListView infoView = (ListView) view.findViewById(ViewIds.infoList);
        // The adapter fills its rows in its constructor, so the launcher and settings it reads
        // must already be available here.
        adapter = new AboutAdapter(getActivity(), LayoutIds.aboutListItem);
        infoView.setAdapter(adapter);
        infoView.setDivider(null);

        return view;
    }
}
