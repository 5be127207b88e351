/*
 * Serves both as a main menu entry and as the page it opens: the menu asks isAvailable, getTitle
 * and getIcon, and getFragment hands back this same instance. The news come from the launcher
 * status's app list on every news() call, so a missing region means no news and no entry.
 * registerMainMenuListener must run before scheduleNewsUpdate, since it stores the application
 * context the scheduler receives.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.disconnected.launcher.notification.ScheduledCloudUpdateService;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.MenuEntry;
import com.bosch.myspin.keyboardlib.MenuHost;
import com.bosch.myspin.launcherlib.AppEntry;
import com.bosch.myspin.launcherlib.AppRepository;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main menu page of the news of the cloud: lists the news of the current region, and has the hourly cloud
 * update post a notification of the new ones.
 */
public final class NewsMainFragment extends PageFragment implements MenuEntry {

    /**
     * Passed with every news notification to identify this page; getNewsAction returns the same
     * value.
     */
    private static final String ACTION = "com.bosch.myspin.launcherapp.LAUNCHER_NEWS";
    /**
     * Used both as the scheduled task's ID and as the ID handed to showNewsNotification, which
     * ties the notification to this task.
     */
    private static final int NEWS_TASK_ID = 1;
    /** Menu entry type of entries that show a page. */
    private static final int TYPE_PAGE = 47806;

    private MenuHost menuHost;
    /**
     * Application context, kept instead of the caller's context so the stored value does not hold
     * an activity; it stays null until registerMainMenuListener runs.
     */
    private Context appContext;

    /**
     * @return the intent action that opens this page
     */
    public String getNewsAction() {
        return ACTION;
    }

    /**
     * Returns the status's entries on each call rather than caching them, so callers see the
     * current list; without a region it logs and returns an empty list.
     */
    private static List<AppEntry> news() {
        try {
            return MySpinLauncher.getInstance().requireLauncher().getStatus().getApps();
        } catch (NoRegionException e) {
            Log.w("MySpin:News", "No news, the region is not set.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Tells the menu when the news change.
     */
    public void registerMainMenuListener(final MenuHost host, final Context context) {
        menuHost = host;
        appContext = context.getApplicationContext();
        try {
            // Each call adds another listener; the listener ignores the list it receives and only
            // tells menuHost to reload its data.
            MySpinLauncher.getInstance().requireLauncher().getStatus().addAppsListener(new AppRepository.AppListListener() {
                @Override
                public void onAppsChanged(final List<AppEntry> apps) {
                    menuHost.onDataChanged();
                }
            });
        } catch (NoRegionException e) {
            Log.w("MySpin:News", "No news updates, the region is not set.", e);
        }
    }

    /**
     * Registers the news with the hourly cloud update and schedules that update: it asks the cloud for the news of
     * the region and, when the news notifications are on, shows the new ones in a notification.
     */
    public void scheduleNewsUpdate() {
        ScheduledCloudUpdateService.registerTask(NEWS_TASK_ID, new ScheduledCloudUpdateService.CloudUpdateTask() {
            @Override
            public void run() {
                // The setting is checked on every run, so turning news notifications off takes
                // effect at the next run without rescheduling.
                if (!PreferenceStore.getInstance(context).isNewsNotificationEnabled()) {
                    return;
                }
                try {
                    // The listener is added inside the run, and the news are read only when the
                    // status reports a change, whatever its updated flag says.
                    MySpinLauncher.getInstance().requireLauncher().getStatus().addStateListener(new AppRepository.StateListener() {
                        @Override
                        public void onStateChanged(final boolean updated) {
                            final List<String> unseen = new ArrayList<>();
                            for (AppEntry entry : news()) {
                                // a news entry's visible flag is its new flag
                                if (entry.isVisible()) {
                                    unseen.add(entry.getLabel());
                                }
                            }
                            // An empty result posts nothing: entries A (flagged), B (not flagged)
                            // and C (flagged) give one notification listing A and C, while no
                            // flagged entries give none.
                            if (!unseen.isEmpty()) {
                                notifier.showNewsNotification(ACTION, NEWS_TASK_ID, unseen);
                            }
                        }
                    });
                } catch (NoRegionException e) {
                    Log.w("MySpin:News", "No news update, the region is not set.", e);
                }
            }
        });
        // Scheduling comes after registering, so the news task is in place before any update is
        // scheduled.
        ScheduledCloudUpdateService.scheduleUpdates(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.layoutToggleOptions, container, false);
        final SubPageHeaderView header = root.findViewById(ViewIds.subPageHeader);
        header.setTitle(getString(ResourceIds.RESOURCE_NEWS));
        header.setListener(listener);
        final ListView list = root.findViewById(ViewIds.list);
        // news() is called once here, so the adapter keeps the list obtained when the view was
        // created.
        list.setAdapter(new ArrayAdapter<AppEntry>(getActivity(), LayoutIds.layoutListItem, news()) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(LayoutIds.layoutListItem, parent, false);
                // Building the row clears the entry's flag, so a row that has scrolled into view
                // is left out of the next news notification.
                final AppEntry entry = getItem(position);
                // shown in the list, the news is no longer new
                if (entry.isVisible()) {
                    entry.setVisible(false);
                }
                ((TextView) view.findViewById(ViewIds.title)).setText(entry.getLabel());
                ((TextView) view.findViewById(ViewIds.subtitle)).setText(entry.getVersion());
                return view;
            }
        });
        return root;
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(ResourceIds.RESOURCE_NEWS);
    }

    @Override
    public Drawable getIcon(final Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.infoIcon);
    }

    @Override
    public Intent getIntent(final Context context) {
        return null;
    }

    @Override
    public int getType() {
        return TYPE_PAGE;
    }

    @Override
    public Fragment getFragment(final Context context) {
        // Returns this same instance each time rather than a new fragment.
        return this;
    }

    @Override
    public boolean isAvailable(final Context context) {
        // Queries the news afresh, so the entry disappears when the list is empty or no region is
        // set.
        return !news().isEmpty();
    }
}
