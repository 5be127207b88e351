package com.bosch.myspin.keyboardlib;

import java.util.Locale;

public class LanguageCodes {

	  public static String getCompatLanguage(Locale locale) {
		  // Alias of toModernLanguage.
		  return toModernLanguage(locale);
	  }

	  /**
	   * Maps the legacy language codes "iw", "in" and "ji" to "he", "id" and "yi".
	   */
	  public static String toModernLanguage(
	      final Locale locale) {
	    // Locale.getLanguage can return the legacy codes even when a locale is built with the
	    // modern ones, hence the mapping.
	    final String lang = locale.getLanguage();
	    String newLang = lang;

	    // Any other code, including an empty one, is returned unchanged.
	    switch (lang) {
	      case "iw":
	        newLang = "he";
	        break;
	      case "in":
	        newLang = "id";
	        break;
	      case "ji":
	        newLang = "yi";
	        break;
	    }
	    return newLang;
	  }
}
