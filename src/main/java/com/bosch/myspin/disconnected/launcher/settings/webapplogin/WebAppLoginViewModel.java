/*
 * Holds the login state of web apps for the settings screens. apps is a LiveData of the current
 * repository's web apps with login, sorted by localized title and refreshed while observed and on
 * repository changes. AllItemsLiveData and FilteredItemsLiveData observe it and rebuild
 * WebAppLoginItem lists by matching each app's account managers with stored login providers.
 * performLoginAction starts login, logout or refresh on an item's single account, with this view
 * model as listener; onAuthorizationDone then reloads both lists so the result shows. Both item
 * lists are created on first request and reused afterwards.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.keyboardlib.AppIconResolver;
import com.bosch.myspin.keyboardlib.LocaleUtils;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.AuthError;
import com.bosch.myspin.launcherlib.AuthorizationListener;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.myspinui.LoginProvider;
import com.bosch.myspin.myspinui.WebAppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebAppLoginViewModel extends AndroidViewModel implements AuthorizationListener {

    /**
     * Created eagerly and shared by both item lists. It becomes active, and so starts listening to
     * the repository, only while one of those lists has an active observer, because a
     * MediatorLiveData observes its sources only while it is active itself.
     */
    private MutableLiveData<List<LauncherApplication>> apps = new AppListLiveData();

    private AllItemsLiveData allItems;

    private FilteredItemsLiveData filteredItems;


    public WebAppLoginViewModel(Application application) {
        super(application);
    }

    @Override
    public void onAuthorizationDone(AccountManager account, AuthError error) {
        // Both lists are reloaded on success and on error, replacing items that performLoginAction
        // set to PROCESSING with fresh ones built from the accounts; an error is only logged.
        if (allItems != null) {
            allItems.reload();
        }
        if (filteredItems != null) {
            filteredItems.reload();
        }
        if (error != null) {

            Log.w("MySpin:WebAppLogin", "Request for " + account.getUserName() + " was unsuccessful: " + error.toString());

        }
    }

    LiveData<List<WebAppLoginItem>> getAllItems() {
        if (allItems == null) {
            allItems = new AllItemsLiveData();
        }
        return allItems;
    }


    /**
     * One FilteredItemsLiveData serves every app. A call with a different appId retargets it and
     * reloads, so every earlier observer of the returned LiveData then sees the new app's items.
     */
    LiveData<List<WebAppLoginItem>> getItemsForApp(String appId) {
        if (filteredItems == null) {
            filteredItems = new FilteredItemsLiveData(appId);
        } else {
            filteredItems.setAppId(appId);
        }
        return filteredItems;
    }

    /**
     * Acts only when the item wraps exactly one account; otherwise it just logs. The item is
     * marked PROCESSING before the call so the row shows a spinner. Because PROCESSING falls into
     * the default branch, a second tap while it is set does nothing.
     */
    void performLoginAction(Context context, WebAppLoginItem appItem) {
        List<AccountManager> apps = appItem.getApps();
        if (apps.size() == 1) {
            AccountManager app = apps.get(0);
            switch (appItem.getState()) {
                case LOGIN_REQUIRED:
                case LOGIN_RECOMMENDED:
                case LOGGED_OUT:
                    appItem.setState(WebAppLoginItem.LoginState.PROCESSING);
                    app.login(context, this);
                    break;
                case LOGGED_IN:
                    appItem.setState(WebAppLoginItem.LoginState.PROCESSING);
                    app.logout(this);
                    break;
                case REFRESH_NEEDED:
                    appItem.setState(WebAppLoginItem.LoginState.PROCESSING);
                    app.refreshLoginState(this);
                    break;
                default:
                    // ignore
                    break;
            }
        } else {
            Log.w("MySpin:WebAppLogin", "Multiple login in item. Therefore no action can be performed");
        }
    }

    /**
     * Holds the sorted web apps with login from the repository that AppListRegionManager currently
     * returns, and listens to that repository's changes while active.
     */
    private class AppListLiveData extends MutableLiveData<List<LauncherApplication>>
            implements ApplicationRepository.ChangeListener {

        @Override
        public void onChanged(ApplicationRepository.ChangeType changeType) {
            refreshApps();
        }

        /**
         * Even without a repository an empty list is posted, so observers get an empty result
         * instead of stale apps. postValue delivers later on the main thread, so getValue right
         * after this call may still return the previous list.
         */
        private void refreshApps() {
            List<LauncherApplication> appsList = new ArrayList<>();

            ApplicationRepository currentRepository =
                    AppListRegionManager.getInstance().getUpdateRequest();

            if (currentRepository!=null) {
               appsList.addAll(currentRepository.getWebAppsWithLogin());

               Collections.sort(appsList, new Comparator<LauncherApplication>() {
                     @Override
                     public int compare(LauncherApplication app1, LauncherApplication app2) {
                        if (app1 != null && app2 != null) {
                          String title1 = LocaleUtils.getLocalizedString(app1.getExtras(), app1.getVersion());
                          String title2 = LocaleUtils.getLocalizedString(app2.getExtras(), app2.getVersion());

                          if (title1 != null && title2 != null) {
                              return title1.compareToIgnoreCase(title2);
                          }
                      }

                      return 0;
                     }
               });
            } else {
                Log.w("MySpin:WebAppLogin", "Can't retrieve AppListManager => empty list.");
            }

            postValue(appsList);
        }

        @Override
        protected void onActive() {
            super.onActive();
            // Refreshes before registering, so the first observer gets current data even if no
            // repository change follows.
            refreshApps();

            ApplicationRepository currentRepository =
                    AppListRegionManager.getInstance().getUpdateRequest();

            if (currentRepository!=null) {
                currentRepository.addChangeListener(this);
            } else {
                Log.w("MySpin:WebAppLogin", "Can't retrieve AppListManager.");
            }
        }

	@Override        
	protected void onInactive() {
            super.onInactive();

            ApplicationRepository currentRepository =
                    AppListRegionManager.getInstance().getUpdateRequest();

            if (currentRepository!=null) {
                currentRepository.removeChangeListener(this);
            } else {
                Log.w("MySpin:WebAppLogin", "Can't retrieve AppListManager.");
            }
        }
    }

    /**
     * Login items for one app, identified by package name; rebuilt when apps changes or when the
     * app id changes.
     */
    class FilteredItemsLiveData extends MediatorLiveData<List<WebAppLoginItem>> {

        private String appId;

        FilteredItemsLiveData(String appId) {
            this.appId = appId;
            // The first reload runs before addSource, while apps may still hold no value; the
            // source observer rebuilds once apps delivers one.
            reload();

            addSource(apps, new Observer<List<LauncherApplication>>() {
                @Override
                public void onChanged(List<LauncherApplication> launcherApplications) {
                    reload();
                }
            });
        }

        void setAppId(String appId) {
            this.appId = appId;
            reload();
        }

        private void reload() {

            List<AccountManager> accounts = null;

            if (apps.getValue() != null) {
                // Accounts come from the app whose package name equals appId. If several apps
                // match, the last one wins; if none matches, the list ends up empty.
                for (LauncherApplication app : apps.getValue()) {
                    if (app.getPackageName().equals(appId)) {
                        accounts = app.getAuthProviders();
                    }
                }
            }

            Context context = WebAppLoginViewModel.this.getApplication().getApplicationContext();
            Map<AccountManager, LoginProvider> loginProviderMap = new HashMap<>();
            List<LoginProvider> providers = WebAppSettings.getLoginProviders(context);

            // Providers are keyed by their account manager, so each account can find its stored
            // provider; this relies on AccountManager's equals and hashCode.
            for (LoginProvider provider : providers) {
                if (provider.getWebApp().getPackageName().equals(appId)) {
                    loginProviderMap.put(provider.getLogin(), provider);
                }
            }

            List<WebAppLoginItem> loginItems = new ArrayList<>();

            if ( accounts != null) {
               for (AccountManager app : accounts) {
                      LoginProvider loginProvider = loginProviderMap.get(app);
                        // Accounts with a stored provider use the provider-aware constructor. Both
                        // kinds get no icon and show the account's user name.
                        if (loginProvider != null) {
                          loginItems.add(
                                 new WebAppLoginItem(app, loginProvider, appId, null, app.getUserName())
                             );
                        } else {
                          loginItems.add(
                              new WebAppLoginItem(app, appId, null, app.getUserName())
                      );
                }
            }
          } else {
               Log.w("MySpin:WebAppLogin", "No WebAppLogin for this appID.");}

                // setValue requires the main thread, so reload may only run there.
                setValue(loginItems);
          }
        }


    /**
     * Login items for every web app with login: one item per app, covering all of its accounts.
     */
    class AllItemsLiveData extends MediatorLiveData<List<WebAppLoginItem>> {
            AllItemsLiveData() {
                reload();

                addSource(apps, new Observer<List<LauncherApplication>>() {
                    @Override
                    public void onChanged(List<LauncherApplication> launcherApplications) {
                        reload();
                    }
                });
            }

            private void reload() {
                List<WebAppLoginItem> loginItems = new ArrayList<>();
                Context context = WebAppLoginViewModel.this.getApplication().getApplicationContext();

                // Groups stored providers by their web app, so two providers for the same app land
                // in one list; lookups by LauncherApplication rely on its equals and hashCode.
                Map<LauncherApplication, List<LoginProvider>> loginProvidersByApp = new HashMap<>();

                for (LoginProvider loginProvider : WebAppSettings.getLoginProviders(context)) {
                    LauncherApplication key = loginProvider.getWebApp();

                    List<LoginProvider> loginProviders = loginProvidersByApp.get(key);

                    if (loginProviders == null) {
                        loginProviders = new ArrayList<>();
                        loginProvidersByApp.put(key, loginProviders);
                    }

                    loginProviders.add(loginProvider);
                }

                List<LauncherApplication> accounts = apps.getValue();

                if (accounts != null) {
                    for (LauncherApplication app : accounts) {
                        List<AccountManager> accountManagers = app.getAuthProviders();

                        // Apps that return null auth providers get no row; each item carries the
                        // app's resolved icon and its localized name.
                        if (accountManagers != null) {
                            Drawable icon = AppIconResolver.resolve(app, context);
                            String name = LocaleUtils.getLocalizedString(app.getExtras(), app.getVersion());
                            List<LoginProvider> loginProviders = loginProvidersByApp.get(app);

                            if (loginProviders != null) {
                                loginItems.add(
                                         new WebAppLoginItem(accountManagers, loginProviders, app.getPackageName(), icon, name)
                                 );
                            } else {
                                loginItems.add(
                                         new WebAppLoginItem(accountManagers, app.getPackageName(), icon, name)
                                           );
                            }
                        }
                    }
                }

                setValue(loginItems);
            }
    }
}
