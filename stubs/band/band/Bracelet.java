/*
 * Stand-in for the fitness bracelet, a device that can't be had here. It plugs into Robolectric's
 * Bluetooth shadows: it switches Bluetooth on, is found by an LE scan, accepts the GATT
 * connection, exposes the write and notify characteristics, and answers each 20-byte command
 * the way the SDK's parser reads it, from its own state: the clock it is given, the steps, sleep,
 * heart rates and temperatures it generates from that clock, the settings and alarms it stores,
 * the ECG samples it streams and the ECG recordings it has stored. Told to update its firmware,
 * it restarts in update mode: another address, named by its own address without colons, with the
 * update service that takes the image.
 */
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanratra.ibraceletplus.tecnoband.ota.SuotaManager;
import com.lanratra.ibraceletplus.tecnoband.ota.Uuid;
import com.meltelio.sdk.ble.keepfit.service.model.GattUuids;
import com.meltelio.sdk.ble.keepfit.service.support.CrcCalculator;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

public class Bracelet {
    public static final String NAME = "TECNO B1";
    public static final String ADDRESS = "C4:7C:8D:6A:10:2B";
    public static final String UPDATE_ADDRESS = "C4:7C:8D:6A:10:2C";
    /** The enter-update command: 0x0E with these bytes (setDeviceMode(1)). */
    static final byte[] UPDATE_MODE = {0x12, 0x34, 0x56, 0x78, (byte) 0xFE, (byte) 0xDC, (byte) 0xBA, (byte) 0x98};
    public static final int RSSI = -58;
    /** Firmware: model 0xB10B, serial 0x0001, version 101; the app reads "B10B0001V101". */
    public static final int VERSION = 0xB10B, SERIAL = 0x0001, DEVICE_TYPE = 101;
    /** Function bits: WeChat, weather, anti-lost, blood pressure, heart rate, ECG, temperature,
     * notifications, reminders, continuous ECG, pressure calibration, sports. */
    public static final int FUNCTIONS = 0x01780675;
    /** The function bits this band reports (a band without a sensor lacks its bit). */
    public int functions = FUNCTIONS;
    public static final int ECG_RATE = 256;
    /** Samples in one stored ECG recording (the app counts 10920 a recording). */
    public static final int ECG_STORED = 10920;
    static final long LATENCY = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device, updateDevice;
    private final BluetoothGattService service, updateService;
    private final BluetoothGattCharacteristic notify, updateControl, updateData;
    private byte[] advertisement;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** Band clock minus the phone's UTC seconds, as the last time command set it. */
    private long clockOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    public int battery = 86;
    public int heartRate = 72;
    /** The firmware version the band runs, as its device info reports it. */
    public int deviceType = DEVICE_TYPE;
    /** Update mode; the image as it comes, its announced size and block size; the image checked. */
    private boolean updating;
    private ByteArrayOutputStream image;
    private long imageSize, blockSize;
    private String newFirmware;
    /** The last command of each settings code, as the band stored it. */
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public final Map<Integer, byte[]> alarms = new HashMap<>();
    public final Map<Integer, String> alarmNames = new HashMap<>();
    /** The reminders (0x31) by their kind, byte 9: 2 medicine, 3 drink. */
    public final Map<Integer, byte[]> reminders = new HashMap<>();
    public byte[] deviceCode = new byte[18];
    /** The weather the phone sent (0x22), each day's command by its index. */
    public final Map<Integer, byte[]> weather = new HashMap<>();
    /** The phone notifications shown, each as "type|title|text". */
    public final List<String> notifications = new ArrayList<>();
    private ByteArrayOutputStream notifyText;
    private String notifyTitle;
    private int notifyType;
    private boolean heartOn, temperatureOn, ecgOn;
    private int ecgSample;
    /** The electrodes are not touched: the stream carries state 1 and a flat line. */
    public boolean leadOff;
    /** Start times (band clock) of the ECG recordings the band has stored. */
    public final List<Long> ecgRecords = new ArrayList<>();

    public Bracelet(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this::accept);

        service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(GattUuids.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(UUID.fromString(GattUuids.NOTIFY_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattUuids.DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);

        updateDevice = adapter.getRemoteDevice(UPDATE_ADDRESS);
        ShadowBluetoothDevice shadowUpdateDevice = Shadow.extract(updateDevice);
        shadowUpdateDevice.setName(ADDRESS.replace(":", ""));
        shadowUpdateDevice.setGattConnectionInterceptor(this::accept);
        updateService = new BluetoothGattService(Uuid.UPDATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        updateControl = new BluetoothGattCharacteristic(Uuid.UPDATE_CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        updateControl.addDescriptor(new BluetoothGattDescriptor(Uuid.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        updateService.addCharacteristic(updateControl);
        updateData = new BluetoothGattCharacteristic(Uuid.UPDATE_DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        updateService.addCharacteristic(updateData);

        advertise(device, NAME, null);
    }

    /** Advertises as device under name, with a 16-bit service UUID when one is given, and no longer as before. */
    private void advertise(BluetoothDevice device, String name, UUID uuid) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        if (uuid != null) {
            int shortUuid = (int) (uuid.getMostSignificantBits() >>> 32);
            record.write(new byte[]{3, 0x03, (byte) shortUuid, (byte) (shortUuid >> 8)}, 0, 4);
        }
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        record.write(text.length + 1);
        record.write(0x09);
        record.write(text, 0, text.length);
        advertisement = record.toByteArray();
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement));
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ReflectionHelpers.<Set<ScanResult>>getField(scanner, "scanResults").clear();
        scanner.addScanResult(new ScanResult(device, scanRecord, RSSI, System.nanoTime()));
    }

    /** In update mode the band is also seen by the older LE scan (startLeScan), once a second. */
    private void advertiseForUpdate() {
        if (!updating) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(updateDevice, RSSI, advertisement);
        }
        handler.postDelayed(this::advertiseForUpdate, 1000);
    }

    /** Whether a phone holds a live connection to the band. */
    public boolean isConnected() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** The band's own time, in local epoch seconds. */
    public long clock() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** A button on the band: 1 find phone, 2 shutter, 4 end call, 8 answer, 16/32/64 music. */
    public void press(int action) {
        reply(0x06, action);
    }

    /** The band loses the link, as when it is carried out of range. */
    public void goAway() {
        stopStreams();
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(gatt.getDevice().getAddress());
    }

    /** A connection is taken under the address the band now has: its own, or the update-mode one. */
    private void accept(BluetoothGatt newGatt) {
        if (newGatt.getDevice() != (updating ? updateDevice : device)) {
            return;
        }
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        shadowGatt.addDiscoverableService(updating ? updateService : service);
        shadowGatt.allowCharacteristicNotification(updating ? updateControl : notify);
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link(app));
        handler.post(() -> shadowGatt.notifyConnection(newGatt.getDevice().getAddress()));
    }

    /** Passes every GATT event on to the phone's callback and reads the commands written. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // the write is confirmed by the band, after the phone's call has returned
            handler.postDelayed(() -> phone.onDescriptorWrite(g, d, status), LATENCY);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            phone.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] command = c.getValue().clone();
            phone.onCharacteristicWrite(g, c, status);
            // a band answers a few milliseconds after the write
            if (c.getService() == updateService) {
                handler.postDelayed(() -> receiveUpdate(c.getUuid(), command), LATENCY);
            } else {
                handler.postDelayed(() -> receive(command), LATENCY);
            }
        }
    }

    private void send(byte[] packet) {
        if (!isConnected()) {
            return;
        }
        BluetoothGattCharacteristic characteristic = updating ? updateControl : notify;
        characteristic.setValue(packet);
        app.onCharacteristicChanged(gatt, characteristic);
    }

    private void reply(int... bytes) {
        byte[] packet = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        send(packet);
    }

    private static void putInt(byte[] packet, int at, long value, int size) {
        for (int i = 0; i < size; i++) {
            packet[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static long getInt(byte[] command, int at, int size) {
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (command[at + i] & 0xFF);
        }
        return value;
    }

    void receive(byte[] command) {
        int code = command[0] & 0xFF;
        switch (code) {
            case 0x01:
                clockOffset = getInt(command, 1, 4) - System.currentTimeMillis() / 1000;
                reply(code);
                break;
            case 0x03: {
                byte[] packet = new byte[20];
                packet[0] = 0x03;
                long now = clock();
                int steps = stepsUntil(now);
                putInt(packet, 1, now, 4);
                putInt(packet, 5, steps, 4);
                putInt(packet, 9, steps * 7 / 10, 4);
                putInt(packet, 13, steps * 40, 4);
                putInt(packet, 17, steps / 100 * 60, 3);
                send(packet);
                break;
            }
            case 0x0B:
                reply(code, battery, 0);
                break;
            case 0x0C:
                sendDeviceInfo();
                break;
            case 0x0D:
                alarms.put((int) command[1], command);
                reply(code);
                break;
            case 0x0E:
                settings.put(code, command);
                reply(code);
                if (Arrays.equals(Arrays.copyOfRange(command, 1, 9), UPDATE_MODE)) {
                    handler.postDelayed(this::enterUpdateMode, LATENCY);
                }
                break;
            case 0x10:
                syncActivity(command[1]);
                break;
            case 0x12:
                receiveNotification(command);
                break;
            case 0x14:
                heartOn = true;
                streamHeart();
                break;
            case 0x15:
                heartOn = false;
                reply(code);
                break;
            case 0x16:
                syncHeart(command[1]);
                break;
            case 0x1C:
                alarmNames.put((int) command[1], text(command, 2));
                reply(code);
                break;
            case 0x1E:
                System.arraycopy(command, 1, deviceCode, 0, 18);
                reply(code);
                break;
            case 0x1F: {
                byte[] packet = new byte[20];
                packet[0] = 0x1F;
                System.arraycopy(deviceCode, 0, packet, 1, 18);
                send(packet);
                break;
            }
            case 0x20:
                reply(code, functions & 0xFF, (functions >> 8) & 0xFF, (functions >> 16) & 0xFF, functions >>> 24);
                break;
            case 0x23:
                reply(code);
                if (command[1] == 1) {
                    handler.postDelayed(() -> {
                        // heart rate, systolic, diastolic, SpO2, fatigue, in the order the app reads
                        reply(0x24, heartRate, 118, 76, 98, 30);
                        reply(0x28);
                    }, 3000);
                }
                break;
            case 0x25:
                syncSports(command[1]);
                break;
            case 0x2A:
                // a band without the ECG sensor (function bit 9) refuses the mode
                if ((functions >> 9 & 1) == 0) {
                    reply(code | 0x80);
                    break;
                }
                ecgOn = command[1] == 1;
                reply(code, command[2]);
                if (ecgOn) {
                    streamEcg();
                }
                break;
            case 0x31:
                reminders.put((int) command[9], command);
                reply(code);
                break;
            case 0x2C:
                sendEcgRecords(getInt(command, 1, 4));
                break;
            case 0x37:
                temperatureOn = command[1] == 1;
                reply(code, command[1]);
                streamTemperature();
                break;
            case 0x39:
                syncTemperature(command[1]);
                break;
            case 0x22:
                // the weather is kept, and not answered
                weather.put((int) command[1], command);
                break;
            case 0x3A:
                break;
            default:
                // settings the band only stores: user info, anti-lost, phone mode, idle and sleep
                // times, auto heart rate, goal, device info, hour format, language, heart-rate
                // area, name and pressure calibration
                settings.put(code, command);
                reply(code);
                break;
        }
    }

    private static String text(byte[] command, int from) {
        int end = from;
        while (end < command.length && command[end] != 0) {
            end++;
        }
        return new String(command, from, end - from, StandardCharsets.UTF_8);
    }

    private void sendDeviceInfo() {
        byte[] packet = new byte[20];
        packet[0] = 0x0C;
        putInt(packet, 1, deviceType, 2);
        String[] mac = ADDRESS.split(":");
        for (int i = 0; i < 6; i++) {
            packet[3 + i] = (byte) Integer.parseInt(mac[i], 16);
        }
        putInt(packet, 9, VERSION, 2);
        putInt(packet, 11, SERIAL, 2);
        long[] values = new long[15];
        for (int i = 0; i < 15; i++) {
            values[i] = packet[1 + i] & 0xFF;
        }
        putInt(packet, 16, CrcCalculator.calculate(0x4A59AF55L, values), 4);
        send(packet);
    }

    // ---- firmware update

    private void enterUpdateMode() {
        goAway();
        updating = true;
        advertise(updateDevice, ADDRESS.replace(":", ""), Uuid.UPDATE_SERVICE);
        advertiseForUpdate();
    }

    /** The update service: the image's size and block size, its blocks, the check, the restart. */
    private void receiveUpdate(UUID characteristic, byte[] command) {
        if (characteristic.equals(Uuid.UPDATE_DATA)) {
            image.write(command, 0, command.length);
            if (image.size() % blockSize == 0 || image.size() >= imageSize) {
                reply(SuotaManager.BLOCK, SuotaManager.STATUS_OK);
            }
            return;
        }
        switch (command[0]) {
            case SuotaManager.PREPARE:
                // memory type and SPI pins (bytes 1-6) name the band's own flash
                imageSize = getInt(command, 7, 4);
                blockSize = getInt(command, 11, 2);
                image = new ByteArrayOutputStream();
                reply(SuotaManager.PREPARE, SuotaManager.STATUS_OK);
                break;
            case SuotaManager.FINISH: {
                byte[] received = image.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(received);
                String head = new String(received, 0, Math.min(12, received.length), StandardCharsets.US_ASCII);
                if (received.length != imageSize || crc.getValue() != getInt(command, 1, 4)) {
                    reply(SuotaManager.FINISH, SuotaManager.STATUS_DAMAGED);
                } else if (!head.matches(String.format("%04X%04XV\\d{3}", VERSION, SERIAL))) {
                    reply(SuotaManager.FINISH, SuotaManager.STATUS_WRONG_IMAGE);
                } else {
                    newFirmware = head;
                    reply(SuotaManager.FINISH, SuotaManager.STATUS_OK);
                }
                break;
            }
            case SuotaManager.REBOOT:
                // restarts from the image taken, if one was, under its own name and address
                if (newFirmware != null) {
                    deviceType = Integer.parseInt(newFirmware.substring(9));
                    newFirmware = null;
                }
                goAway();
                updating = false;
                advertise(device, NAME, null);
                break;
        }
    }

    private void receiveNotification(byte[] command) {
        int total = command[1], index = command[2];
        if (index == 1) {
            notifyType = command[4];
            notifyText = new ByteArrayOutputStream();
        } else if (index == 2) {
            notifyTitle = text(command, 3);
        } else if (notifyText != null) {
            int end = 3;
            while (end < 20 && command[end] != 0) {
                end++;
            }
            notifyText.write(command, 3, end - 3);
        }
        if (index == total && notifyText != null) {
            notifications.add(notifyType + "|" + notifyTitle + "|"
                    + new String(notifyText.toByteArray(), StandardCharsets.UTF_8));
        }
        reply(0x12, total, index);
    }

    // ---- what the band measured, made up from its clock

    /** Start of the band's local day, days ago. */
    private long dayStart(int daysAgo) {
        return (clock() / 86400 - daysAgo) * 86400;
    }

    /** Steps in one minute of the band's local time: a walk in the day, nothing at night. */
    static int steps(long minute) {
        int ofDay = (int) (minute % 1440);
        return ofDay >= 8 * 60 && ofDay < 21 * 60 ? (int) ((minute * 31) % 50) : 0;
    }

    /**
     * Sleep depth in one minute: deep (80 and up) and light phases from midnight to 7:00; the deep
     * phases last 30, 45 or 60 of every 90 minutes, so that two nights in a row differ.
     */
    static int sleep(long minute) {
        int ofDay = (int) (minute % 1440);
        if (ofDay >= 7 * 60) {
            return 0;
        }
        return ofDay % 90 < 30 + minute / 1440 % 3 * 15 ? 80 + (int) ((minute * 13) % 120) : 1 + (int) ((minute * 7) % 70);
    }

    private int stepsUntil(long localTime) {
        int total = 0;
        for (long minute = localTime / 86400 * 1440; minute < localTime / 60; minute++) {
            total += steps(minute);
        }
        return total;
    }

    /** Steps (0x10) and sleep (0x11), 15 minutes a packet, from the day's start until now. */
    private void syncActivity(int daysAgo) {
        long start = dayStart(daysAgo);
        long end = Math.min(start + 86400, clock());
        // at least the day's first quarter hour, so the phone always gets an answer
        for (long t = start; t == start || t + 15 * 60 <= end; t += 15 * 60) {
            boolean night = (t - start) < 7 * 3600;
            byte[] packet = new byte[20];
            packet[0] = (byte) (night ? 0x11 : 0x10);
            putInt(packet, 1, t, 4);
            for (int i = 0; i < 15; i++) {
                long minute = t / 60 + i;
                packet[5 + i] = (byte) (night ? sleep(minute) : steps(minute));
            }
            send(packet);
        }
    }

    /** Heart rate in one minute of the band's local time. */
    static int heart(long minute) {
        return 62 + (int) ((minute * 7) % 25);
    }

    /** Heart history: a head packet, an end packet, then one packet per half hour measured. */
    private void syncHeart(int daysAgo) {
        long start = dayStart(daysAgo);
        int count = (int) ((Math.min(start + 86400, clock()) - start) / 1800);
        if (count == 0) {
            reply(0x16, 0xFF);
            return;
        }
        int session = 1;
        reply(0x16, 0xF0, 0, 0, 0, 0, session, 0);
        reply(0x16, 0xAA, session, 0, 0, 0, 0, count & 0xFF, count >> 8);
        for (int i = 0; i < count; i++) {
            long t = start + i * 1800L;
            byte[] packet = new byte[20];
            packet[0] = 0x16;
            packet[1] = (byte) 0xA0;
            putInt(packet, 2, t, 4);
            putInt(packet, 6, i, 2);
            for (int j = 0; j < 6; j++) {
                packet[8 + j] = (byte) heart(t / 60);
                packet[14 + j] = (byte) heart(t / 60 + 1);
            }
            send(packet);
        }
    }

    /** Temperature of the wrist's surface in hundredths of a degree at one minute, and the body's. */
    static int surface(long minute) {
        return 3250 + (int) ((minute * 5) % 60);
    }

    static int body(long minute) {
        return 3620 + (int) ((minute * 3) % 40);
    }

    /** Temperature history: one packet an hour, three readings five minutes apart. */
    private void syncTemperature(int daysAgo) {
        long start = dayStart(daysAgo);
        long end = Math.min(start + 86400, clock());
        boolean sent = false;
        for (long t = start; t + 900 <= end; t += 3600) {
            byte[] packet = new byte[20];
            packet[0] = 0x39;
            putInt(packet, 1, t, 4);
            for (int i = 0; i < 3; i++) {
                long minute = t / 60 + i * 5;
                putInt(packet, 5 + i * 4, surface(minute), 2);
                putInt(packet, 7 + i * 4, body(minute), 2);
            }
            send(packet);
            sent = true;
        }
        if (!sent) {
            reply(0xB9);
        }
    }

    /** Sport records: a half-hour workout at 18:00 (mode 1 + day % 3), six minutes a packet. */
    private void syncSports(int daysAgo) {
        long start = dayStart(daysAgo);
        long workout = start + 18 * 3600;
        int mode = 1 + (int) ((start / 86400) % 3);
        boolean sent = false;
        for (long t = workout; t + 360 <= Math.min(workout + 1800, clock()); t += 360) {
            byte[] packet = new byte[20];
            packet[0] = 0x25;
            putInt(packet, 1, t, 4);
            for (int i = 0; i < 6; i++) {
                int count = 90 + (int) (((t / 60 + i) * 11) % 40);
                packet[5 + i * 2] = (byte) (mode | (count & 0xF) << 4);
                packet[6 + i * 2] = (byte) (count >> 4);
            }
            send(packet);
            sent = true;
        }
        if (!sent) {
            // a day without a workout still answers, with one empty record
            byte[] packet = new byte[20];
            packet[0] = 0x25;
            putInt(packet, 1, start, 4);
            send(packet);
        }
    }

    // ---- live measurements

    private void stopStreams() {
        heartOn = temperatureOn = ecgOn = false;
    }

    private void streamHeart() {
        if (!heartOn) {
            return;
        }
        byte[] packet = new byte[20];
        packet[0] = 0x14;
        putInt(packet, 1, clock(), 4);
        packet[5] = (byte) heartRate;
        packet[6] = 1;
        send(packet);
        handler.postDelayed(this::streamHeart, 1000);
    }

    private void streamTemperature() {
        if (!temperatureOn) {
            return;
        }
        byte[] packet = new byte[20];
        packet[0] = 0x38;
        putInt(packet, 1, surface(clock() / 60), 2);
        putInt(packet, 3, body(clock() / 60), 2);
        send(packet);
        handler.postDelayed(this::streamTemperature, 1000);
    }

    /** One ECG sample (12 bits around 2048): an R peak, then a T wave, at the band's heart rate. */
    int ecg(int sample) {
        int beat = ECG_RATE * 60 / heartRate;
        int at = sample % beat;
        if (at < 3) {
            return 2048 + 700 - at * 200;
        }
        if (at > beat / 3 && at < beat / 3 + 20) {
            return 2048 + 80;
        }
        return 2048;
    }

    /** 12 samples in a packet of code and state or id, two samples in three bytes. */
    private byte[] ecgPacket(int code, int state, int from, boolean flat) {
        byte[] packet = new byte[20];
        packet[0] = (byte) code;
        packet[1] = (byte) state;
        for (int i = 0; i < 6; i++) {
            int first = flat ? 2048 : ecg(from + i * 2), second = flat ? 2048 : ecg(from + i * 2 + 1);
            packet[2 + i * 3] = (byte) first;
            packet[3 + i * 3] = (byte) (((first >> 8) & 0x0F) | ((second & 0x0F) << 4));
            packet[4 + i * 3] = (byte) (second >> 4);
        }
        return packet;
    }

    /** 12 samples a packet at 256 samples a second, with the lead state: 0 touched, 1 off. */
    private void streamEcg() {
        if (!ecgOn) {
            return;
        }
        send(ecgPacket(0x2B, leadOff ? 1 : 0, ecgSample, leadOff));
        ecgSample += 12;
        handler.postDelayed(this::streamEcg, 1000 * 12 / ECG_RATE);
    }

    /**
     * The stored recordings started after the time asked: their count (0x2C), then for each, by
     * id from 1, its start (0x2D, 0), its samples (0x2E) and its end (0x2D, 0xFF), a packet every
     * 5 ms.
     */
    private void sendEcgRecords(long after) {
        List<byte[]> packets = new ArrayList<>();
        int count = 0;
        for (long time : ecgRecords) {
            if (time <= after) {
                continue;
            }
            count++;
            byte[] start = new byte[20];
            start[0] = 0x2D;
            start[1] = (byte) count;
            putInt(start, 3, time, 4);
            packets.add(start);
            for (int from = 0; from < ECG_STORED; from += 12) {
                packets.add(ecgPacket(0x2E, count, from, false));
            }
            byte[] end = start.clone();
            end[2] = (byte) 0xFF;
            packets.add(end);
        }
        byte[] head = new byte[20];
        head[0] = 0x2C;
        putInt(head, 1, after, 4);
        head[5] = (byte) count;
        send(head);
        for (int i = 0; i < packets.size(); i++) {
            byte[] packet = packets.get(i);
            handler.postDelayed(() -> send(packet), 5L * (i + 1));
        }
    }
}
