package com.bosch.myspin.launcherlib;

/**
 * Custom settings from the cloud service; only the primary option is documented as always present.
 */
public interface ConfigurationInfo {

    /**
     * The optional title of this object. May be <code>null</code>.
     *
     * @return the title
     */
    String getTitle();

    /**
     * The optional summary of this object. May be <code>null</code>.
     *
     * @return the summary
     */
    String getSummary();

    /**
     * The main option setting.
     *
     * @return the option setting
     */
    Option getPrimaryOption();

    /**
     * The optional secondary option. May be <code>null</code>.
     *
     * @return the secondary option
     */
    Option getSecondaryOption();

    /**
     * An option, which consists of a label and a value.
     */
    interface Option {

        /**
         * Returns the text shown for the option; the value is obtained through toString.
         */
        String getLabel();

        @Override
        String toString();
    }
}
