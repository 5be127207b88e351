package com.bosch.myspin.serversdk.compression;

/**
 * Chooses the compression of the frames sent to the head unit. The head unit announces its supported
 * compressions as bit flags and may override the choice.
 */
public final class CompressionManager {
    private CompressionManager() {
    }

    /**
     * @param supported bit flags of the compressions that the head unit supports
     * @param override  the compression that the head unit asks for, 0 for none
     * @param requested the compression that the phone prefers, 0 for none
     * @return the override if the head unit supports it, else the requested one if supported, else the lowest
     * supported compression, else 0
     */
    public static int getCompressionType(int supported, int override, int requested) {
        if (override != 0 && (supported & override) == override) {
            return override;
        }
        if (requested != 0 && (supported & requested) == requested) {
            return requested;
        }
        return Integer.lowestOneBit(supported);
    }

    public static int selectCompressionType(int supported, int override, int requested) {
        return getCompressionType(supported, override, requested);
    }

    public static int selectCompression(int supported, int override, int requested) {
        return getCompressionType(supported, override, requested);
    }
}
