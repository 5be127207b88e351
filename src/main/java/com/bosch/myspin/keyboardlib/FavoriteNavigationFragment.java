/*
 * Lists the navigation apps on a launcher sub page and stores the one the user picks as the
 * navigation app in the mySpin settings. onCreateView builds the views and loads the apps,
 * onResume registers for repository changes and onPause removes that registration, and each change
 * reloads the apps. updateAdapter rebuilds the list only when the view exists, the fragment is
 * resumed and listNeedsUpdate is set. It leaves the page when no app is left, and otherwise checks
 * the stored app or, if none matches, stores the first entry.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNavigationFragment extends PageFragment implements AdapterView.OnItemClickListener, ApplicationRepository.ChangeListener {

    private final ArrayList<LauncherApplication> navigationApps = new ArrayList<>();
    private ListView navigationListView;
    /**
     * Starts true so the first resumed updateAdapter() builds the list; cleared after each build
     * so later resumes skip the rebuild until onChanged or a newly created view sets it again.
     */
    private boolean listNeedsUpdate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false for attachToRoot uses the container only for layout parameters; the
        // fragment machinery adds the view itself.
        View myView = inflater.inflate(LayoutIds.favoriteNavigation, container, false);

        SubPageHeaderView headerView = (SubPageHeaderView) myView.findViewById(ViewIds.subPageHeader);
        headerView.setListener(listener);
        headerView.setTitle(getString(ResourceIds.favoriteNavigationTitle));

        navigationListView = (ListView) myView.findViewById(ViewIds.navigationList);
        navigationListView.setOnItemClickListener(this);

        TextView disclaimerTextView = (TextView) myView.findViewById(ViewIds.disclaimerText);
        disclaimerTextView.setText(getString(ResourceIds.favoriteNavigationDisclaimer));

        // A new view has no adapter yet, so a rebuild is forced. The fragment is not resumed
        // during onCreateView, so the updateAdapter call below returns early and onResume does the
        // build.
        listNeedsUpdate = true;
        loadNavigationApps();
        updateAdapter();

        return myView;
    }

    /**
     * The embedded app comes first when it is installed, followed by every app from
     * getUpdatedApps. Adapter rows follow these indices, which selectNavigationApp relies on.
     */
    private void loadNavigationApps() {
        navigationApps.clear();

        // add the embedded navigation app if it is installed
        try {
            // requireLauncher or getApplicationRepository throws NoRegionException when no region
            // is set. Each part is wrapped separately, so a failure for the embedded app is logged
            // and the other apps are still tried.
            if (MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getCurrentApp().isInstalled()) {
                navigationApps.add(MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getCurrentApp());
            }
        } catch (NoRegionException e1) {
            Log.e("FavoriteNavigationFrag", "Embedded Navigation App can't be added, because no Region is currently set");
        }

        // add all other navigation apps
        ApplicationRepository nas = null;
        try {
            nas = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository();
        } catch (NoRegionException e) {
            Log.e("FavoriteNavigationFrag", "Navigation apps can't be added, because no Region is currently set");
        }

        if (nas != null) {
            navigationApps.addAll(nas.getUpdatedApps());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Because the listener is removed in onPause, onChanged only arrives while the
            // fragment is resumed.
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().addChangeListener(this);
        } catch (NoRegionException re) {
            Log.e("mySpin:Fav.Nav.Frag", "Region not set, but trying to request apps.", re);
        }
        // This builds the list the first time after onCreateView, whose own updateAdapter call ran
        // before the fragment was resumed.
        updateAdapter();
    }


    @Override
    public void onPause() {
        try {
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().removeChangeListener(this);
        } catch (NoRegionException re) {
            Log.e("mySpin:Fav.Nav.Frag", "Region not set, but trying to request apps.", re);
        }
        super.onPause();
    }

    /**
     * Will select the currently selected navigation app in the {@link #navigationListView}
     */
    private void updateAdapter() {
        try {
            if (navigationListView == null || !listNeedsUpdate || !isResumed()) {
                // no view yet, no update required or not resumed
                return;
            }

            // The footer is added only once per ListView; without this check every rebuild would
            // add another empty footer.
            if (navigationListView.getFooterViewsCount() == 0) {
                // add an empty footer
                final View footer = new View(getActivity());
                navigationListView.addFooterView(footer);
            }

            ArrayList<CandidateAdapter.ListItem> navigationAppList = new ArrayList<>();
            int currentItemPosition = -1;
            if (navigationApps.size() > 0) {

                // The app equal to launcherApp gets the fixed embedded title, subtitle and icon,
                // while the others get localized titles and resolved icons.
                LauncherApplication launcherApp = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getCurrentApp();
                // there is at least one navigation app known to the system
                LauncherApplication selectedNavigationApp = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getNavigationApp();


                Drawable icon = null;

                // i follows the position in navigationApps, so currentItemPosition becomes the row
                // of the stored navigation app; if that app appears twice, the later index wins.
                int i = -1;
                for (LauncherApplication app : navigationApps) {
                    ++i;
                    if (app.equals(selectedNavigationApp)) {
                        currentItemPosition = i;
                    }
                    if (launcherApp.equals(app)) {
                        icon = ContextCompat.getDrawable(FavoriteNavigationFragment.this.getContext(), DrawableIds.navigationAppIcon);
                        navigationAppList.add(new CandidateAdapter.ListItem(getResources().getString(ResourceIds.embeddedNavigationTitle), getResources().getString(ResourceIds.embeddedNavigationSubtitle), icon));
                    } else {
                        String title = LocaleUtils.getLocalizedString(app.getExtras(), app.getVersion());
                        Drawable appIcon = AppIconResolver.resolve(app, getContext());
                        navigationAppList.add(new CandidateAdapter.ListItem(title, appIcon));
                    }
                }
            }
            final ArrayAdapter<CandidateAdapter.ListItem> arrayAdapter = new CandidateAdapter(FavoriteNavigationFragment.this.getActivity(), navigationAppList);
            // When no rows are left, the page goes back unless the activity is null or finishing.
            // listNeedsUpdate is cleared so that later resumes do not repeat this until onChanged
            // sets it again.
            if (arrayAdapter.isEmpty()) {
                // there is no navigation app available any more
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.onBackPressed();
                }
                listNeedsUpdate = false;
                return;
            }

            navigationListView.setAdapter(arrayAdapter);
            // For example, with the stored app at index 2 of 3, row 2 is checked. If it is not
            // found (-1), row 0 is checked and also saved, so the settings then name the first
            // entry.
            if (currentItemPosition >= 0 && currentItemPosition < navigationListView.getCount()) {
                navigationListView.setSelection(currentItemPosition);
                navigationListView.setItemChecked(currentItemPosition, true);
            } else {
                // there is no (more a valid) navigation app selected yet but applications are available
                // -> select the first entry in the list
                navigationListView.setSelection(0);
                navigationListView.setItemChecked(0, true);
                // make the first navigation app the selected one
                selectNavigationApp(0);
            }
            listNeedsUpdate = false;
        } catch (NoRegionException e) {
            Log.e("mySpin:Fav.Nav.Frag", "Can't get embedded navigation app", e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals navigationApps.size(), so clicking it stores nothing;
        // the page is closed in either case.
        selectNavigationApp(position);
        listener.onClose();
    }

    private void selectNavigationApp(int position) {
        // Rejects any position outside navigationApps, such as the footer row.
        if (position < 0 || position >= navigationApps.size()) {
            // invalid parameter;
            return;
        }

        try {
            LauncherApplication newNavApp = navigationApps.get(position);
            // Failures are only logged, so the checked row can differ from the stored setting.
            MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setNavigationApp(newNavApp);

        } catch (AppNotInstalledException | ConnectionException | NotNavigationAppException | NoRegionException ce) {
            Log.e("FavNavFrag", "Navigation App could not be set: " + ce.getMessage());
        }
    }

    @Override
    public void onChanged(ApplicationRepository.ChangeType type) {
        // Reloading the apps and setting the flag makes updateAdapter rebuild now if the fragment
        // is resumed.
        loadNavigationApps();
        listNeedsUpdate = true;
        /* reload the list */
        updateAdapter();
    }

}
