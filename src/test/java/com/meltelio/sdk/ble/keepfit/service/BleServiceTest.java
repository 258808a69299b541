package com.meltelio.sdk.ble.keepfit.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;
import com.meltelio.sdk.ble.keepfit.aidl.UserProfile;
import com.meltelio.sdk.ble.keepfit.service.support.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import band.Bracelet;

/**
 * The BLE service driven through IRemoteService, as the app binds it, against the stand-in
 * bracelet. The SDK licence check has no key and no passing answer here, so each test that needs
 * the band sets the service's authResult to 200 itself and starts behind that check.
 */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private Bracelet band;
    private ServiceController<BluetoothLeService> controller;
    private BluetoothLeService service;
    private IRemoteService remote;
    /**
     * Synchronized, because callbacks can arrive from the service's own queue thread as well as
     * from the main thread.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void bind() throws Exception {
        band = new Bracelet(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildService(BluetoothLeService.class).create();
        service = controller.get();
        remote = IRemoteService.Stub.asInterface(service.onBind(new Intent()));
        final Binder binder = new Binder();
        // Records every callback as "name arg arg", with arrays printed by Arrays.toString so
        // tests can match by prefix.
        remote.registerCallback((IServiceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IServiceCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        // Every asBinder call returns the same Binder, so the callback keeps one
                        // identity.
                        return binder;
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        call.append(' ').append(arg instanceof int[] ? Arrays.toString((int[]) arg)
                                : arg instanceof byte[] ? Arrays.toString((byte[]) arg)
                                : arg instanceof boolean[] ? Arrays.toString((boolean[]) arg) : arg);
                    }
                    calls.add(call.toString());
                    return null;
                }));
    }

    @After
    public void unbind() {
        // Destroys the service after every test, so the next one binds a fresh one.
        controller.destroy();
    }

    /** Runs the main looper, 10 ms of its clock at a time, until a callback starts with call. */
    private String await(String call) {
        // Matches any recorded call, including one from before the request; "onSetDeviceTime 1"
        // from connecting already satisfies a later wait for it. The timeout is 20 s of real time.
        // The looper runs 10 ms of its clock per turn, and the 2 ms sleep lets other threads run.
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            synchronized (calls) {
                for (String c : calls) {
                    if (c.startsWith(call)) {
                        return c;
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Shows at most the last ten calls.
        fail("no " + call + " after " + calls.subList(Math.max(0, calls.size() - 10), calls.size()));
        return null;
    }

    private int count(String call) {
        synchronized (calls) {
            return (int) calls.stream().filter(c -> c.startsWith(call)).count();
        }
    }

    private void connect() throws Exception {
        // Without this, scanDevice and connectBt answer 0 and do nothing (see the licence test).
        service.authResult = 200;
        assertEquals(200, remote.scanDevice(true));
        assertEquals("onScanCallback " + Bracelet.NAME + " " + Bracelet.ADDRESS + " " + Bracelet.RSSI,
                await("onScanCallback"));
        remote.connectBt(Bracelet.NAME, Bracelet.ADDRESS);
        await("onConnectStateChanged 2");
        assertTrue(remote.isConnectBt());
    }

    @Test
    public void licenceGateRefusesScanConnectAndOptionsUntilAuthorised() throws Exception {
        assertEquals(0, remote.scanDevice(true));
        assertEquals(0, remote.connectBt(Bracelet.NAME, Bracelet.ADDRESS));
        assertEquals(0, remote.setOption(new BleClientOption(new UserProfile(0, 180, 80, 0, 0, 1, 30), null, null)));
        // Two seconds of looper time, to show that no scan result arrives later either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, count("onScanCallback"));
        assertFalse(band.isConnected());
    }

    @Test
    public void scanAndConnectReachStateTwoAndTheClockIsSet() throws Exception {
        connect();
        assertTrue(band.isConnected());
        // enabling notifications sets the band's clock, and the language follows it
        await("onSetDeviceTime 1");
        await("onSetLanguage 1");
        // The band's clock must be within 5 s of the phone's time plus the service's timeOffset.
        assertTrue(Math.abs(band.clock() - (System.currentTimeMillis() + service.timeOffset) / 1000) < 5);
    }

    @Test
    public void eachSettingIsAcknowledgedThroughItsCallback() throws Exception {
        connect();
        remote.setDeviceTime();
        await("onSetDeviceTime 1");
        assertEquals(200, remote.setOption(new BleClientOption(new UserProfile(0, 180, 80, 0, 0, 1, 30), null, null)));
        remote.setUserInfo();
        await("onSetUserInfo 1");
        // Byte 1 holds 0x80 together with 30, i.e. 158, and (byte) 180 is stored as -76.
        assertArrayEquals(new byte[]{2, (byte) (0x80 | 30), (byte) 180, 80, 0}, Arrays.copyOf(band.settings.get(2), 5));
        remote.setGoalStep(12000);
        await("onSetGoalStep 1");
        // The goal is low byte first: 12000 = 0x2EE0, so bytes 0xE0 then 0x2E.
        assertEquals(12000, (band.settings.get(0x1A)[1] & 0xFF) | (band.settings.get(0x1A)[2] & 0xFF) << 8);

        AlarmInfoItem alarm = new AlarmInfoItem();
        alarm.setAlarm_id(3);
        alarm.setEnableType(1);
        alarm.setHour(6);
        alarm.setMinute(45);
        alarm.setEnableMonday(1);
        alarm.setContent("Run");
        remote.setOption(new BleClientOption(null, null, new ArrayList<>(Collections.singletonList(alarm))));
        remote.setAlarm();
        await("onSetAlarm 1");
        assertArrayEquals(new byte[]{13, 3, 1, 6, 45, 0, 1}, Arrays.copyOf(band.alarms.get(3), 7));

        remote.setIdleTime(3600, 9, 0, 18, 0);
        await("onSetIdleTime 1");
        remote.setSleepTime(12, 0, 14, 0, 22, 0, 7, 0);
        await("onSetSleepTime 1");
        remote.setReminder(7200, 8, 0, 20, 0, 2, 2);
        await("onSetReminder 1");
        remote.setHourFormat(1);
        await("onSetHourFormat 1");
        remote.setAntiLost(true);
        await("onSetAntiLost 1");
        remote.sendVibrationSignal(3);
        await("onSendVibrationSignal 1");
        remote.setDeviceMode(3);
        await("onSetDeviceMode 1");
        remote.setBPAdjust(120, 80);
        await("onSetBPAdjust 1");
        remote.setDeviceCode("gh_0123456789ab".getBytes());
        await("onSetDeviceCode 1");
        remote.getDeviceCode();
        // The first bytes of the code sent: 'g' 103, 'h' 104, '_' 95, '0' 48.
        assertTrue(await("onGetDeviceCode").startsWith("onGetDeviceCode [103, 104, 95, 48"));
    }

    @Test
    public void aNotificationIsSplitIntoHeaderTitleAndTextPackets() throws Exception {
        connect();
        String text = "Meeting moved to three o'clock in room B";
        assertTrue(remote.setNotify("1700000000000", 7, "Alice", text));
        await("onSetNotify 1");
        assertEquals(Collections.singletonList("7|Alice|" + text), band.notifications);
        // the same id again is dropped
        assertFalse(remote.setNotify("1700000000000", 7, "Alice", text));
    }

    @Test
    public void aDaySyncDeliversEachKindAndItsEnd() throws Exception {
        connect();
        await("onSetDeviceTime 1");
        remote.getDataByDay(1, 1);
        // the end names the kind of the last packet, steps here, as the day ends awake
        await("onGetDataByDayEnd 1");
        assertTrue(count("onGetDataByDay 1 ") > 0);
        assertTrue(count("onGetDataByDay 2 ") > 0);
        remote.getDataByDay(2, 1);
        await("onGetDataByDayEnd 3");
        // Yesterday is complete: 86400 / 1800 = 48 half-hour packets, which give 96 callbacks.
        assertEquals(2 * 48, count("onGetDataByDay 3 "));
        remote.getDataByDay(12, 1);
        await("onGetDataByDayEnd 12");
        // 24 hourly packets with three readings each: 72.
        assertEquals(3 * 24, count("onGetDataByDay 12 "));
        remote.getMultipleSportData(1);
        await("onGetMultipleSportData 2");
        // A 30-minute workout in six-minute packets is 5 packets; 5 * 6 = 30.
        assertEquals(5 * 6, count("onGetMultipleSportData 1 "));
    }

    @Test
    public void liveMeasurementsReachTheirCallbacks() throws Exception {
        connect();
        remote.setHeartRateMode(true, 180);
        // 72 is the band's heartRate.
        assertTrue(await("onGetSenserData 1").endsWith(" 72 1"));
        remote.setBloodPressureMode(true);
        assertEquals("onReceiveSensorData 72 118 76 98 30", await("onReceiveSensorData"));
        await("onSensorStateChange 2 0");
        remote.setTemperatureMode(true);
        await("onSetTemperatureMode 1");
        String temperature = await("onGetTemperatureData");
        int body = Integer.parseInt(temperature.split(" ")[2]);
        // The band's body temperature is 3620 plus (minute * 3) % 40, in hundredths of a degree.
        assertTrue(body >= 3620 && body < 3660);
        remote.setEcgMode(true, 0);
        await("onSetEcgMode 1 0");
        // The R peak falls 200 a sample from 2748, to 2048 at the fourth sample.
        assertTrue(await("onGetEcgValue 0").startsWith("onGetEcgValue 0 [2748, 2548, 2348, 2048"));
    }

    @Test
    public void aBandWithoutTheEcgSensorRefusesTheEcgMode() throws Exception {
        // Cleared before connecting, so the band answers 0x2A | 0x80.
        band.functions &= ~(1 << 9);
        connect();
        remote.setEcgMode(true, 0);
        await("onSetEcgMode 0 0");
    }

    @Test
    public void aSettingQueuedDuringAHistorySyncIsSentAfterIt() throws Exception {
        connect();
        await("onSetLanguage 1");
        // While this flag is set the setting stays queued; 500 ms gives the queue thread about
        // five turns.
        service.syncingHistory = true;
        remote.setGoalStep(12000);
        // the queue runs on its own thread, every 100 ms
        Thread.sleep(500);
        assertEquals(0, count("onSetGoalStep"));
        service.syncingHistory = false;
        await("onSetGoalStep 1");
    }

    @Test
    public void aScanResultWithoutItsRecordIsPassedOver() throws Exception {
        service.authResult = 200;
        remote.scanDevice(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // A result with no scan record; only the band's own result may be reported.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -70, 0));
        }
        await("onScanCallback " + Bracelet.NAME);
        assertEquals(1, count("onScanCallback"));
    }

    @Test
    public void otaProgressWithNoClientRegisteredIsKept() throws Exception {
        // Leaves no client, so the progress can only be kept in the service.
        remote.unregisterCallback(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ProgressUpdate").putExtra("progress", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, service.otaProgress);
    }

    @Test
    public void theFirmwareCheckAndADownloadAnswerWhenTheirServerCannotBeReached() throws Exception {
        connect();
        remote.getOtaInfo(false);
        assertEquals("onGetOtaInfo false  " + Bracelet.DEVICE_TYPE, await("onGetOtaInfo"));
        Http.getBytes("http://download.firmware-host.example/firmware/B10B0001V102.bin",
                (code, bytes) -> calls.add("get " + code + " " + bytes.length));
        // An unreachable host gives code -1 and an empty array.
        assertEquals("get -1 0", await("get"));
    }

    @Test
    public void bandFunctionsAndDeviceInfoAreRead() throws Exception {
        connect();
        remote.getBandFunction();
        String functions = await("onGetBandFunction 1");
        boolean[] bits = new boolean[32];
        // Bit i of FUNCTIONS, lowest bit first.
        for (int i = 0; i < 32; i++) {
            bits[i] = (Bracelet.FUNCTIONS >> i & 1) == 1;
        }
        assertEquals("onGetBandFunction 1 " + Arrays.toString(bits), functions);
        remote.getDeviceInfo();
        // type, address, version, serial, and 1 when the band's check value is right
        assertEquals("onGetDeviceInfo 101 C47C8D6A102B B10B 0001 1", await("onGetDeviceInfo"));
        remote.getDeviceBatery();
        assertEquals("onGetDeviceBatery 86 0", await("onGetDeviceBatery"));
    }
}
