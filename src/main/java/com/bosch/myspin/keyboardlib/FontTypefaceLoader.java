/*
 * Turns font family descriptions into Typeface objects. createTypeface and createFromUris first
 * pick the candidate closest to the requested style through findBestMatch. URI and raw-resource
 * fonts are then copied into a temporary cache file and loaded with Typeface.createFromFile, and
 * the file is deleted afterwards. Copy and load failures return null.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.graphics.TypefaceCompat;
import android.support.v4.provider.FontsContractCompat;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class FontTypefaceLoader {
    public Typeface createTypeface(Context context, FontFamilyResult.ResourceFontResult family, Resources resources, int style) {
        FontFamilyResult.FontFile font = selectBestFont(family, style);
        // Returns null when the family has no fonts, since findBestMatch then has nothing to pick.
        if (font == null) return null;
        return TypefaceCompat.createFromResourcesFontFile(context, resources, font.getResourceId(), font.getFileName(), style);
    }

    public Typeface createFromUris(Context context, CancellationSignal signal,
                                   FontsContractCompat.FontInfo[] fonts, int style) {
        // An empty array is turned away here because findBestMatch would return null and getUri
        // would then have no font to read.
        if (fonts.length < 1) return null;
        FontsContractCompat.FontInfo font = selectBestUri(fonts, style);
        InputStream stream = null;
        try {
            // If opening fails, the stream is still null when the finally block runs.
            stream = context.getContentResolver().openInputStream(font.getUri());
            return createFromStream(context, stream);
        } catch (IOException e) {
            return null;
        } finally {
            FontFileLoader.closeQuietly(stream);
        }
    }

    protected Typeface createFromStream(Context context, InputStream stream) {
        File cacheFile = FontFileLoader.createTempFile(context);
        // No temp file could be created, so there is nothing to load from.
        if (cacheFile == null) return null;
        try {
            // copyToFile reports failure by returning false, which yields null without creating a
            // Typeface.
            if (FontFileLoader.copyToFile(cacheFile, stream)) {
                return Typeface.createFromFile(cacheFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            // There was an error creating Typeface from stream.
            return null;
        } finally {
            // In all cases, delete the temporary file.
            cacheFile.delete();
        }
    }

    public Typeface createFromResource(Context context, Resources resources, int id, String path,
                                       int style) {
        File cacheFile = FontFileLoader.createTempFile(context);
        if (cacheFile == null) return null;
        try {
            // This is the same temp-file round trip as createFromStream, but the bytes are copied
            // from the resource id.
            if (FontFileLoader.copyToFile(cacheFile, resources, id)) {
                return Typeface.createFromFile(cacheFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            // There was an error creating Typeface from the resource.
            return null;
        } finally {
            // In all cases, delete the temporary file.
            cacheFile.delete();
        }
    }

    /**
     * Lets findBestMatch score both FontInfo and FontFile through one generic routine.
     */
    private interface FontScorer<T> {
        int getWeight(T font);
        boolean isItalic(T font);
    }

    protected FontsContractCompat.FontInfo selectBestUri(FontsContractCompat.FontInfo[] fonts, int style) {
        return findBestMatch(fonts, style, new FontScorer<FontsContractCompat.FontInfo>() {
            @Override public int getWeight(FontsContractCompat.FontInfo font) {
                return font.getWeight();
            }
            @Override public boolean isItalic(FontsContractCompat.FontInfo font) {
                return font.isItalic();
            }
        });
    }


    private FontFamilyResult.FontFile selectBestFont(FontFamilyResult.ResourceFontResult family, int style) {
        return findBestMatch(family.getFonts(), style, new FontScorer<FontFamilyResult.FontFile>() {
            @Override public int getWeight(FontFamilyResult.FontFile font) {
                return font.getWeight();
            }
            @Override public boolean isItalic(FontFamilyResult.FontFile font) {
                return font.isItalic();
            }
        });
    }

    /**
     * Scores each candidate as twice its weight distance from the target, plus 1 for an italic
     * mismatch, and keeps the lowest. For example, BOLD|ITALIC targets 700 italic: a 600 italic
     * font scores 200 while a 700 upright font scores 1, so weight closeness outweighs italics.
     * Equal scores keep the earlier item, and an empty array returns null.
     */
    private static <T> T findBestMatch(T[] array, int style, FontScorer<T> scorer) {
        int bestScore = Integer.MAX_VALUE;
        // Weight 700 is targeted whenever the BOLD bit is set and 400 otherwise; no other weights
        // are ever targeted.
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        T bestMatch = null;
        for (T item : array) {
            int score = Math.abs(scorer.getWeight(item) - targetWeight) * 2;
            if (scorer.isItalic(item) != targetItalic) {
                score += 1;
            }
            if (bestMatch == null || bestScore > score) {
                bestMatch = item;
                bestScore = score;
            }
        }
        return bestMatch;
    }
}
