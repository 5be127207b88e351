/*
 * Every constant is a raw resource ID copied from the generated R.raw class, not an asset path, so
 * it is read as a stream through Resources.openRawResource. The constants only copy the R values,
 * so renaming or removing a raw file breaks the matching line here at build time.
 */
package com.bosch.myspin.disconnected;

/**
 * The AssetResources class wraps all needed raw resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class AssetResources {
    public static final int eulaConfig = R.raw.eula_config;
    public static final int privacyConfig = R.raw.privacy_config;
    public static final int PDF_CONFIG = R.raw.pdf_config;
    public static final int appDescription = R.raw.app_description;
    public static final int appDescriptionAsset = R.raw.app_description_asset;
    public static final int dataProtection = R.raw.data_protection;
    public static final int defaultConfig = R.raw.default_config;
    public static final int eula = R.raw.eula;
    public static final int fossInformation = R.raw.foss_information;
    public static final int imprintResource = R.raw.imprint_resource;
    public static final int legalNotice = R.raw.legal_notice;
    public static final int privacyInfo = R.raw.privacy_info;
    public static final int termsOfUse = R.raw.terms_of_use;
    public static final int thirdPartyContent = R.raw.third_party_content;
    public static final int webviewAssets = R.raw.webview_assets;
    public static final int webviewContent = R.raw.webview_content;
}
