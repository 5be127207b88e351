package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Pair;

import com.bosch.myspin.serverimpl.service.AppIntentProvider;
import com.bosch.myspin.serverimpl.service.ForegroundMonitor;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DeepHmiManager is responsible for processing high-level messages, which involves app launch on the screen,
 * icon processing and whitelist handling.
 */
public class DeepHmiManager implements AppStartQueue.Listener {

    /**
     * For logging
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.DeepHMIIntegration;

    private final DeepHmiListener listener;

    private final ForegroundMonitor whitelistManager;
    private final NavigationLauncher appLauncher;

    private final KeyLayoutCallback screenAllocator;
    private final AppIntentProvider intentResolver;
    private final ControlModeChecker connectionStatus;

    /**
     * Start requests are serialized through this queue; it calls back into processRequest one
     * request at a time, and the next one runs only after onAppStartRequestCompleted is reported
     * for the current one.
     */
    private final AppStartQueue startRequestProcessor = new AppStartQueue(this);

    private FrameScheduler iconThread;
    /**
     * Read once into a local before posting, because onDeviceDisconnected can null it from another
     * thread between a check and the post.
     */
    private Handler iconHandler; // handler of the icon request thread, set while a device is connected

    /**
     * Package-private and non-final so the encoder and loader can be replaced, for example in
     * tests.
     */
    IconCompressor iconEncoder = new IconCompressor();
    IconBitmapLoader iconLoader = new IconBitmapLoader();

    public interface NavigationLauncher {
        void launchDefault(WhitelistApp app, int displayId, Intent intent);
        void launchAtPosition(
                WhitelistApp app,
                int displayId,
                Intent intent,
                NavigateToPositionAction request);
        void launchAtPlaceMark(
                WhitelistApp app,
                int displayId,
                Intent intent,
                NavigateToPlaceMarkRequest request);
        void onScreenReleased();
    }

    /**
     * Listener to deliver data to the HMI.
     */
    public interface DeepHmiListener {
        /**
         * Method for informing someone (the HMI) on the head-unit about the results
         * of an direct app start request.
         * @param appIdentifier
         * String identifier of the app
         * @param status
         * Result of the app launch
         */
        void reportStartStatus(String appIdentifier, LaunchResult status);

        /**
         * The whitelist data for the device.
         * @param packets
         * list with an AppInformation2 instances
         */
        void deliverWhitelist(List<AppInformation2> packets);

        /**
         * Icon for the specific app.
         *
         * @param data
         * Object with all required information (icon and meta data) bundled for the HMI.
         */
        void deliverIcon(IconData data);
    }

    public DeepHmiManager(
            final DeepHmiListener listener,
            final ForegroundMonitor whitelistManager,
            final NavigationLauncher appLauncher,
            final KeyLayoutCallback screenAllocator,
            final AppIntentProvider intentResolver,
            final ControlModeChecker connectionStatus) {
        this.listener = listener;
        this.whitelistManager = whitelistManager;
        this.appLauncher = appLauncher;
        this.screenAllocator = screenAllocator;
        this.intentResolver = intentResolver;
        this.connectionStatus = connectionStatus;
    }

    /**
     * Posts the supplied {@code runnable} to the icon request background thread. Logs a diagnostic
     * if the handler is missing, which indicates that no device is connected.
     */
    private void dispatchOnIconHandler(Runnable runnable) {
        Logger2.logInfo(logCategory, "DeepHmiManager/dispatchTaskOnIconRequestHandler called");

        // handler may be null if connection has been stopped in the meantime
        Handler handler = iconHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Logger2.logInfo(logCategory, "DeepHmiManager/dispatchTaskOnIconRequestHandler could not dispatch, handler is not initialized");
        }
    }

    /**
     * Reports InProgress before the screen is allocated, so the HMI sees the request as started
     * even while allocation is still pending. The final status is left to whoever calls
     * onAppStartRequestCompleted after the launch.
     */
    private void launchApp(final AppLaunchConfig config, final WhitelistApp app, final Intent intent) {
        listener.reportStartStatus(config.getAppIdentifier(), LaunchResult.InProgress);
        screenAllocator.onBoundsChanged(config.getScreenId(), config.getRegion(), new LauncherCallback() {
            @Override
            public void onResult(int displayId) {
                // The options type is read again inside the callback; the casts below rely on
                // getOptions returning the matching request subclass for each kind.
                DisplayOptions.NavigationKind optionsKind = config.getOptions().getOptionsType();
                Logger2.logInfo(logCategory,
                        "DeepHmiManager/launchApp/onScreenAllocated for screenId = " +
                                displayId +
                                ", optionsType = " +
                                optionsKind);
                switch (optionsKind) {
                    case None:
                        appLauncher.launchDefault(app, displayId, intent);
                        break;
                    case NavigateToPositionOnly:
                        NavigateToPositionAction positionRequest =
                                (NavigateToPositionAction) config.getOptions();
                        appLauncher.launchAtPosition(app, displayId, intent, positionRequest);
                        break;
                    case NavigateToPlaceMarkOnly:
                        NavigateToPlaceMarkRequest placeMarkRequest =
                                (NavigateToPlaceMarkRequest) config.getOptions();
                        appLauncher.launchAtPlaceMark(app, displayId, intent, placeMarkRequest);
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "onDirectAppStartRequest invalid options type");
                }
            }
        });
    }

    /**
     * Handles a launcher app request: once the screen is detached, the launcher is told the screen
     * was released. No start status is reported here.
     */
    private void releaseScreen() {
        screenAllocator.onDetached(new LauncherCallback() {
            @Override
            public void onResult(int displayId) {
                appLauncher.onScreenReleased();
            }
        });
    }

    @Override
    public void processRequest(AppDescriptor request) {
        Logger2.logInfo(logCategory, "DeepHmiManager/processAppStartRequest called for " + request);

        // Launcher requests share the queue with app starts but only release the screen; they skip
        // the connection and whitelist checks.
        if (request instanceof LauncherApp) {
            releaseScreen();
            return;
        }

        AppLaunchConfig config = (AppLaunchConfig) request;

        final String appIdentifier = config.getAppIdentifier();
        final int displayId = config.getScreenId();

        // bail out if the control modes of the app start condition and the head unit do not fit
        if (!connectionStatus.isCompatible()) {
            Logger2.logInfo(logCategory, "DeepHmiManager/sendAppLaunchResult Failed");
            // Every early exit must go through onAppStartRequestCompleted, otherwise the queue
            // never advances to the next request.
            onAppStartRequestCompleted(appIdentifier, displayId, LaunchResult.Failed);
            return;
        }

        final WhitelistApp app = whitelistManager.findWhitelistApp(appIdentifier);

        if (app == null) {
            // app specified does not exist on the whitelist
            Logger2.logInfo(logCategory, "DeepHmiManager/sendAppLaunchResult NotAllowed");
            onAppStartRequestCompleted(appIdentifier, displayId, LaunchResult.NotAllowed);
            return;
        }

        Intent intent = intentResolver.getLaunchIntent(app);
        if (intent == null) {
            // app specified is whitelisted but not installed on the system
            Logger2.logInfo(logCategory, "DeepHmiManager/sendAppLaunchResult NotInstalled");
            onAppStartRequestCompleted(appIdentifier, displayId, LaunchResult.NotInstalled);
            return;
        }

        DisplayOptions options = config.getOptions();
        switch (options.getOptionsType()) {
            case None:
                launchApp(config, app, intent);
                break;
            case NavigateToPositionOnly:
            case NavigateToPlaceMarkOnly:
                // Navigation requests launch with the navigation intent instead of the launch
                // intent resolved above; that launch intent only proves the app is installed.
                Intent navigationIntent = intentResolver.resolveMySpinNavigationIntent(app);

                if (navigationIntent == null) {
                    // the app provides no navigation intent, so the request fails
                    Logger2.logInfo(logCategory, "DeepHmiManager/sendAppLaunchResult Failed, can't resolve a NavigateTo Intent.");
                    onAppStartRequestCompleted(appIdentifier, displayId, LaunchResult.Failed);
                    return;
                }
                // ... otherwise, start the app intent
                launchApp(config, app, navigationIntent);
                break;
            default:
                throw new IllegalArgumentException(
                        "onDirectAppStartRequest invalid options type");
        }
    }


    /**
     * Converts the IVI language reported by the head-unit from an ISO 639-2 (3 character)
     * code to the ISO 639-1 (2 character) code.
     *
     * In case the conversion fails, null is returned.
     *
     * @param headUnitLanguage
     *   3 character language code obtained from the head-unit.
     * @return
     *   2 character ISO 639-1 language code, or null if this could not be calculated from
     *   the input.
     */
    String convertIviLanguage(final String headUnitLanguage) {
        // Returns null, not an empty string, for null, empty or unknown input. For example "ger"
        // and "deu" both map to "de", while "xyz" gives null.
        Logger2.logInfo(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode headUnitLanguage: " + headUnitLanguage);
        if (headUnitLanguage == null || headUnitLanguage.isEmpty()) {
            Logger2.logInfo(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode Invoked for empty input value, return empty string");
            return null;
        }
        String conversionResult = languageCodeMap.get(headUnitLanguage);
        if (conversionResult == null || conversionResult.isEmpty()) {
            Logger2.logInfo(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode Could not convert the IVI language: " + headUnitLanguage);
            return null;
        }
        Logger2.logInfo(logCategory, "DeepHmiManager/convertIVILanguageToStandardCode conversion result: " + conversionResult);
        return conversionResult;
    }

    /**
     * Picks the name and description in this order: head-unit language, then device language, then
     * the app defaults. The description follows whichever language supplied the name, and stays
     * empty if that language has no description. For example, with head unit "de", names {de, fr}
     * and descriptions {fr}, the result is the German name with an empty description.
     */
    Pair<String, String> findBestTranslation(
            String languageHeadUnit,
            String deviceLanguage,
            String appDefaultValue,
            Map<String, String> appTranslations,
            String appDefaultDescriptionValue,
            Map<String, String> appTranslationsDescriptions) {
        Logger2.logInfo(logCategory, "DeepHmiManager/findBestTranslation languageHeadUnit: " + languageHeadUnit +
                " deviceLanguage " + deviceLanguage +
                " app default value: " + appDefaultValue +
                " app description default value: " + appDefaultDescriptionValue);

        String finalName = "";
        String finalDescription = "";
        boolean appTranslation = false;

        if (languageHeadUnit != null && !languageHeadUnit.isEmpty()
                && appTranslations.containsKey(languageHeadUnit)) {
            finalName = appTranslations.get(languageHeadUnit);
            appTranslation = true;
            if (appTranslationsDescriptions.containsKey(languageHeadUnit)) {
                finalDescription = appTranslationsDescriptions.get(languageHeadUnit);
            }
        }

        // A null device language is not guarded here; containsKey(null) depends on the map
        // implementation.
        if (!appTranslation && appTranslations.containsKey(deviceLanguage)) {
            finalName = appTranslations.get(deviceLanguage);
            appTranslation = true;
            if (appTranslationsDescriptions.containsKey(deviceLanguage)) {
                finalDescription = appTranslationsDescriptions.get(deviceLanguage);
            }
        }

        if (!appTranslation) {
            finalName = appDefaultValue;
            finalDescription = appDefaultDescriptionValue;
        }

        Logger2.logInfo(logCategory, "DeepHmiManager/findBestTranslation final app name translation: " + finalName);
        return new Pair<>(finalName, finalDescription);
    }

    /**
     * Handles an app icon request from the HMI. The icon is prepared on the icon request thread
     * and delivered through the listener.
     * @param app
     * Accessor object to the app, for which the icon has been requested
     * @param frameCompression
     * Type of compression requested by the HMI (deprecated). Please see
     * the remarks from {@link #resolveCompression(int)} for reference.
     */

    public void onAppIconRequest(
            final WhitelistApp app,
            final IconRequest request,
            final int frameCompression) {
        dispatchOnIconHandler(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logInfo(logCategory,
                                "DeepHmiManager/onAppIconRequest for app: " + request.getIdentifier());

                        IconData result = prepareIconForHmi(app, request, frameCompression);
                        listener.deliverIcon(result);
                    }
                });
    }

    /**
     * Reports the status of an app start request to the listener and marks the request as
     * completed, so that the next queued start request can be processed.
     *
     * @param appIdentifier
     * identifier of the application which was launched
     * @param displayId
     * screen identifier of the start request.
     * @param deepHmiAppStartStatus
     * the launch status to report.
     */
    public void onAppStartRequestCompleted(String appIdentifier, int displayId, LaunchResult deepHmiAppStartStatus) {
        Logger2.logInfo(logCategory, "DeepHmiManager/onAppStartRequestCompleted() called with: appIdentifier = [" + appIdentifier + "], screenId = [" + displayId + "], deepHmiAppStartStatus = [" + deepHmiAppStartStatus + "]");

        listener.reportStartStatus(appIdentifier, deepHmiAppStartStatus);
        // Frees the queue slot after reporting, so the next queued start request can be processed.
        startRequestProcessor.onAppStartRequestCompleted(appIdentifier, displayId);
    }

    /**
     * Hint for internal processing when the device transitions from disconnected state.
     */
    public void onDeviceConnected() {
        Logger2.logInfo(logCategory, "DeepHmiManager/onDeviceConnected called");
        // A new thread is created on each connect. Icon requests that arrive before this are
        // dropped with a log by dispatchOnIconHandler.
        iconThread = BackgroundThreads.create(/*name*/"mySPIN:IconRequestHandler");
        iconThread.start();
        iconHandler = iconThread.getHandler();
    }

    /**
     * Hint for internal processing when the device has transitioned from connected state into disconnected state.
     */

    public void onDeviceDisconnected() {
        Logger2.logInfo(logCategory, "DeepHmiManager/onDeviceDisconnected called");

        // discard any outstanding tasks if background thread is still around
        if (iconThread != null) {
            Logger2.logInfo(logCategory, "DeepHmiManager/onDeviceDisconnected will quit pending tasks");
            // Discards queued icon tasks. A task that is already running can still call
            // deliverIcon afterwards.
            iconThread.quitSafely();
        }

        // Drops pending start requests, so none run against a new connection.
        startRequestProcessor.clear();
        iconThread = null;
        iconHandler = null;
    }

    /**
     * Method invoked on direct app start call from the HMI. The result from the method is notified through the
     * listener interface asynchronously.
     * @param appLaunchConfig
     *   configuration of the app which HMI has invoked to run.
     */

    public void onDirectAppStartRequest(final AppLaunchConfig appLaunchConfig) {
        Logger2.logInfo(logCategory, "DeepHmiManager/onDirectAppStartRequest called for " + appLaunchConfig);
        startRequestProcessor.add(appLaunchConfig);
    }

    /**
     * Queues a launcher app start request, which releases the allocated screen.
     */
    public void onLauncherAppStartRequest(String displayToken) {
        Logger2.logInfo(logCategory, "DeepHmiManager/onLauncherAppStartRequest called");

        LauncherApp launcherApp = new LauncherApp(displayToken);
        startRequestProcessor.add(launcherApp);
    }

    /**
     * Builds the whitelist packets and delivers them to the listener.
     * @param whitelist
     * the list of whitelisted apps
     * @param languageIVI
     * language code associated with the settings on the head-unit
     * @param languageDevice
     * language code associated with the device
     */

    public void onWhitelistRequest(List<WhitelistApp> whitelist, String languageIVI, String languageDevice) {
        Logger2.logInfo(logCategory, "DeepHmiManager/onWhitelistRequest");

        // The 2-letter code is used for lookups in the app's translation maps, while the original
        // 3-letter IVI value is what gets reported back in resolveTranslationLanguage.
        String languageIK = convertIviLanguage(languageIVI);
        List<AppInformation2> internalWhitelist = new ArrayList<>();

        if (whitelist != null) {
            // convert the whitelist from the user-provided class to the class for the dynamic HMI
            for (WhitelistApp app : whitelist) {
                // launcher apps are not sent to the HMI
                if (app.isLauncherApp()) {
                    continue;
                }

                // apps with a negative deep HMI index are skipped
                if (app.getDeepHmiIndex() < 0) {
                    continue;
                }

                Pair<String, String> names = findBestTranslation(
                        languageIK,
                        languageDevice,
                        app.getAppName(),
                        app.getLocalizedNames(),
                        app.getAppDescription(),
                        app.getLocalizedDescriptions());
                String name = names.first;
                String description = names.second;

                List<Integer> categories = new ArrayList<>(app.getAppCategories().size());
                categories.addAll(app.getAppCategories());

                // Installation status is 3 when installed and 1 otherwise.
                int status = app.isInstalled() ? 3 : 1;

                String translationLanguage = resolveTranslationLanguage(languageIVI, languageIK, languageDevice, app.getLocalizedNames());

                AppInformation2.Builder packetBuilder = new AppInformation2.Builder();
                packetBuilder.withIdentifierUrl(app.getAppIdentifier());
                packetBuilder.withTitle(name);
                // These builder fields carry values that differ from their names, as the trailing
                // notes say; the HMI reads them by position.
                packetBuilder.withAppId(app.getUniqueIconID()); // unique icon id
                // The manufacturer name goes into the icon URL field.
                packetBuilder.withIconUrl(app.getManufacturer()); // manufacturer name
                // The description goes into the package name field.
                packetBuilder.withPackageName(description);
                packetBuilder.withHmiIndices(categories);
                packetBuilder.withInstallationStatus(status);
                packetBuilder.withFlags(1);
                // The HMI URL field carries the 3-letter translation language.
                packetBuilder.withHmiUrl(translationLanguage);
                packetBuilder.withDeepHmiIndex(app.getDeepHmiIndex());

                AppInformation2 packet = packetBuilder.build();
                internalWhitelist.add(packet);
            }
        }

        Logger2.logInfo(logCategory, "DeepHmiManager/onWhitelistRequest return packet with: " + internalWhitelist.size() + " elements");

        // sort apps by deep hmi index value
        Collections.sort(internalWhitelist, new Comparator<AppInformation2>() {
            @Override
            public int compare(AppInformation2 appInfo1, AppInformation2 appInfo2) {
                return Integer.compare(appInfo1.getDeepHmiIndex(), appInfo2.getDeepHmiIndex());
            }
        });

        listener.deliverWhitelist(internalWhitelist);
    }


    /**
     * Internal submethod of onAppIconRequest used for readability. Do not invoke outside of it.
     * @return packet with the icon data and its meta data
     */

    IconData prepareIconForHmi(final WhitelistApp app, final IconRequest request, int frameCompression) {
        Logger2.logInfo(logCategory, "DeepHmiManager/prepareIconForHMI for app: " + request.getIdentifier());

        // The returned compression is the resolved one, not the one the HMI asked for, so the HMI
        // must decode with the value in the packet.
        final int compression = resolveCompression(frameCompression);
        int byteOrder       = request.getByteOrder();
        final int width     = request.getWidth();
        final int height    = request.getHeight();
        int pixelFormat     = request.getPixelFormat(); // RGBA8888 and ARGB8888 only
        String identifier   = request.getIdentifier();

        // An empty array is returned with length 0 when the format is unsupported or the icon
        // cannot be loaded; the HMI still gets a reply for every request.
        byte[] data = new byte[0];
        // Format codes: 3 is ARGB8888 and 4 is RGBA8888. Any other code gets no pixel data,
        // despite the log text.
        if (pixelFormat != 3 && pixelFormat != 4) {
            Logger2.logWarning(logCategory, "DeepHmiManager/prepareIconForHMI Detected usage of unsupported pixel format: " + pixelFormat + " RGBA8888(4) and ARGB8888(3) should be used, will try to proceed with requested values");
        } else {
            Bitmap icon = iconLoader.loadIcon(app.getIconPath());
            if (icon != null) {
                data = iconEncoder.compressIcon(icon, width, height, compression, pixelFormat, byteOrder);
            } else {
                Logger2.logWarning(logCategory, "DeepHmiManager/prepareIconForHMI icon could not be retrieved");
            }
        }

        return new IconData(
                identifier,
                app.getUniqueIconID(),
                compression,
                data.length,
                data);
    }

    /**
     * Returns the final image compression value which can be used for further responses on the
     * the HMI. Unsupported values are replaced with the uncompressed value.
     *
     * @param frameCompression
     * Value of the deprecated compression field from the head unit.
     * @return
     * Supported compression code for usage.
     */

    int resolveCompression(int frameCompression) {
        Logger2.logInfo(logCategory, "DeepHmiManager/resolveCompression frameCompression (deprecated): " + frameCompression);

        int finalCompression;
        // Resolution examples: 1 becomes 4, 0, 2 and 4 pass through unchanged, and 7 becomes 4.
        switch (frameCompression) {
            case 1:
                // JPEG is not supported for the icons
                finalCompression = 4;

                Logger2.logInfo(logCategory, "DeepHmiManager/resolveCompression replace JPEG with Uncompressed, as JPEG is not supported for the icons");
                break;
            case 0:
            case 2:
            case 4:
                // Supported
                finalCompression = frameCompression;
                break;
            default:
                // unknown values fall back to uncompressed
                finalCompression = 4;

                Logger2.logInfo(logCategory, "DeepHmiManager/resolveCompression unknown type, will use Uncompressed");
                break;
        }

        Logger2.logInfo(logCategory, "DeepHmiManager/resolveCompression finalCompression: " + finalCompression);
        return finalCompression;
    }

    /**
     * Internal function for determining of the head-unit or phone language prevails.
     *
     * In case of the App supports the language used on the head-unit than language code referring to the
     * head-unit language will be used for all content on the HMI.
     * In case of the App not support the language used in the head-unit but the phone language,
     * the phone language is used.
     * In case of the App not support neither the language of the head-unit nor the language of the phone
     * then the English language is used for all content on the HMI.
     */
    String resolveTranslationLanguage(String languageIVI, String languageHeadUnitIso2, String languageDevice, Map<String, String> languages) {
        // Returns a 3-letter code in every case: the raw IVI value, the ISO3 form of the device
        // language, or "eng".
        String finalLanguage;
        Logger2.logInfo(logCategory, "DeepHmiManager/resolveTranslationLanguage languageHeadUnit2Char: " + languageHeadUnitIso2 + " deviceLanguage" + languageDevice);
        boolean appTranslation = false;

        // default language is English
        finalLanguage = Locale.ENGLISH.getISO3Language();

        // The IVI value is returned as given, so it must already be the 3-letter code that
        // languageHeadUnitIso2 was derived from.
        if (languageIVI != null && !languageIVI.isEmpty() && languageHeadUnitIso2 != null && !languageHeadUnitIso2.isEmpty() && languages.containsKey(languageHeadUnitIso2)) {
            appTranslation = true;
            finalLanguage = languageIVI;
        }

        if (!appTranslation) {
            if (languages.containsKey(languageDevice)) {
                appTranslation = true;
                // get 3char for the current language
                finalLanguage = new Locale(languageDevice).getISO3Language();
            }
        }

        Logger2.logInfo(logCategory, "DeepHmiManager/resolveTranslationLanguage final language: " + finalLanguage);
        return finalLanguage;
    }

    class IconBitmapLoader {
        Bitmap loadIcon(final String iconPath) {
            Logger2.logInfo(logCategory, "WhitelistApp/getAppIcon for path: " + iconPath);

            // bail out if icon path is not provided by the app
            if (iconPath == null || iconPath.isEmpty()) {
                Logger2.logWarning(logCategory, "WhitelistApp/getAppIcon path for the icon not specified, abort");
                return null;
            }

            Bitmap appIcon = null;

            try {
                // Only a missing file is caught. The stream is never closed, and a file that
                // cannot be decoded yields null.
                appIcon = BitmapFactory.decodeStream(new FileInputStream(iconPath));
            } catch (FileNotFoundException e) {
                Logger2.logWarning(logCategory, "WhitelistApp/getAppIcon exception while reading the icon occurred: " + e.toString());
            }

            // A bitmap with no size is still returned, not replaced with null; callers only check
            // for null.
            if (appIcon == null || appIcon.getHeight() <= 0 || appIcon.getWidth() <= 0) {
                // unexpected failure (missing icon, corrupted icon)
                Logger2.logWarning(logCategory, "WhitelistApp/getAppIcon icon could not be retrieved");
            } else {
                Logger2.logInfo(logCategory, "WhitelistApp/getAppIcon successful icon retrieval");
            }

            return appIcon;
        }
    }

    /**
     * Maps ISO 639-2 language codes (keys) to ISO 639-1 codes (values).
     */
    private static final Map<String, String> languageCodeMap = new HashMap<>();

    static {
        languageCodeMap.put("aar", "aa");
        languageCodeMap.put("abk", "ab");
        languageCodeMap.put("afr", "af");
        languageCodeMap.put("aka", "ak");
        languageCodeMap.put("alb", "sq");
        languageCodeMap.put("sqi", "sq");
        languageCodeMap.put("amh", "am");
        languageCodeMap.put("ara", "ar");
        languageCodeMap.put("arg", "an");
        languageCodeMap.put("arm", "hy");
        languageCodeMap.put("hye", "hy");
        languageCodeMap.put("asm", "as");
        languageCodeMap.put("ava", "av");
        languageCodeMap.put("ave", "ae");
        languageCodeMap.put("aym", "ay");
        languageCodeMap.put("aze", "az");
        languageCodeMap.put("bak", "ba");
        languageCodeMap.put("bam", "bm");
        languageCodeMap.put("baq", "eu");
        languageCodeMap.put("eus", "eu");
        languageCodeMap.put("bel", "be");
        languageCodeMap.put("ben", "bn");
        languageCodeMap.put("bih", "bh");
        languageCodeMap.put("bis", "bi");
        languageCodeMap.put("bos", "bs");
        languageCodeMap.put("bre", "br");
        languageCodeMap.put("bul", "bg");
        languageCodeMap.put("bur", "my");
        languageCodeMap.put("mya", "my");
        languageCodeMap.put("cat", "ca");
        languageCodeMap.put("cha", "ch");
        languageCodeMap.put("che", "ce");
        languageCodeMap.put("chi", "zh");
        languageCodeMap.put("zho", "zh");
        languageCodeMap.put("chu", "cu");
        languageCodeMap.put("chv", "cv");
        languageCodeMap.put("cor", "kw");
        languageCodeMap.put("cos", "co");
        languageCodeMap.put("cre", "cr");
        languageCodeMap.put("cze", "cs");
        languageCodeMap.put("ces", "cs");
        languageCodeMap.put("dan", "da");
        languageCodeMap.put("div", "dv");
        languageCodeMap.put("dut", "nl");
        languageCodeMap.put("nld", "nl");
        languageCodeMap.put("dzo", "dz");
        languageCodeMap.put("eng", "en");
        languageCodeMap.put("epo", "eo");
        languageCodeMap.put("est", "et");
        languageCodeMap.put("ewe", "ee");
        languageCodeMap.put("fao", "fo");
        languageCodeMap.put("fij", "fj");
        languageCodeMap.put("fin", "fi");
        languageCodeMap.put("fre", "fr");
        languageCodeMap.put("fra", "fr");
        languageCodeMap.put("fry", "fy");
        languageCodeMap.put("ful", "ff");
        languageCodeMap.put("geo", "ka");
        languageCodeMap.put("kat", "ka");
        languageCodeMap.put("ger", "de");
        languageCodeMap.put("deu", "de");
        languageCodeMap.put("gla", "gd");
        languageCodeMap.put("gle", "ga");
        languageCodeMap.put("glg", "gl");
        languageCodeMap.put("glv", "gv");
        languageCodeMap.put("gre", "el");
        languageCodeMap.put("ell", "el");
        languageCodeMap.put("grn", "gn");
        languageCodeMap.put("guj", "gu");
        languageCodeMap.put("hat", "ht");
        languageCodeMap.put("hau", "ha");
        languageCodeMap.put("heb", "he");
        languageCodeMap.put("her", "hz");
        languageCodeMap.put("hin", "hi");
        languageCodeMap.put("hmo", "ho");
        languageCodeMap.put("hrv", "hr");
        languageCodeMap.put("hun", "hu");
        languageCodeMap.put("ibo", "ig");
        languageCodeMap.put("ice", "is");
        languageCodeMap.put("isl", "is");
        languageCodeMap.put("ido", "io");
        languageCodeMap.put("iii", "ii");
        languageCodeMap.put("iku", "iu");
        languageCodeMap.put("ile", "ie");
        languageCodeMap.put("ina", "ia");
        languageCodeMap.put("ind", "id");
        languageCodeMap.put("ipk", "ik");
        languageCodeMap.put("ita", "it");
        languageCodeMap.put("jav", "jv");
        languageCodeMap.put("jpn", "ja");
        languageCodeMap.put("kal", "kl");
        languageCodeMap.put("kan", "kn");
        languageCodeMap.put("kas", "ks");
        languageCodeMap.put("kau", "kr");
        languageCodeMap.put("kaz", "kk");
        languageCodeMap.put("khm", "km");
        languageCodeMap.put("kik", "ki");
        languageCodeMap.put("kin", "rw");
        languageCodeMap.put("kir", "ky");
        languageCodeMap.put("kom", "kv");
        languageCodeMap.put("kon", "kg");
        languageCodeMap.put("kor", "ko");
        languageCodeMap.put("kua", "kj");
        languageCodeMap.put("kur", "ku");
        languageCodeMap.put("lao", "lo");
        languageCodeMap.put("lat", "la");
        languageCodeMap.put("lav", "lv");
        languageCodeMap.put("lim", "li");
        languageCodeMap.put("lin", "ln");
        languageCodeMap.put("lit", "lt");
        languageCodeMap.put("ltz", "lb");
        languageCodeMap.put("lub", "lu");
        languageCodeMap.put("lug", "lg");
        languageCodeMap.put("mac", "mk");
        languageCodeMap.put("mkd", "mk");
        languageCodeMap.put("mah", "mh");
        languageCodeMap.put("mal", "ml");
        languageCodeMap.put("mao", "mi");
        languageCodeMap.put("mri", "mi");
        languageCodeMap.put("mar", "mr");
        languageCodeMap.put("may", "ms");
        languageCodeMap.put("msa", "ms");
        languageCodeMap.put("mlg", "mg");
        languageCodeMap.put("mlt", "mt");
        languageCodeMap.put("mon", "mn");
        languageCodeMap.put("nau", "na");
        languageCodeMap.put("nav", "nv");
        languageCodeMap.put("nbl", "nr");
        languageCodeMap.put("nde", "nd");
        languageCodeMap.put("ndo", "ng");
        languageCodeMap.put("nep", "ne");
        languageCodeMap.put("nno", "nn");
        languageCodeMap.put("nob", "nb");
        languageCodeMap.put("nor", "no");
        languageCodeMap.put("nya", "ny");
        languageCodeMap.put("oci", "oc");
        languageCodeMap.put("oji", "oj");
        languageCodeMap.put("ori", "or");
        languageCodeMap.put("orm", "om");
        languageCodeMap.put("oss", "os");
        languageCodeMap.put("pan", "pa");
        languageCodeMap.put("per", "fa");
        languageCodeMap.put("fas", "fa");
        languageCodeMap.put("pli", "pi");
        languageCodeMap.put("pol", "pl");
        languageCodeMap.put("por", "pt");
        languageCodeMap.put("pus", "ps");
        languageCodeMap.put("que", "qu");
        languageCodeMap.put("roh", "rm");
        languageCodeMap.put("rum", "ro");
        languageCodeMap.put("ron", "ro");
        languageCodeMap.put("run", "rn");
        languageCodeMap.put("rus", "ru");
        languageCodeMap.put("sag", "sg");
        languageCodeMap.put("san", "sa");
        languageCodeMap.put("sin", "si");
        languageCodeMap.put("slo", "sk");
        languageCodeMap.put("slk", "sk");
        languageCodeMap.put("slv", "sl");
        languageCodeMap.put("sme", "se");
        languageCodeMap.put("smo", "sm");
        languageCodeMap.put("sna", "sn");
        languageCodeMap.put("snd", "sd");
        languageCodeMap.put("som", "so");
        languageCodeMap.put("sot", "st");
        languageCodeMap.put("spa", "es");
        languageCodeMap.put("srd", "sc");
        languageCodeMap.put("srp", "sr");
        languageCodeMap.put("ssw", "ss");
        languageCodeMap.put("sun", "su");
        languageCodeMap.put("swa", "sw");
        languageCodeMap.put("swe", "sv");
        languageCodeMap.put("tah", "ty");
        languageCodeMap.put("tam", "ta");
        languageCodeMap.put("tat", "tt");
        languageCodeMap.put("tel", "te");
        languageCodeMap.put("tgk", "tg");
        languageCodeMap.put("tgl", "tl");
        languageCodeMap.put("tha", "th");
        languageCodeMap.put("tib", "bo");
        languageCodeMap.put("bod", "bo");
        languageCodeMap.put("tir", "ti");
        languageCodeMap.put("ton", "to");
        languageCodeMap.put("tsn", "tn");
        languageCodeMap.put("tso", "ts");
        languageCodeMap.put("tuk", "tk");
        languageCodeMap.put("tur", "tr");
        languageCodeMap.put("twi", "tw");
        languageCodeMap.put("uig", "ug");
        languageCodeMap.put("ukr", "uk");
        languageCodeMap.put("urd", "ur");
        languageCodeMap.put("uzb", "uz");
        languageCodeMap.put("ven", "ve");
        languageCodeMap.put("vie", "vi");
        languageCodeMap.put("vol", "vo");
        languageCodeMap.put("wel", "cy");
        languageCodeMap.put("cym", "cy");
        languageCodeMap.put("wln", "wa");
        languageCodeMap.put("wol", "wo");
        languageCodeMap.put("xho", "xh");
        languageCodeMap.put("yid", "yi");
        languageCodeMap.put("yor", "yo");
        languageCodeMap.put("zha", "za");
        languageCodeMap.put("zul", "zu");
    }
}
