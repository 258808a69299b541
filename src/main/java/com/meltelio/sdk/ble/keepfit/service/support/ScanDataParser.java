package com.meltelio.sdk.ble.keepfit.service.support;

import java.nio.charset.StandardCharsets;

/**
 * Reads the local name out of a BLE advertising record (length, type, data structures).
 */
public class ScanDataParser {

    /**
     * Whether the advertised name is one of names (all names when null); exact compares the whole
     * name, otherwise a name that starts with one of them matches too.
     */
    public static boolean matches(byte[] scanRecord, String[] names, boolean exact) {
        if (scanRecord == null) {
            return false;
        }
        if (names == null) {
            return true;
        }
        // When no name is found, only an empty candidate can match.
        String name = parseName(scanRecord);
        for (String candidate : names) {
            if (exact ? name.equals(candidate) : name.startsWith(candidate)) {
                return true;
            }
        }
        return false;
    }

    /** The complete (0x09) or shortened (0x08) local name, or "" when there is none. */
    public static String parseName(byte[] scanRecord) {
        int i = 0;
        // A zero length byte marks the end of the used record, so trailing padding is not parsed.
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xFF;
            int type = scanRecord[i + 1] & 0xFF;
            // The whole structure must fit in the record before its name is read.
            if ((type == 0x09 || type == 0x08) && i + 1 + length <= scanRecord.length) {
                // length counts the type byte, so 05 09 followed by four bytes yields a four-byte
                // name starting at i + 2.
                return new String(scanRecord, i + 2, length - 1, StandardCharsets.UTF_8);
            }
            i += length + 1;
        }
        return "";
    }
}
