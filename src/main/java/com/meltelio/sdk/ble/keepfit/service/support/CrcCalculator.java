package com.meltelio.sdk.ble.keepfit.service.support;

/**
 * The check value of the band's device-info reply: a CRC-32 (reflected polynomial 0xEDB88320)
 * over the low byte of each value, starting from the given seed.
 */
public class CrcCalculator {

    public static long calculate(long seed, long[] values) {
        // The seed is cut to 32 bits, and the long keeps the result unsigned.
        long crc = seed & 0xFFFFFFFFL;
        for (long value : values) {
            // Only the low byte of each value counts, so 0x1FF and 0xFF feed in the same.
            crc ^= value & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320L : crc >>> 1;
            }
        }
        return crc;
    }
}
