/*
 * Holds the head unit data of the init phase behind getters. The version numbers are fixed at
 * construction. Name, screens, pixel format, endianness, size and capabilities are protected
 * fields that a subclass fills as it parses.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Point;
import android.util.SparseArray;

/**
 * What the head unit told about itself in the protocol's init phase: protocol version, name, screens, pixel format
 * and capability flags. Each protocol version fills it from its own ClientInit packet.
 */
public class BaseClientPacket {
    protected final int versionMajor;
    protected final int versionMinor;
    protected final int versionBuild;
    protected String name;
    /**
     * Screens keyed by screen id; getScreen returns null for an id the head unit did not report.
     */
    protected final SparseArray<ClientScreen> clientScreens = new SparseArray<>();
    protected int capabilities;
    protected int pixelFormat;
    protected int pixelEndianness;
    protected int width;
    protected int height;

    public BaseClientPacket(int versionMajor, int versionMinor, int versionBuild) {
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.versionBuild = versionBuild;
    }

    public int getMajor() {
        return versionMajor;
    }

    public int getMinor() {
        return versionMinor;
    }

    public int getBuild() {
        return versionBuild;
    }

    public String getName() {
        return name;
    }

    public ClientScreen getScreen(int screenId) {
        return clientScreens.get(screenId);
    }

    public int getCapabilities() {
        return capabilities;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public Point getScreenSize() {
        // Returns a new Point on every call, so changing it does not touch width and height.
        return new Point(width, height);
    }

    public int getPixelEndianness() {
        return pixelEndianness;
    }

    /**
     * The number of layout rows of the car-screen lists on the screen: no head unit sends one, so it is the lists'
     * default of 6 rows.
     */
    public int getRowCount(int screenId) {
        // The screen id is ignored, so every screen gets 6.
        return 6;
    }
}
