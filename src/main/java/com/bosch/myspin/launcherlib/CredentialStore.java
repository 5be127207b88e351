package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for the keyboard names and connection strings.
 */
public final class CredentialStore {

  public static final int keyboardNameEn = R.string.keyboardNameEn;

  public static final int keyboardNameDe = R.string.keyboardNameDe;

  public static final int keyboardNameEs = R.string.keyboardNameEs;

  public static final int keyboardNameFr = R.string.keyboardNameFr;

  public static final int keyboardNameNl = R.string.keyboardNameNl;

  public static final int keyboardNamePt = R.string.keyboardNamePt;

  public static final int keyboardNameRu = R.string.keyboardNameRu;

  public static final int keyboardNameKo = R.string.keyboardNameKo;

  public static final int keyboardNameAr = R.string.keyboardNameAr;

  public static final int keyboardNameJa = R.string.keyboardNameJa;

  public static final int keyboardNamePinyin = R.string.keyboardNamePinyin;

  public static final int keyboardPreferredLanguages = R.string.keyboardPreferredLanguages;

  public static final int defaultUdpListenerPort = R.string.defaultUdpListenerPort;

}
