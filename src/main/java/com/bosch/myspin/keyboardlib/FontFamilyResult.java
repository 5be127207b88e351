/*
 * Turns a font XML resource into one of two results. parse skips to the first start tag,
 * readFamily requires that tag to be font-family, and readFamilyElement reads its attributes to
 * choose a path. When provider authority, package and query are all set, child elements are
 * skipped and a ProviderFontResult wraps a FontRequest carrying certificates from
 * readCertificates. Otherwise each font child is read by readFont into a FontFile, and the files
 * are gathered into a ResourceFontResult. skipElement steps over unwanted subtrees, and every
 * TypedArray obtained is recycled once its values are read.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.provider.FontRequest;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for font xml tag values in res/xml.
 */
public class FontFamilyResult {

    /**
     * Result of {@link FontFamilyResult#parse(XmlPullParser, Resources)}: either a
     * {@link ProviderFontResult} or a {@link ResourceFontResult} depending on what's needed for the font.
     */
    public interface FontResult {

    }

    /**
     * Reports the TypedValue type of one array entry. On LOLLIPOP and newer, TypedArray.getType
     * answers directly. On older releases the entry is copied into a scratch TypedValue and its
     * type field is read instead.
     */
    private static int getAttributeType(TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return typedArray.getType(index);
        }

        TypedValue tv = new TypedValue();
        typedArray.getValue(index, tv);
        return tv.type;
    }

    /**
     * Parses a font xml file into a {@link FontResult} which can be for a font provider or for font files.
     *
     * @param parser    to parse
     * @param resources resources to read from.
     * @return the result from parsing the {@code parser}
     * @throws XmlPullParserException if the document could not be parsed
     * @throws IOException            if an IO error occurs
     */
    public static FontResult parse(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Advances past events before the first element, such as comments or whitespace. If
        // END_DOCUMENT comes first, the document has no element and the check below fails the
        // parse.
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return readFamily(parser, resources);
    }

    /**
     * Reads the certificates resource and decodes the certificates into a list of lists.
     * If the resource is an array of references, every referenced string array becomes one inner list,
     * otherwise the resource itself is read as a single string array.
     *
     * @return list of list of certificates. Inner list contains the decoded entries of one string array.
     */
    public static List<List<byte[]>> readCertificates(Resources resources, int certificatesId) {
        // A zero id is what readFamilyElement passes when the fontProviderCerts attribute is
        // absent, so no resource lookup is attempted and an empty list comes back.
        if (certificatesId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            List<List<byte[]>> result = new ArrayList<>();
            // Only the first entry's type decides the layout. If it is a reference, every entry is
            // taken as the id of its own string array: two references give two inner lists, and
            // entries resolving to id 0 are skipped. Otherwise the resource itself is read as one
            // string array, giving a single inner list.
            if (getAttributeType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certificateId = typedArray.getResourceId(i, 0);
                    if (certificateId == 0) {
                        continue;
                    }
                    String[] array = resources.getStringArray(certificateId);
                    result.add(decodeCertificates(array));
                }
            } else {
                String[] array = resources.getStringArray(certificatesId);
                result.add(decodeCertificates(array));
            }
            return result;
        } finally {
            // Recycling in finally releases the TypedArray even on the early empty return or when
            // a lookup or decode throws.
            typedArray.recycle();
        }
    }

    private static FontResult readFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a START_TAG named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        final String tag = parser.getName();
        if (tag.equals("font-family")) {
            return readFamilyElement(parser, resources);
        }
        skipElement(parser);
        return null;
    }

    private static FontResult readFamilyElement(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Xml.asAttributeSet views the attributes of the parser's current event, so every
        // attribute is read here, before any parser.next() call moves the parser off the
        // font-family start tag.
        TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.FontFamily);
        String authority = typedArray.getString(
                R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = typedArray.getString(
                R.styleable.FontFamily_fontProviderPackage);
        String query = typedArray.getString(
                R.styleable.FontFamily_fontProviderQuery);
        int certificatesId = typedArray.getResourceId(
                R.styleable.FontFamily_fontProviderCerts, 0);
        // If the XML leaves these attributes out, the fetch strategy falls back to 1 and the
        // timeout to 500 ms.
        int fetchStrategy = typedArray.getInteger(
                R.styleable.FontFamily_fontProviderFetchStrategy,
                1);
        int timeoutMs = typedArray.getInteger(
                R.styleable.FontFamily_fontProviderFetchTimeout,
                500);
        typedArray.recycle();
        // The provider path needs all three strings, so a family with only an authority set is
        // read as a list of font files instead. On the provider path, child elements are skipped
        // so the parser ends on the family's end tag.
        if (authority != null && providerPackage != null && query != null) {
            while (parser.next() != XmlPullParser.END_TAG) {
                skipElement(parser);
            }
            List<List<byte[]>> certs = readCertificates(resources, certificatesId);
            FontRequest request = new FontRequest(authority, providerPackage, query, certs);
            return new ProviderFontResult(request, fetchStrategy, timeoutMs);
        }

        List<FontFamilyResult.FontFile> fonts = new ArrayList<>();
        // Loops until the family's own END_TAG. Non-start events are passed over, font children go
        // to readFont, which leaves the parser on that font's end tag, and any other child subtree
        // is skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String tag = parser.getName();
            if (tag.equals("font")) {
                fonts.add(readFont(parser, resources));
            } else {
                skipElement(parser);
            }
        }
        if (fonts.isEmpty()) {
            // Nothing can be done if the font family does not contain valid font items. Skip this
            // font family.
            return null;
        }
        return new ResourceFontResult(fonts.toArray(new FontFamilyResult.FontFile[fonts.size()]));
    }

    /**
     * Expects the parser on a font start tag. It reads that tag's attributes, then consumes any
     * children so the parser rests on the font's end tag, which keeps the caller's END_TAG loop
     * aligned.
     */
    private static FontFile readFont(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.FontFamilyFont);
        // Each property prefers the app-namespace attribute and falls back to the android: one
        // when it is unset. Weight defaults to 400 when neither is present.
        int weightAttr = typedArray.hasValue(
                R.styleable.FontFamilyFont_fontWeight)
                ? R.styleable.FontFamilyFont_fontWeight
                : R.styleable.FontFamilyFont_android_fontWeight;
        int weight = typedArray.getInt(weightAttr, 400);

        int italicAttr = typedArray.hasValue(
                R.styleable.FontFamilyFont_fontStyle)
                ? R.styleable.FontFamilyFont_fontStyle
                : R.styleable.FontFamilyFont_android_fontStyle;
        // Only a style value of exactly 1 counts as italic; the default 0 or any other value gives
        // upright.
        boolean isItalic = 1 == typedArray.getInt(italicAttr, 0);

        int ttcIndexAttr = typedArray.hasValue(
                R.styleable.FontFamilyFont_ttcIndex)
                ? R.styleable.FontFamilyFont_ttcIndex
                : R.styleable.FontFamilyFont_android_ttcIndex;

        String variationSettingsAttr = typedArray.getString(
                typedArray.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                        ? R.styleable.FontFamilyFont_fontVariationSettings
                        : R.styleable.FontFamilyFont_android_fontVariationSettings);
        final int ttcIndex = typedArray.getInt(ttcIndexAttr, 0);
        int resourceAttr = typedArray.hasValue(
                R.styleable.FontFamilyFont_font)
                ? R.styleable.FontFamilyFont_font
                : R.styleable.FontFamilyFont_android_font;

        // The resource id and the file name both come from the same chosen font attribute. When
        // that attribute is absent, resourceId is 0 and the file name is null.
        int resourceId = typedArray.getResourceId(resourceAttr, 0);
        String filename = typedArray.getString(resourceAttr);
        typedArray.recycle();

        while (parser.next() != XmlPullParser.END_TAG) {
            skipElement(parser);
        }
        return new FontFamilyResult.FontFile(filename, weight, isItalic, variationSettingsAttr, ttcIndex, resourceId);
    }

    private static void skipElement(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        // Expects the parser on a START_TAG and counts depth from 1. For <a><b/></a> positioned at
        // <a>, b's start raises depth to 2, b's end drops it to 1, and a's end reaches 0, leaving
        // the parser on a's end tag.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private static List<byte[]> decodeCertificates(String[] array) {
        List<byte[]> result = new ArrayList<>();
        for (String c : array) {
            // Each string is Base64-decoded with default flags into one certificate. Malformed
            // input makes Base64.decode throw IllegalArgumentException, which propagates out of
            // readCertificates.
            byte[] bytes = Base64.decode(c, Base64.DEFAULT);
            result.add(bytes);
        }
        return result;
    }

    /**
     * The result for when the fonts are from a provider.
     */
    public static final class ProviderFontResult implements FontResult {
        /**
         * Values are stored as readFamilyElement passed them, including the defaults of 1 and 500
         * when the XML omitted them.
         */
        private final FontRequest mRequest;
        private final int mFetchStrategy;
        private final int mTimeoutMs;

        public ProviderFontResult(FontRequest request, int fetchStrategy, int timeoutMs) {
            mRequest = request;
            mFetchStrategy = fetchStrategy;
            mTimeoutMs = timeoutMs;
        }

        /**
         * Returns the fetch strategy.
         */
        public int getFetchStrategy() {
            return mFetchStrategy;
        }

        /**
         * Returns the timeout in milliseconds.
         */
        public int getTimeout() {
            return mTimeoutMs;
        }

        /**
         * Returns the request.
         */
        public FontRequest getRequest() {
            return mRequest;
        }
    }

    /**
     * The result for when the fonts are from resources in res/font.
     */
    public static final class ResourceFontResult implements FontResult {
        /**
         * The array is kept as passed, not copied, and getFonts hands out that same array.
         */
        private final FontFile[] mFiles;

        public ResourceFontResult(FontFamilyResult.FontFile[] files) {
            mFiles = files;
        }

        public FontFile[] getFonts() {
            return mFiles;
        }
    }

    /**
     * The result for fonts from resources
     */
    public static final class FontFile {
        /**
         * Holds one font entry as readFont built it. Its file name and resource id come from one
         * attribute, ttcIndex defaults to 0, and variation settings may be null.
         */
        private final String mFileName;
        private int mWeight;
        private boolean mItalic;
        private String mVariationSettings;
        private int mTtcIndex;
        private int mResourceId;

        public FontFile(String fileName, int weight, boolean italic, String variationSettings,
                        int ttcIndex, int resourceId) {
            mFileName = fileName;
            mWeight = weight;
            mItalic = italic;
            mVariationSettings = variationSettings;
            mTtcIndex = ttcIndex;
            mResourceId = resourceId;
        }

        public String getFileName() {
            return mFileName;
        }

        public int getResourceId() {
            return mResourceId;
        }

        public int getTtcIndex() {
            return mTtcIndex;
        }

        public String getVariationSettings() {
            return mVariationSettings;
        }

        public int getWeight() {
            return mWeight;
        }

        public boolean isItalic() {
            return mItalic;
        }
    }
}
