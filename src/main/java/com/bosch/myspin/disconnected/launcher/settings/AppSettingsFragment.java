/*
 * Shows the app-related settings list and opens a sub-page for the tapped entry. buildItems adds
 * an auto-start app entry, a web app login entry when any web app needs a login, and a name order
 * entry for each contacts app in the region's app list; it skips entries whose feature or region
 * is not available. reloadItems refills the adapter on resume, on refresh from NameOrderFragment,
 * and on onChanged callbacks from the private controller. Clicks are matched by comparing an
 * item's title with the same string resources, so titles also act as item keys.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.myspin.disconnected.ArrayIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.disconnected.launcher.settings.webapplogin.WebAppLoginRootFragment;
import com.bosch.myspin.keyboardlib.AutoStartAppFragment;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.FeatureInactiveException;
import com.bosch.myspin.keyboardlib.ListenerSource;
import com.bosch.myspin.keyboardlib.LocaleUtils;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;

import java.util.ArrayList;

/**
 * The listener registration with the private controller lasts from onAttach until onDetach.
 */
public class AppSettingsFragment extends PageFragment implements AdapterView.OnItemClickListener, ListenerSource.ListenerCallback, SettingsChangeListener
{
    private Context context;
    private SettingsAdapter adapter;
    /**
     * loading and reloadPending are read and written only inside the synchronized reloadItems;
     * together they fold a reload request made during a refill into one follow-up reload.
     */
    private boolean loading;
    private boolean reloadPending;

    private ArrayList<SettingsFragment.Item> buildItems()
    {
        ArrayList<SettingsFragment.Item> items = new ArrayList<>();
        // Auto-start being unavailable raises FeatureInactiveException; the entry is then left out
        // and nothing is logged.
        try
        {
            String linkedApp = getResources().getString(ResourceIds.autoStartAppSetting);
            LauncherApplication app = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getAutoStartApp();
            // Shows the "none" text when no auto-start app is set or the app has no localized
            // name.
            String optionString = resolveAppName(app, getResources().getString(ResourceIds.autoStartAppNone));
            SettingsFragment.Item item = new SettingsFragment.Item(linkedApp, optionString);
            items.add(item);
        }
        catch (FeatureInactiveException e)
        {
        }

        try
        {
            if (!MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getWebAppsWithLogin().isEmpty())
            {
                String option = getResources().getString(ResourceIds.webAppLoginSetting);
                // The option text is empty because this entry only opens a sub-page.
                String optionString = "";
                SettingsFragment.Item item = new SettingsFragment.Item(option, optionString);
                items.add(item);
            }
        }
        catch (NoRegionException e)
        {
            // Without a region the login entry is left out, and building continues with the
            // remaining entries.
            Log.w("mySPIN:AppSettingsFrag", "Region not set, but trying to access the app list.");
        }

        // May be null, in which case no name order entry is added.
        ApplicationRepository applicationRepository = AppListRegionManager.getInstance().getUpdateRequest();
        if (applicationRepository != null)
        {
            for (LauncherApplication app : applicationRepository.getVirtualApps())
            {
                // The match ignores case, and each virtual app that matches adds its own entry.
                if (app.getPackageName().equalsIgnoreCase("com.bosch.myspin.contacts"))
                {
                    String title = getResources().getString(ResourceIds.nameOrderSetting);
                    String description = getResources().getString(ResourceIds.nameOrderDescription);
                    // Index 0 of the options array is used for first-name-first and 1 for any
                    // other order, so the array needs at least two entries.
                    String options = getResources().getStringArray(ArrayIds.nameOrderOptions)
                            [WebAppSettings.getNameOrder(context).equals(WebAppSettings.NameOrder.FIRSTNAME_LASTNAME) ? 0 : 1];
                    Drawable icon = ContextCompat.getDrawable(context, DrawableIds.contactsIcon);
                    SettingsFragment.Item item = new SettingsFragment.IconItem(title, options, description, icon);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Uses the app's localized string looked up from its extras and version; returns fallback when
     * app is null or no string is found.
     */
    private String resolveAppName(LauncherApplication app, String fallback)
    {
        String title = null;
        if (app != null)
        {
            title = LocaleUtils.getLocalizedString(app.getExtras(), app.getVersion());
        }
        if (title == null)
        {
            title = fallback;
        }
        return title;
    }

    /**
     * Java locks are re-entrant, so loading is only seen as true by a nested call on the same
     * thread during the refill. That call just sets reloadPending, and the outer call then runs
     * one more reload. Calls from other threads wait for the lock and find loading false.
     */
    private synchronized void reloadItems()
    {
        if (loading)
        {
            // a reload is running; repeat it once it is done
            reloadPending = true;
        }
        else
        {
            loading = true;
            // The adapter is created in onCreateView; before that, a reload changes nothing.
            if (adapter != null)
            {
                adapter.clear();
                adapter.addAll(buildItems());
            }
            loading = false;
            if (reloadPending)
            {
                reloadPending = false;
                // Runs one more full reload; a request that arrives during it sets the flag again
                // and causes another round.
                reloadItems();
            }
        }
    }

    @Override
    public void onChanged()
    {
        // Change callback from the private controller registered in onAttach.
        reloadItems();
    }

    @Override
    public void refresh()
    {
        // Called by NameOrderFragment after it stores a new name order.
        reloadItems();
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        this.context = activity;
        ServiceLocator.getPrivateController().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.fragmentAppSettings, container, false);
        SubPageHeaderView subPageHeaderView = (SubPageHeaderView) view.findViewById(ViewIds.subPageHeader);
        // Forwards header events to the page listener inherited from PageFragment.
        subPageHeaderView.setListener(listener);
        subPageHeaderView.setTitle(getString(ResourceIds.appSettingsTitle, getString(ResourceIds.appName)));

        adapter = new SettingsAdapter(getActivity(), LayoutIds.settingsListItem);

        ListView listView = (ListView) view.findViewById(ViewIds.settingsList);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Adds an empty footer view below the settings entries.
        listView.addFooterView(new View(getActivity()));
        return view;
    }

    @Override
    public void onDetach()
    {
        // Unregisters before super.onDetach so that no controller callback reaches a detached
        // fragment.
        ServiceLocator.getPrivateController().removeListener(this);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SettingsFragment.Item item = adapter.getItem(position);
        if (item != null)
        {
            // Each title is compared with the string resource that buildItems used to create that
            // entry.
            if (item.getTitle().equals(getString(ResourceIds.nameOrderSetting)))
            {
                NameOrderFragment fragment = new NameOrderFragment();
                fragment.setListener(listener);
                // Lets the name order page call refresh on this fragment after a change.
                fragment.setChangeListener(this);
                listener.showFragment(fragment, true);
            }
            else if (item.getTitle().equals(getString(ResourceIds.autoStartAppSetting)))
            {
                PageFragment fragment = new AutoStartAppFragment();
                fragment.setListener(listener);
                listener.showFragment(fragment, true);
            }
            else if (item.getTitle().equals(getString(ResourceIds.webAppLoginSetting)))
            {
                PageFragment fragment = new WebAppLoginRootFragment();
                fragment.setListener(listener);
                listener.showFragment(fragment, true);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the entries each time the page comes back, so changes made on sub-pages are
        // shown.
        reloadItems();
    }
}
