/*
 * Builds the settings main page: a ListView of rows assembled from the launcher's region,
 * navigation and keyboard settings, feature flags and stored preferences. Tapping a row opens a
 * sub-page fragment, or flips the WLAN receiver toggle. refreshList rebuilds the list on resume,
 * on preference changes, on application repository changes and on controller callbacks. Listeners
 * are paired with the lifecycle: preferences and the private controller from onAttach to onDetach,
 * the application repository from onResume to onPause. Rows are identified by their displayed
 * title, so the strings in buildItems, createFragment and onItemClick must match exactly.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.FavoriteNavigationFragment;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.ListenerSource;
import com.bosch.myspin.keyboardlib.LocaleUtils;
import com.bosch.myspin.keyboardlib.MenuEntry;
import com.bosch.myspin.keyboardlib.FeatureSettings;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.RegionInfo;
import com.bosch.myspin.wlan.BluetoothReceiverToggle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PageFragment implements MenuEntry,
        AdapterView.OnItemClickListener,
        ApplicationRepository.ChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ListenerSource.ListenerCallback {
    /**
     * Set in onActivityResult and consumed by a task posted from onResume, which clears it and
     * calls listener.onReset.
     */
    private boolean needsHeaderRefresh;
    private SettingsAdapter adapter;
    private ListView listView;

    /**
     * Guard pair for refreshList: refreshing is true while a rebuild runs, and refreshQueued
     * records a request that arrived during it.
     */
    private boolean refreshQueued;
    private boolean refreshing;

    /**
     * Obtained in onAttach; buildItems and onItemClick both use it, so neither may run before
     * attach.
     */
    private PreferenceStore settings;
    private Context context;

    /**
     * Immutable row model; the title also serves as the row's identity when it is clicked.
     */
    static class Item {
             private final String title;
             private final String value;

             Item(String title, String value) {
                       this.title = title;
                       this.value = value;
             }

             String getTitle() {
                       return title;
             }

             String getValue() {
                       return value;
             }
    }

    /**
     * Row with a checkbox state; its value is always empty, and SettingsAdapter draws it with the
     * checked layout (view type 1).
     */
    static class CheckedItem extends Item {
             private final boolean checked;

             CheckedItem(String title, boolean checked) {
                       super(title, "");
                       this.checked = checked;
             }
             boolean isChecked() {
                       return checked;
             }
    }


          /**
           * Row with an extra subtitle and icon, drawn by SettingsAdapter as view type 2;
           * buildItems adds none of these.
           */
          static class IconItem extends Item {
             private final String subtitle;
             private final Drawable icon;


             IconItem(String title, String value, String subtitle, Drawable icon) {
                       super(title, value);
                       this.subtitle = subtitle;

                       this.icon = icon;
             }

             Drawable getIcon() {
                       return icon;

             }

             String getSubtitle() { return subtitle; }

    }

         /**
          * Assembles rows in a fixed order. Region comes first, only when a region is set.
          * Favorite navigation follows when navigation is supported and a favorite exists. Then
          * come keyboards with a count, and permissions. Toggle options appear when the extended
          * feature flag or the news channel is on. The receiver toggle appears when WLAN P2P
          * connectivity is enabled. App settings comes last. Each title must equal the one checked
          * in createFragment or onItemClick, or tapping that row does nothing.
          */
         private ArrayList<Item> buildItems() {
               ArrayList<Item> items = new ArrayList<>();

               // If region is set, we add the current region to the list
               Region currentRegion = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();
               boolean regionSelected = currentRegion != null;
               if (regionSelected) {
                       items.add(
                                 new Item(
                                                getResources().getString(ResourceIds.stringRegion),
                                                currentRegion.getLocalizedName(null)
                                     )
                        );
                 }

                 if (FeatureSettings.getInstance().isNavigationSupported()) {
                         addNavigationEntry(items);
                  }

                 String launcherVersion = getResources().getString(ResourceIds.stringKeyboards);
                 String versionIde = "";

                 // The value counts the preferred keyboards, formatted for the default locale:
                 // three keyboards give "3", and an empty list gives "1".
                 List<RegionInfo> apps = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getPreferredKeyboards();

                 // an empty list is still shown as one entry
                 if (!apps.isEmpty()) {
                                 versionIde = NumberFormat
                                                 .getNumberInstance()
                                                 .format(apps.size());

                 } else {
                        versionIde = NumberFormat
                                 .getNumberInstance()
                                 .format(1L);
                  }

                 items.add(
                     new Item(
                             launcherVersion,
                             versionIde
                     )
                 );

                 // The permissions and toggle-option rows carry an empty value, so only their
                 // title shows.
                 String regionTitle = getResources().getString(ResourceIds.stringPermissions);
                 items.add(
                     new Item(
                             regionTitle,
                             ""
                     )
                 );



                    if (FeatureFlags.getInstance().isExtendedFeatureEnabled() || GlobalFunctions.isNewsChannelEnabled()) {
                            String feedTitle = getResources().getString(ResourceIds.stringToggleOptions);

                        items.add(
                                         new Item(
                                                         feedTitle,
                                                         ""
                                         )
                          );
                    }

                 // The title is formatted with the format argument, and onItemClick rebuilds the
                 // same string to recognize this row. The checked state mirrors
                 // settings.isEnabled().
                 if (settings.isWlanP2pConnectivityEnabled()) {
                           items.add(
                                         new CheckedItem(
                                                 getString(ResourceIds.stringReceiverToggle,
                                                 getString(ResourceIds.stringFormatArgument)),
                                                 settings.isEnabled()
                                     )
                                 );
                  }

                  items.add(
                        new Item(
                                getResources().getString(ResourceIds.stringAppSettings),
                                ""
                        )
                  );

                return items;
          }
    /**
     * Maps a clicked row's title to a new sub-page fragment by comparing it with each localized
     * title in turn. A null or unknown title, such as the receiver toggle's, yields null. A
     * non-null fragment receives this page's listener so it can navigate onward.
     */
    private Fragment createFragment(String title) {
             PageFragment fragment = null;
             String regionTitle = getString(ResourceIds.stringRegion);
             String navigationTitle = getString(ResourceIds.stringFavoriteNavigation);
             String keyboardsTitle = getString(ResourceIds.stringKeyboards);
             String permissionsTitle = getString(ResourceIds.stringPermissions);
             String togglesTitle = getString(ResourceIds.stringToggleOptions);
             // Built with the format argument, which the string does not use, so this matches the
             // plain title of the app settings row in buildItems.
             String appSettingsTitle = getString(ResourceIds.stringAppSettings,  getString(ResourceIds.stringFormatArgument));
             if (title != null) {
                if (title.equals(regionTitle)) {
                                    fragment = new RegionSelectionFragment();
                              } else if (title.equals(navigationTitle)) {
                                    fragment = new FavoriteNavigationFragment();
                              } else if (title.equals(keyboardsTitle)) {
                                    fragment = new KeyboardsFragment();
                              } else if (title.equals(permissionsTitle) ) {
                                    fragment = new PermissionsFragment();

                              } else if (title.equals(togglesTitle)) {
                                    fragment = new ToggleOptionsFragment();
                              } else if (title.equals(appSettingsTitle)) {
                                            fragment = new AppSettingsFragment();
                              }
             }

             if (fragment != null) {
                      fragment.setListener(listener);
             }

             return fragment;
   }

     // a refresh requested while one is running is run again afterwards
     private void refreshList() {
             // Several calls during one rebuild collapse into a single extra pass. Before
             // onCreateView the adapter is null and nothing is built, but the flags are still
             // reset.
             if (!refreshing) {
                   refreshing = true;

                  if (adapter != null) {
                        // Clearing and then adding all rows replaces the whole list; with
                        // ArrayAdapter's default notifyOnChange, each of the two calls notifies
                        // the ListView.
                        adapter.clear();
                        adapter.addAll(buildItems());
              }

              refreshing = false;
              if (refreshQueued) {
                        // Cleared before recursing, so a request made during the repeat pass
                        // queues one more pass instead of being lost.
                        refreshQueued = false;
                        refreshList();
               }
             } else {
                   refreshQueued = true;
            }
     }
	@Override
        public void onChanged(ApplicationRepository.ChangeType changeType) {
                Runnable r = new Runnable() {
                       public void run() {
                           refreshList();
                      }
                 };

                 // Repository callbacks may arrive on any thread, but the adapter and its ListView
                 // must change on the main thread. Off-main calls are therefore posted to the main
                 // looper; main-thread calls run at once.
                 if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(r);
                  } else {
                            r.run();
                  }
          }


    @Override
    public String getTitle(Context context) {
             return context.getResources().getString(ResourceIds.stringSettingsTitle);
    }
	
	/**
	 * ListenerSource callback from the private controller registered in onAttach; it rebuilds the
	 * list directly.
	 */
	@Override
	public void onChanged() {
             refreshList();
    }
	

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.drawableSettings);
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public int getType() {
        return 47806;
    }

    @Override
    public Fragment getFragment(Context context) {
        // The menu entry's page is this same fragment instance.
        return this;
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK marks the header for refresh, which then happens on the next onResume.
        if (requestCode == 0x61F) {
            if (resultCode == Activity.RESULT_OK) {
                 needsHeaderRefresh = true;
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The attaching context is kept for the adapter, the footer view and the receiver toggle.
        // Registering here and unregistering in onDetach keeps the preference and controller
        // listeners active only while the page is attached.
        this.context = activity;
        this.settings = PreferenceStore.getInstance(context);
        this.settings.registerPreferenceListener(this);

        ServiceLocator.getPrivateController().addListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(LayoutIds.layoutSettingsList, container, false);
        ((MainPageHeaderView) fragmentView.findViewById(ViewIds.viewIdHeader)).setListener(listener);
        listView = (ListView) fragmentView.findViewById(ViewIds.viewIdSettingsList);

        // getView inflates its own layout for each row type, so the resource passed here is not
        // the one the rows use.
        adapter = new SettingsAdapter(context, LayoutIds.layoutSimpleRow);
        listView.setAdapter(adapter);
        listView.addFooterView(new View(context));
        listView.setOnItemClickListener(this);

        return fragmentView;
    }

    @Override
    public void onDetach() {
        settings.unregisterPreferenceListener(this);
        ServiceLocator.getPrivateController().removeListener(this);
        super.onDetach();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used directly as an adapter index; no header views are added, so list and
        // adapter positions coincide for the rows.
        Item item = adapter.getItem(position);

        if (item != null) {
            String itemTitle = item.getTitle();
            // The toggle row is recognized by rebuilding its formatted title, the same string
            // buildItems used.
            if (itemTitle.equals(getString(ResourceIds.stringReceiverToggle, getString(ResourceIds.stringFormatArgument)))) {
                // checked state as toggled by the list view
                boolean newIsChecked = listView.getCheckedItemPositions().get(position);
                // The new state goes to preferences and to the private controller before the
                // receiver is switched.
                settings.setEnabled(newIsChecked);
                ServiceLocator.getPrivateController().setActive(newIsChecked);

                if (newIsChecked) {
                    // The Bluetooth receiver, which starts the launcher, is enabled with the
                    // feature and disabled without it.
                    BluetoothReceiverToggle.enableReceiver(context);
                } else {
                    BluetoothReceiverToggle.disableReceiver(context);
                }
            } else if (createFragment(itemTitle)!= null) {
                    // The first createFragment call only tests that the title maps to a page; the
                    // fragment actually shown is a second, fresh instance.
                    listener.showFragment(createFragment(item.getTitle()), true);
            }
        }
    }


    @Override
    public void onPause() {
        try {
            // Mirrors the addChangeListener in onResume, so the repository stops calling back
            // while the page is paused. A NoRegionException from the lookup is only logged.
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().removeChangeListener(this);
        } catch (NoRegionException ex) {
            Log.e("mySPIN:SettingsFrag", "Region not set, but trying to request apps.", ex);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repository changes made while paused were not delivered, so the list is rebuilt on every
        // resume.
        refreshList();

        if (needsHeaderRefresh) {
            // The reset is posted, not run inline, so it happens after onResume returns. The flag
            // is cleared inside the task, so a second resume before the task runs posts a second
            // reset.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    needsHeaderRefresh = false;
                    listener.onReset();
                }
            });
        }

        try {
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().addChangeListener(this);
        } catch (NoRegionException ex) {
            Log.e("mySPIN:SettingsFrag", "Region not set, but trying to request apps.", ex);
        }
    }

    /**
     * Adds the favorite navigation row only when a favorite app is set. Its value is the
     * embedded-navigation label when the favorite equals the repository's current app, and
     * otherwise the app's localized name from its extras. A NoRegionException leaves the row out
     * and is logged.
     */
    private void addNavigationEntry(ArrayList<Item> items) {
        try {
            LauncherApplication embeddedNavigationApp = MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getCurrentApp();
            LauncherApplication favoriteNavigationApp = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getNavigationApp();
            if (favoriteNavigationApp != null) {
                String title = getResources().getString(ResourceIds.stringFavoriteNavigation);
                 String value = favoriteNavigationApp.equals(embeddedNavigationApp)
                        ? getResources().getString(ResourceIds.stringEmbeddedNavigation)
                        : LocaleUtils.getLocalizedString(favoriteNavigationApp.getExtras(), favoriteNavigationApp.getVersion());
                items.add(new Item(title, value));
            }
        } catch (NoRegionException ex) {
            Log.e("mySPIN:SettingsFrag", "Could not get the embedded navigation app or set a new favorite navigation.", ex);
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any preference key change rebuilds the whole list, including the receiver toggle row,
        // whose state comes from settings.isEnabled().
        refreshList();
    }

}
