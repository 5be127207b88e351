package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.launcherlib.internal.WhitelistImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

/**
 * Use this class to acquire any AppIcon.
 * Implemented AppIcon caching mechnism using in memory WeakRefernece approach.
 */
public class AppIconCache {
    /** Log category for this class */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    /**
     * Lazily created singleton; the check-then-set in getInstance is not synchronized, so
     * concurrent first calls can each build their own instance.
     */
    private static AppIconCache instance;

    /**
     * Entries last only while the path string key is strongly referenced elsewhere, so an icon can
     * be dropped and reloaded at any time.
     */
    private WeakHashMap<String, Drawable> iconCache;

    private AppIconCache() {
        iconCache = new WeakHashMap<String, Drawable>();
    }

    /**
     * @return the AppIconCache instance
     */
    public static AppIconCache getInstance() {
        if (instance == null) {
            instance = new AppIconCache();
        }
        return instance;
    }

    /**
     * Loads the drawable and caches
     * @return the appIcon final and ready to use
     */
    private Drawable loadAndCache(Context context, String iconPath, WhitelistImpl whitelist) {
        // the loaded icon
        Drawable result = null;

        // load from asset
        if (iconPath.startsWith("asset://")) {
            String assetPath = iconPath.replace("asset://", whitelist.getIconsPath());
            result = loadFromAssets(context, assetPath);
        } else if (iconPath.startsWith("file://")){
            // load from file
            String filePath = iconPath.replace("file://", "");
            result = loadFromFile(filePath);
        }

        // Failed loads are never cached, so a bad path is retried and logged on every request;
        // paths with neither prefix always end up here.
        if (result != null) {
            // save in cache
            iconCache.put(iconPath, result);
        } else {
            Logger2.logWarning(logCategory, "MS-LL:IconCache/Couldn't load AppIcon (" + iconPath + ")!");
        }

        return result;
    }

    /**
     * Loads a drawable from application's assets
     * @return  the appIcon , Null if the asset can not be retrieved
     */
    private Drawable loadFromAssets(Context context, String assetPath) {
        if (context == null) {
            Logger2.logWarning(logCategory, "MS-LL:IconCache/Given Context is null");
            return null;
        }

        Drawable drawable = null;
        try (
                InputStream inputStream = context.getAssets().open(assetPath);
        ) {
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException ex) {
            Logger2.logError(logCategory, "MS-LL:IconCache/Load drawable from asset (" + assetPath + ") failed", ex);
            drawable = null;
        }

        return drawable;
    }

    /**
     * Loads a drawable from the given file path
     * @return appIcon, null if the file can not be retrieved
     */
    private Drawable loadFromFile(String filePath) {
        File file = new File(filePath);
        // Logs existence, readability and size before the check so a failed load can be traced to
        // its cause.
        Logger2.logDebug(logCategory, "MS-LL:IconCache/loadFile - exists: " + file.exists() + " readable: " + file.canRead() +  " size: " +file.length());
        if (file.exists() && file.canRead()) {
            return Drawable.createFromPath(file.getAbsolutePath());
        }
        Logger2.logError(logCategory, "MS-LL:IconCache/Load drawable from file (" + filePath + ") failed");
        return null;
    }

    /**
     * Gets the icon cached one or loads from <code>iconPath</code>
     */
    public Drawable getIcon(Context context, String icoPath, WhitelistImpl whitelist) {
        // An empty path is rejected like null, since neither prefix could match it.
        if (icoPath == null || icoPath.isEmpty()) {
            Logger2.logWarning(logCategory, "MS-LL:IconCache/AppIcon path is null.");
            return null;
        }

        // The cache is keyed on the raw path, so different spellings of the same file are cached
        // separately.
        Drawable drawable = iconCache.get(icoPath);
        if (drawable != null) {
            return drawable;
        }

        // Not cached will load
        return loadAndCache(context, icoPath, whitelist);
    }
}
