package com.meltelio.sdk.ble.keepfit.service.model;

/**
 * The band's GATT characteristics: commands are written to WRITE_UUID and replies come as
 * notifications on NOTIFY_UUID. The other two are the standard Bluetooth ones.
 */
public class GattUuids {
    /**
     * Both are 16-bit ids (fff2, fff1) written in the Bluetooth base UUID form, like the two
     * standard ones.
     */
    public static final String WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    /** Client characteristic configuration. */
    public static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    /** Heart rate measurement. */
    public static final String HEART_RATE_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
}
