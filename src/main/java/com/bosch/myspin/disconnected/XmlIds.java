/*
 * Holds one XML resource ID from the generated R.xml class, readable with Resources.getXml.
 */
package com.bosch.myspin.disconnected;

/**
 * The XmlIds class wraps all needed XML resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class XmlIds {
    public static final int versionInfos = R.xml.version_infos;
}
