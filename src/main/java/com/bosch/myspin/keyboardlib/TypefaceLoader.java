package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Picks one loader per process from the platform version once, at class load; every later call
 * goes through the chosen implementation and a shared cache of at most 16 typefaces.
 */
public class TypefaceLoader {

    private static FontTypefaceLoader implementation;
    private static final LruCache2<String, Typeface> typefaceCache = new LruCache2<>(16);

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            implementation = new TypefaceProviderApi28();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            implementation = new TypefaceProviderApi26();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TypefaceProviderApi24.isUsable()) {
            implementation = new TypefaceProviderApi24();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            implementation = new TypefaceProviderApi21();
        } else {
            implementation = new FontTypefaceLoader();
        }
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
            FontsContractCompat.FontInfo[] fonts, int style) {
        return implementation.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    /**
     * Load the Typeface from a font family result.
     *
     * @param context The context.
     * @param fontFamilyResult The font family result.
     * @param resources The resources.
     * @param resourceId The resource Id
     * @param style The typeface style.
     * @param fontCallback Callback for the loading result, may be null.
     * @param handler The handler on which to to invoke the fontCallback.
     * @param isRequestFromLayoutInflator true, if it's request by the layout inflator. In that case
     *                                    the fetch strategy and the timeout of the result are used.
     * @return The typeface or null.
     */
    public static Typeface loadFontFamily(Context context,
            FontFamilyResult.FontResult fontFamilyResult, Resources resources,
                                   int resourceId, int style,
            ResourcesCompat.ResultCallback fontCallback, Handler handler,
            boolean isRequestFromLayoutInflator) {
        Typeface typeface;

        if (fontFamilyResult instanceof FontFamilyResult.ProviderFontResult) {
            final FontFamilyResult.ProviderFontResult providerFontResult =
                    (FontFamilyResult.ProviderFontResult) fontFamilyResult;
            // For layout inflation the provider's fetch strategy decides blocking (strategy 0
            // blocks); for other callers it blocks only when there is no callback to deliver an
            // async result.
            final boolean isBlocking = isRequestFromLayoutInflator
                    ? providerFontResult.getFetchStrategy() == 0
                    : fontCallback == null;
            // A timeout of -1 is passed for any request that is not from the layout inflater.
            final int timeout = isRequestFromLayoutInflator
                    ? providerFontResult.getTimeout() : -1;
            typeface = FontsContractCompat.getFontSync(
                    context,
                    providerFontResult.getRequest(),
                    fontCallback,
                    handler,
                    isBlocking,
                    timeout,
                    style);
        } else {
            // Any result that is not a provider result is assumed to be a resource result; another
            // subtype would throw ClassCastException here.
            FontFamilyResult.ResourceFontResult resourceFontResult =
                    (FontFamilyResult.ResourceFontResult) fontFamilyResult;
            typeface = implementation.createFromResourceFontResult(context, resourceFontResult, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                } else {
                    // Resource loading reports failure to the callback with code -3.
                    fontCallback.callbackFailAsync(-3, handler);
                }
            }
        }

        // Only successful loads are cached, so a failed load is retried on the next request.
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, resourceId, style), typeface);
        }

        return typeface;
    }

    /**
     * Load the typeface from a file.
     *
     * @param context The context.
     * @param resources The resources.
     * @param id The font id
     * @param path The path to the font.
     * @param style The typeface style.
     * @return The typeface or null.
     */
    public static Typeface loadFromResourceFile(Context context, Resources resources,
                                         int id, String path, int style) {
        Typeface typeface = implementation.createFromResourcesFontFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = createCacheKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Key is package name, id and style joined by dashes, e.g. "app-2131230720-1"; the same font
     * id in a different style gets its own entry.
     */
    private static String createCacheKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    /**
     * Get the cached font for the particular resource.
     *
     * @param resources The resource from which the font was loaded
     * @param id The resource id of the font.
     * @param style The typeface style of the loaded font.
     * @return The cached font or null, if the font was not loaded yet.
     */
    public static Typeface getCachedFont(Resources resources, int id, int style) {
        return typefaceCache.get(createCacheKey(resources, id, style));
    }
}
