/*
 * Holds the band's update-service UUIDs and extracts the service UUIDs from raw Bluetooth LE
 * advertising data. It walks the data one length-type-data structure at a time and returns the
 * 16-bit and 128-bit entries in payload order.
 */
package com.lanratra.ibraceletplus.tecnoband.ota;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Uuid {

    /** The band's firmware-update service, advertised while it is in update mode. */
    public static final UUID UPDATE_SERVICE = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    /** Commands are written here and the band's answers come as notifications. */
    public static final UUID UPDATE_CONTROL = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    /** The image bytes, written block by block. */
    public static final UUID UPDATE_DATA = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration, to switch the notifications on. */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static List<UUID> parseFromAdvertisementData(byte[] advertisementData) {

        List<UUID> uuids = new ArrayList<UUID>();

        ByteBuffer buffer = ByteBuffer.wrap(advertisementData).order(ByteOrder.LITTLE_ENDIAN);

        // The length byte counts the type byte plus the data. A zero length is padding at the end
        // of the data.
        while (buffer.remaining() > 2) {

            byte length = buffer.get();

            if (length == 0)
                break;

            byte type = buffer.get();

            switch (type) {
                case 0x02:
                case 0x03:
                    // A length of 5 reads two shorts and stops at 1. Little-endian bytes c0 ff
                    // give 0xffc0, which is formatted as 0000ffc0 in the Bluetooth base UUID.
                    while (length >= 2) {
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
                                buffer.getShort())));
                        length -= 2;
                    }
                    break;

                case 0x06:
                case 0x07:
                    while (length >= 16) {
                        // 128-bit UUIDs are stored little-endian, so the first eight bytes are the
                        // low half.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;

                // Unlisted types are skipped by their length minus the type byte already read.
                default:
                    ((Buffer) buffer).position(buffer.position() + length - 1);
                    break;
            }
        }
        return uuids;
    }
}
