/*
 * Decides how a navigate-to request is served. It uses embedded navigation through the HMI
 * callbacks, launches a navigation app from the whitelist, or, as a fallback, restarts the launch
 * request's intent. The public Bundle entry points unwrap a request, call a synchronized initiate
 * method and wrap its boolean under KEY_NAV_TO_RESULT. Each initiate method checks the connection
 * and validates the destination. It then gives navigateWith a callback that knows how to deliver
 * that destination, and navigateWith calls at most one of its methods. findNavigationApp and
 * isEmbeddedNavToAvailable serve both the dispatch and getNavigateToState, so setDisabled affects
 * the chosen route and the reported state alike.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.bosch.myspin.serverimpl.service.AppIntentProvider;
import com.bosch.myspin.serverimpl.service.ServiceEventListener;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.util.List;

/**
 * Helper class reacting on mySPIN navigation API calls.
 * It launches navigation apps or initiates embedded navigation.
 */
public class EmbeddedNavigation {

    private final static Logger2.LogCategory logCategory = Logger2.LogCategory.NavigateTo;
    /**
     * Shared by both initiate methods; the validator rejects bad destinations before navigateWith
     * is ever reached.
     */
    private final NavigationDestinationValidator destinationValidator = new NavigationDestinationValidator();
    private final ServiceEventListener connectionService;
    private final AppIntentProvider appServiceHandler;
    /**
     * Starts false, so embedded navigation is allowed until setDisabled(true) is called; it is
     * read on every isEmbeddedNavToAvailable call.
     */
    private boolean embeddedNavDisabled;

    public EmbeddedNavigation(final ServiceEventListener connectionService, final AppIntentProvider appServiceHandler) {
        // the listener instance is created but not kept
        new NavigationListener.Stub() {
            // Each override forwards to the private method of the same purpose on this instance,
            // so it behaves like the matching Bundle entry point.
            @Override
            public boolean navigateToAddress(final Bundle placemark) {
                return EmbeddedNavigation.this.initiateNavigationByAddress(placemark);
            }

            @Override
            public boolean navigateToLocation(final Location location, final String description) {
                return EmbeddedNavigation.this.initiateNavigationByLocation(location, description);
            }

            @Override
            public int getNavigateToState() {
                return EmbeddedNavigation.this.getNavigateToState();
            }
        };
        this.connectionService = connectionService;
        this.appServiceHandler = appServiceHandler;
    }

    /**
     * Find the navigation app matching the preference entry, or the first available one.
     */
    private AppLookupResult findNavigationApp(final String preferenceString) {
        Logger2.logInfo(logCategory, "NavigateToHandler/findNavigationAppIntent(" + preferenceString +")");
        // Starts with intent null and favoriteFound false; the loop below fills it in.
        final AppLookupResult hit = new AppLookupResult();
        // A null app list gives an empty result: intent null, favoriteFound false.
        final List<WhitelistApp> apps = this.connectionService.getWhitelist();
        if (null != apps) {
            for (WhitelistApp entry: apps) {
                if (entry.isNavigationApp()) {
                    // An app the provider gives no launch intent for is skipped entirely, even
                    // when it is the preferred one, so the lookup then falls back to the first
                    // launchable app.
                    Intent intent = appServiceHandler.getLaunchIntent(entry);
                    // Only navigation apps that yield a launch intent count. The first one becomes
                    // the fallback.
                    if (null != intent) {
                        if (null == hit.intent) {
                            // we found the first possible hit, preselect it
                            hit.intent = intent;
                        }
                        // A null preference never matches, so for null the whole list is scanned
                        // and the first hit is returned.
                        if (entry.getAppIdentifier().equals(preferenceString)) {
                            // unconditional return value
                            Logger2.logInfo(logCategory, "NavigateToHandler/findNavigationApp->found favorite: "
                                    + entry.getAppIdentifier());
                            // The favorite's intent replaces the preselected first hit. Example:
                            // launchable apps A then B with preference B; A is preselected, then B
                            // overwrites it and favoriteFound becomes true.
                            hit.intent = intent;
                            hit.favoriteFound = true;
                            return hit;
                        }
                    }
                }
            }
        }
        // Reached only when no entry matched the preference; intent is then the first launchable
        // navigation app, or null.
        if (null == hit.intent) {
            Logger2.logInfo(logCategory, "NavigateToHandler/findNavigationAp: nothing found!");
        } else {
            Logger2.logInfo(logCategory, "NavigateToHandler/findNavigationApp->get first hit");
        }
        return hit;
    }

    /**
     * Main dispatcher logic, either starts a navigation app or sends the embedded navigation settings.
     * The logic is
     * - embedded navigation is used if available and either forced by the preference or no favorite app was found
     * - otherwise the favorite or first found navigation app is used
     * - otherwise the map selection is opened
     *
     * @param callback receives the chosen kind of navigation
     * @return true if navigation was initiated
     */
    private boolean navigateWith(final NavigationCallback callback) {
        // get preference from settings
        String pref = null;
        // With no display config the preference stays null, and neither the favorite nor the
        // forced-embedded case can occur.
        if (null != this.connectionService.getLaunchRequest()) {
            // The target name is compared both against app identifiers and against the embedded
            // marker below.
            pref = this.connectionService.getLaunchRequest().getTargetName();
        }
        // try to find a preselected or first possible app
        final AppLookupResult app = this.findNavigationApp(pref);
        // Worked cases with embedded navigation available: a preference matching app X gives app
        // X, the marker gives embedded, and no preference gives embedded. Without embedded
        // navigation, the found intent is used whatever the preference.
        final boolean forceEmbedded = "#EMBEDDED_NAVIGATION".equals(pref);
        // When embedded navigation is available it wins, unless a favorite app matched and the
        // preference does not force embedded.
        if (isEmbeddedNavToAvailable() && (forceEmbedded || !app.favoriteFound)) {
            callback.onEmbeddedNavigation();
            return true;
        }
        // Reached when embedded navigation is unavailable or a favorite was found; in the latter
        // case intent is the favorite's.
        if (app.intent != null) {
            callback.onAppNavigation(app.intent);
            return true;
        }
        // no app/embedded nav available, fallback into map selection
        if (null != this.connectionService.getLaunchRequest()) {
            // The Intent copy constructor keeps the flag and extra set here off the stored launch
            // request.
            final Intent intent = new Intent(this.connectionService.getLaunchRequest().getIntent());
            // NEW_TASK is needed to start an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.bosch.myspin.EXTRA_LAUNCHER_HANDLE_ERROR", -1);
            this.connectionService.getContext().startActivity(intent);
        }
        // Returns false even when the map selection was opened.
        return false;
    }

    /**
     * Determine the current navigate-to state.
     *
     * @return 0 if navigation is possible, -1 if no navigation is available, -2 if not connected
     */
    private synchronized int getNavigateToState() {
        Logger2.logInfo(logCategory, "NavigateToHandler/getNavigateToState");
        int state;
        // States: -2 when the protocol is not active, 0 when any navigation app or embedded
        // navigation exists, and -1 otherwise.
        if (connectionService.isConnected()) {
            // A null preference only checks that some navigation app can be launched.
            final AppLookupResult app = findNavigationApp(null);
            boolean functionAvailable = app.intent != null;
            if (functionAvailable || isEmbeddedNavToAvailable()) {
                // either app or embedded navigation available
                state = 0;
            } else {
                state = -1;
            }
        } else {
            state = -2;
        }
        return state;
    }

    /**
     * Launch the selected navigation app, or embedded navigation.
     *
     * @param placeMark the destination address
     * @return true on success
     */
    private synchronized boolean initiateNavigationByAddress(final Bundle placeMark) {
        Logger2.logInfo(logCategory, "NavigateToHandler/initiateNavigationByAddress() called with: placeMark = [" + placeMark + "]");
        // Stays false when not connected or when the place mark is invalid; otherwise it takes
        // navigateWith's result.
        boolean navigationInitiated = false;
        // Connection is checked before the place mark is validated. Normalizing happens before
        // dispatch, so both callbacks read normalized fields.
        if (!connectionService.isConnected()) {
            Logger2.logWarning(logCategory, "NavigateToHandler/initiateNavigationByAddress() cannot process the request, reason: not connected to mySPIN Device");
        } else if (!destinationValidator.isValidPlaceMark(placeMark)) {
            Logger2.logWarning(logCategory, "NavigateToHandler/initiateNavigationByAddress() cannot process the request, reason: provided place mark is invalid.");
        } else {
            destinationValidator.normalizePlaceMark(placeMark);
            // The callback captures placeMark, and navigateWith runs only one of its methods per
            // call.
            navigationInitiated = navigateWith(new NavigationCallback() {
                // The description is read once, when the callback is created after normalization.
                final String description = placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION");

                @Override
                public void onAppNavigation(Intent intent) {
                    Logger2.logInfo(logCategory, "NavigateToHandler/initiate app navigate to");
                    launchAtPlaceMark(intent, placeMark, description);
                }

                @Override
                public void onEmbeddedNavigation() {
                    Logger2.logInfo(logCategory, "NavigateToHandler/initiate embedded navigate to");
                    // Placemark3 keeps the fields in the order the stacks write them: country, region, postcode,
                    // city, street, house number, cross street.
                    Placemark3 embeddedPlaceMark = new Placemark3();
                    embeddedPlaceMark.setName(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY"));
                    embeddedPlaceMark.setDescription(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION"));
                    embeddedPlaceMark.setAddress(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY"));
                    embeddedPlaceMark.setPhoneNumber(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE"));
                    embeddedPlaceMark.setCountryCode(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET"));
                    embeddedPlaceMark.setPostalCode(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET"));
                    embeddedPlaceMark.setCity(placeMark.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO"));
                    // The description sent here was read when the callback was built, after
                    // normalization.
                    connectionService.getHmiCallbacks().initiateNavigationByAddress(embeddedPlaceMark, description);
                }
            });
        }
        return navigationInitiated;
    }

    /**
     * Launch the selected navigation app, or embedded navigation.
     *
     * @param location representing the navigation destination
     * @param description the description of the destination
     * @return true on success
     */
    private synchronized boolean initiateNavigationByLocation(final Location location, final String description) {
        Logger2.logInfo(logCategory, "NavigateToHandler/initiateNavigationByLocation");
        // Stays false on the two rejection paths, so the caller cannot tell them apart from the
        // result alone.
        boolean navigationInitiated = false;
        if (!connectionService.isConnected()) {
            Logger2.logWarning(logCategory, "NavigateToHandler/initiateNavigationByLocation cannot process the " +
                    "request, reason: not connected to mySPIN Device");
        } else if (!destinationValidator.isValidLocation(location)) {
            Logger2.logWarning(logCategory, "NavigateToHandler/initiateNavigationByLocation cannot process the" +
                    " request, reason: provided location is invalid.");
        } else {
            // Unlike the address path, the location is not normalized, and the description comes
            // straight from the caller.
            navigationInitiated = navigateWith(new NavigationCallback() {
                @Override
                public void onAppNavigation(Intent intent) {
                    Logger2.logInfo(logCategory, "NavigateToHandler/initiate app navigate to");
                    launchAtPosition(intent, location, description);
                }

                @Override
                public void onEmbeddedNavigation() {
                    Logger2.logInfo(logCategory, "NavigateToHandler/initiate embedded navigate to");
                    // The description can be the empty default that navigateByLocation supplies
                    // when the request has none.
                    connectionService.getHmiCallbacks().initiateNavigationByLocation(location.getLongitude(), location.getLatitude(), description);
                }
            });
        }
        return navigationInitiated;
    }

    /**
     * Check if embedded navigation is available.
     * @return true if available
     */
    private boolean isEmbeddedNavToAvailable() {
        // Both navigateWith and getNavigateToState rely on this, so disabling changes the dispatch
        // and the reported state together.
        Logger2.logInfo(logCategory, "NavigateToHandler/isEmbeddedNavToAvailable");
        // The local flag is checked first, so a disabled handler never asks the settings.
        return !embeddedNavDisabled && connectionService.getHmiCallbacks().hasNavigationCapability();
    }

    /**
     * Reports getNavigateToState's value (0, -1 or -2) in a new Bundle under KEY_NAV_TO_STATE.
     */
    public synchronized Bundle getNavigateToStateBundle() {
        final int state = getNavigateToState();
        final Bundle b = new Bundle();

        b.putInt("KEY_NAV_TO_STATE", state);
        return b;
    }

    public synchronized Bundle navigateByAddress(final Bundle b) {
        // The nested address bundle is passed on as is; the validator decides whether it can be
        // used.
        boolean result = initiateNavigationByAddress(b.getBundle("KEY_DEST_ADDRESS"));
        // The response always holds KEY_NAV_TO_RESULT, which is false whenever the request was
        // rejected.
        final Bundle response = new Bundle();
        response.putBoolean("KEY_NAV_TO_RESULT", result);
        return response;
    }

    public synchronized Bundle navigateByLocation(final Bundle b) {
        // A missing description defaults to an empty string, so this entry point never passes
        // null. A missing location gives null to the validator.
        boolean result = initiateNavigationByLocation(b.getParcelable("KEY_DEST_LOCATION"),
                b.getString("KEY_DEST_DESCRIPTION", ""));
        final Bundle response = new Bundle();
        response.putBoolean("KEY_NAV_TO_RESULT", result);
        return response;
    }

    /**
     * Disable or enable embedded navigation.
     */
    public void setDisabled(final boolean disabled) {
        // The flag is read on each availability check, so the change applies to the next request
        // or state query.
        this.embeddedNavDisabled = disabled;
    }

    /**
     * Used by the app callback of initiateNavigationByLocation with the intent found by
     * findNavigationApp.
     */
    public synchronized void launchAtPosition(final Intent intent, final Location location,
                                                                       final String description) {
        // The lookup intent is copied, so the extras are added to the copy only.
        final Intent newintent = new Intent(intent);
        newintent.putExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_LOCATION", location);
        newintent.putExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", description);
        // Started from the connection service's context; the flags are whatever the looked-up
        // intent already carries.
        this.connectionService.getContext().startActivity(newintent);
    }

    /**
     * Used by the app callback of initiateNavigationByAddress; every key of the place mark bundle
     * reaches the launched app as an extra.
     */
    public synchronized void launchAtPlaceMark(final Intent intent, final Bundle bundle,
                                                                      final String description) {
        final Intent newintent = new Intent(intent);
        // The place mark extras are added first, so the description extra overwrites any
        // description already in the bundle.
        newintent.putExtras(bundle);
        newintent.putExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", description);
        this.connectionService.getContext().startActivity(newintent);
    }

    /**
     * Lets navigateWith choose the route while each initiate method decides how its own
     * destination is delivered.
     */
    private interface NavigationCallback {
        void onAppNavigation(final Intent intent);
        void onEmbeddedNavigation();
    }

    /**
     * intent is null when no navigation app was found. favoriteFound is true only when intent
     * belongs to the preferred app.
     */
    private class AppLookupResult {
        private Intent intent;
        private boolean favoriteFound;
    }
}
