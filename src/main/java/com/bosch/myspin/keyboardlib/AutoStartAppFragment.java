/*
 * Shows the installed launcher apps as a checkable list sorted by localized title and lets the
 * user mark at most one as the auto-start app, which is stored through the launcher settings.
 * onResume reloads the list, checks the stored app or clears the setting when no listed app
 * matches it, and then registers for repository changes; onPause unregisters. onChanged rebuilds
 * the rows and keeps the checked app by identity rather than by position. The apps list, the
 * adapter rows and selectedIndex share one index space, so they are always rebuilt together. A
 * click toggles the selection and then posts a page reset to the main thread.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment to set an app as startable.
 */
public class AutoStartAppFragment extends PageFragment implements
        android.widget.AdapterView.OnItemClickListener, ApplicationRepository.ChangeListener {

    /**
     * Apps in display order. Index i here is adapter row i and is the index space that
     * selectedIndex refers to.
     */
    private final ArrayList<LauncherApplication> apps = new ArrayList<>();

    /**
     * List including apps to be displayed
     */
    private ListView appList;
    /**
     * Replaced rather than updated whenever the rows are rebuilt, and null until onResume finds at
     * least one app.
     */
    private ArrayAdapter<CandidateAdapter.ListItem> adapter;

    /**
     * Index of the currently selected app list item
     */
    private int selectedIndex = -1;

    /**
     * Reloads the apps from the region manager's repository and sorts them by localized title,
     * ignoring case, so "maps" and "Audio" end up as "Audio", "maps". When no repository is
     * returned, the previous contents of apps are kept.
     */
    private void refreshAppList() {
        ApplicationRepository appRepo = AppListRegionManager.getInstance().getUpdateRequest();
        if (appRepo != null) {
            apps.clear();
            apps.addAll(appRepo.getInstalledApps());

            Comparator<LauncherApplication> comparator = new Comparator<LauncherApplication>() {
                @Override
                public int compare(LauncherApplication lhs, LauncherApplication rhs) {
                    // A null app or a null title makes the pair compare as equal rather than
                    // throwing during the sort.
                    if (lhs == null || rhs == null) {
                        return 0;
                    }

                    String lhsTitle = LocaleUtils.getLocalizedString(lhs.getExtras(), lhs.getVersion());
                    String rhsTitle = LocaleUtils.getLocalizedString(rhs.getExtras(), rhs.getVersion());

                    return lhsTitle == null || rhsTitle == null ? 0 : lhsTitle.compareToIgnoreCase(rhsTitle);
                }
            };

            Collections.sort(apps, comparator);
        }
    }

    /**
     * The row of an app: its icon and its localized title.
     */
    private CandidateAdapter.ListItem listItem(LauncherApplication app) {
        // The icon is resolved again on every call, so each rebuild of the rows resolves every
        // icon again.
        Drawable applicationIcon = AppIconResolver.resolve(app, getContext());
        String title = LocaleUtils.getLocalizedString(app.getExtras(), app.getVersion());
        return new CandidateAdapter.ListItem(title, applicationIcon);
    }

    @Override
    public void onChanged(ApplicationRepository.ChangeType changeType) {
        // Refreshes the backing list and, once built, rebuilds the adapter rows to match it.
        LauncherApplication selectedApp = selectedIndex >= 0 && selectedIndex < apps.size() ? apps.get(selectedIndex) : null;
        refreshAppList();
        // Until onCreateView and onResume have created both the view and the adapter, only the
        // data is refreshed.
        if (appList != null && adapter != null) {
            ArrayList<CandidateAdapter.ListItem> listItems = new ArrayList<>();
            for (LauncherApplication app : apps) {
                listItems.add(listItem(app));
            }
            adapter = new CandidateAdapter(getActivity(), listItems);
            appList.setAdapter(adapter);
            // If the checked app is no longer installed, indexOf returns -1 and nothing stays
            // checked. The stored auto-start setting is not touched here.
            selectedIndex = selectedApp != null ? apps.indexOf(selectedApp) : -1;
            if (selectedIndex >= 0) {
                appList.setItemChecked(selectedIndex, true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.autoStartAppLayout, container, false);

        final SubPageHeaderView headerView = view.findViewById(ViewIds.subPageHeader);
        headerView.setListener(listener);
        ((TextView) view.findViewById(ViewIds.titleText)).setText(ResourceIds.titleString);

        appList = view.findViewById(ViewIds.appList);
        // The empty footer makes appList.getCount() one greater than apps.size().
        appList.addFooterView(new View(getActivity()));

        ((TextView) view.findViewById(ViewIds.infoText)).setText(getString(ResourceIds.infoString));

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the currently selected item toggles the selection
        try {
            // Clicking the same row twice clears the check and stores null. notifyDataSetChanged
            // redraws the rows so the cleared check mark disappears.
            if (selectedIndex == position) {
                appList.clearChoices();
                adapter.notifyDataSetChanged();
                selectedIndex = -1;
                MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setAutoStartApp(null);
            } else {
                // The index is updated before the settings call, so it follows the click even if
                // that call throws.
                selectedIndex = position;
                LauncherApplication app = apps.get(position);
                MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setAutoStartApp(app);
            }
        } catch (AppNotInstalledException | NoRegionException | FeatureInactiveException e) {
            // These failures are only logged, and the page reset below still runs.
            Log.e("AutoStartAppFrag", "Auto start app couldn't be set: " + e.getMessage());
        }
        // Refresh the page on the main thread
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the reset after this click callback has returned, not
        // inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReset();
            }
        });
    }

    @Override
    public void onPause() {
        try {
            // Pairs with addChangeListener in onResume, so no change callbacks arrive while the
            // page is paused.
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().removeChangeListener(this);
        } catch (NoRegionException e) {
            Log.e("mySpin:AutoStartAppFrag", "Region not set, but trying to request apps.", e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed first so that the preselection loop works on the current sorted
        // apps.
        refreshAppList();
        LauncherApplication selectedApp = null;
        try {
            // If the feature is inactive, selectedApp stays null. The code then takes the clearing
            // branch, where the same exception can be raised again and logged as a warning.
            selectedApp = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getAutoStartApp();
        } catch (FeatureInactiveException e) {
            Log.i("mySpin:AutoStartAppFrag", "onResume(), app auto start is not active.", e);
        }
        // With no view or no apps, the adapter, the click listener and the stored setting are all
        // left as they were.
        if (appList != null && apps.size() > 0) {
            ArrayList<CandidateAdapter.ListItem> listItems = new ArrayList<>();
            int preSelectedIndex = -1;
            for (int i = 0; i < apps.size(); i += 1) {
                LauncherApplication app = apps.get(i);

                if (selectedApp != null && app.equals(selectedApp)) {
                    preSelectedIndex = i;
                }

                listItems.add(listItem(app));
            }
            adapter = new CandidateAdapter(getActivity(), listItems);
            appList.setAdapter(adapter);
            appList.setOnItemClickListener(this);
            // preSelectedIndex is below apps.size(), and getCount also counts the footer, so in
            // practice this check only rules out -1.
            if (preSelectedIndex >= 0 && preSelectedIndex < appList.getCount()) {
                appList.setSelection(preSelectedIndex);
                appList.setItemChecked(preSelectedIndex, true);
                selectedIndex = preSelectedIndex;
            } else {
                // no entry selected
                try {
                    // Either no app is stored or the stored app is not among the installed apps.
                    // Clearing it keeps the setting in line with the list, which shows no check.
                    MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setAutoStartApp(null);
                } catch (AppNotInstalledException e) {
                    Log.w("AutoStartAppFrag", "Auto start app couldn't be set, because the app is not installed", e);
                } catch (NoRegionException e) {
                    Log.w("AutoStartAppFrag", "Auto start app couldn't be set, because the region is not set", e);
                } catch (FeatureInactiveException e) {
                    Log.w("AutoStartAppFrag", "Auto start app couldn't be set, because the feature is inactive.", e);
                }
                selectedIndex = -1;
            }
        }
        try {
            // Registered only after the list is built, so a change callback always finds the
            // adapter and view set up when apps exist.
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().addChangeListener(this);
        } catch (NoRegionException e) {
            Log.e("mySpin:AutoStartAppFrag", "Region not set, but trying to request apps.", e);
        }
    }
}
