/*
 * Drives the apps list: the constructor titles the sticky header, attaches an initially empty
 * adapter and registers for clicks, and each refreshApps call reloads the apps from the launcher's
 * repository and then tells the VisibilityListener. Nothing shows until the first refreshApps.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fills the apps list with the launcher library's apps: a tap starts an installed app and opens the store
 * page of one that isn't installed.
 */
public class AppsListController implements AdapterView.OnItemClickListener {

    private final VisibilityListener visibilityListener;
    /**
     * Holds the apps currently shown; only refreshApps replaces its contents.
     */
    private final ArrayAdapter<LauncherApplication> adapter;

    public AppsListController(final VisibilityListener visibilityListener, final StickyHeader stickyHeader,
                              final OverlayListView listView) {
        this.visibilityListener = visibilityListener;
        final Context context = listView.getContext();
        stickyHeader.setText(context.getString(ResourceIds.appsTitle));
        adapter = new ArrayAdapter<LauncherApplication>(context, LayoutIds.listItem) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                // Reuses the recycled row when the list offers one, so rows are inflated only
                // while the list first fills.
                final View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(LayoutIds.listItem, parent, false);
                final LauncherApplication app = getItem(position);
                ((ImageView) view.findViewById(ViewIds.itemIcon)).setImageDrawable(AppIconResolver.resolve(app, getContext()));
                ((TextView) view.findViewById(ViewIds.itemTitle)).setText(app.getLocalizedName(Locale.getDefault()));
                // the launcher library's app has no description text (its getDescription is the activity's class)
                view.findViewById(ViewIds.itemSubtitle).setVisibility(View.GONE);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Reads the repository afresh on each call; a missing region gives an empty list, so the list
     * empties and hasNewApps returns false instead of an exception escaping.
     */
    private static List<LauncherApplication> apps() {
        try {
            final ApplicationRepository repository = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository();
            return repository.getAllApps();
        } catch (NoRegionException e) {
            Log.w("MySpin:AppsList", "No app list, the region is not set.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Loads the apps again.
     */
    public void refreshApps() {
        // Turning off change notification keeps clear and addAll from each redrawing the list; the
        // single notifyDataSetChanged below redraws once and switches automatic notification back
        // on.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(apps());
        adapter.notifyDataSetChanged();
        visibilityListener.onRefresh();
    }

    /**
     * @return true when the launcher library lists apps
     */
    public boolean hasNewApps() {
        // Asks the repository again rather than the adapter, so this can be true before
        // refreshApps has shown anything; any listed app counts.
        return !apps().isEmpty();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Takes the item from parent, not from the adapter: once OverlayListView's header is
        // added, positions count the header row, and the list's wrapping adapter accounts for that
        // offset.
        final LauncherApplication app = (LauncherApplication) parent.getItemAtPosition(position);
        if (app.isInstalled()) {
            MySpinLauncher.getInstance().requireLauncher().launchApplication(app);
        } else {
            GlobalFunctions.openInPlayStore(parent.getContext(), app.getPackageName());
        }
    }
}
