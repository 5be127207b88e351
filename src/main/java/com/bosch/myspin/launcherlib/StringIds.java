/*
 * Holds string-related int constants: two are fixed literals, and the other five copy fields of
 * the R.string class, so their values follow whatever R defines.
 */
package com.bosch.myspin.launcherlib;

public final class StringIds {

  public static final int stringIdOne = 2131034115;

  public static final int stringIdTwo = 2131034117;

  public static final int primaryText = R.string.primaryText;

  public static final int launcher_initializing_information_text = R.string.launcher_initializing_information_text;

  public static final int mySPINCameraEncoderPathVideo = R.string.mySPINCameraEncoderPathVideo;

  public static final int introTutorialEulaCheckboxText = R.string.introTutorialEulaCheckboxText;

  public static final int aggeementdialogmessage = R.string.aggeementdialogmessage;

}
