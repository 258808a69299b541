package com.meltelio.sdk.ble.keepfit.service.support;

/**
 * Four-byte forms of an int for the band's commands.
 */
public class ByteUtil {

    /** Little-endian: index 0 holds the lowest byte. */
    public static byte[] intToBytes(int value) {
        // For 0x12345678 this gives 78 56 34 12, while toBytes gives 12 34 56 78.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Big-endian: index 0 holds the highest byte. */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
