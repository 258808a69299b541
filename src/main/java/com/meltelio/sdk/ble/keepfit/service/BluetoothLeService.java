/*
 * Runs a background Android service that keeps one Bluetooth LE GATT connection to a wearable,
 * turns caller requests into 20-byte command packets and turns the device's replies into calls on
 * a remote IServiceCallback. A connection starts in reconnect, which calls connectDevice or
 * connectDeviceAuto. discoverServices then maps the write characteristic to its service, and
 * initCharacteristics turns on notifications; both must run before any write can reach the device.
 * Each command builder checks checkCommandReady and hands its packet to writeBleCmd, which only
 * filters it and appends it to the shared bleCmdList; writeCharacteristic is the step that puts
 * bytes on the write characteristic. Incoming notifications are formatted by
 * broadcastCharacteristic as space-separated hex text, and parseResponse reads that text. State
 * such as the static connectState, the queue, timeOffset and the sync and silence flags is shared
 * by the GATT callback, handler tasks and worker threads.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;
import com.meltelio.sdk.ble.keepfit.aidl.Weather;
import com.meltelio.sdk.ble.keepfit.service.model.GattUuids;
import com.meltelio.sdk.ble.keepfit.service.model.NotifyItem;
import com.meltelio.sdk.ble.keepfit.service.support.ByteUtil;
import com.meltelio.sdk.ble.keepfit.service.support.CrcCalculator;
import com.meltelio.sdk.ble.keepfit.service.support.FileUtil;
import com.meltelio.sdk.ble.keepfit.service.support.Http;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;
import com.meltelio.sdk.ble.keepfit.service.support.Prefs;
import com.meltelio.sdk.ble.keepfit.service.support.ScanDataParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all connection, queue and parsing state. Only the two connect methods are
 * synchronized, so the fields below are read and written from the GATT callback, handler tasks and
 * the worker threads without a common lock.
 */
@SuppressWarnings("deprecation")
public class BluetoothLeService extends Service {

    /**
     * Pending reconnect task posted by onGattDisconnected. It is static, so a later instance can
     * still remove a task posted by an earlier one through the shared mainHandler before posting
     * its own.
     */
    private static Runnable disconnectRunnable;

    /**
     * Created once in initHandlers on the main looper and kept in a static field, so every
     * instance in the process posts to the same handler.
     */
    static Handler mainHandler;

    private BluetoothManager bluetoothManager = null;

    /**
     * Remote listener that receives every parsed reply and state change; each use checks it for
     * null because no client may be registered yet.
     */
    protected IServiceCallback serviceCallback;

    BluetoothAdapter bluetoothAdapter = null;

    /**
     * Current GATT client. disconnectGattConnection keeps the object so connect() can be called on
     * it again, while closeGattConnection closes it and sets it to null.
     */
    BluetoothGatt bluetoothGatt = null;
    /**
     * Cleared by writeCharacteristic just before a write and set back to true by onBinDataSent or
     * by a write that throws, so it reads as whether no write is outstanding.
     */
    private boolean discoveryDone = true;

    /**
     * Every teardown path stores 0 and a started connect attempt stores 1; isConnected treats any
     * other value as connected. The field is static, so the value survives a new service instance.
     */
    static int connectState;

    private Thread connectThread = null;

    /**
     * Local zone offset in milliseconds captured by syncTime. parseResponse subtracts timeOffset /
     * 1000 from device timestamps, so it stays 0 and changes nothing until syncTime has run once.
     */
    int timeOffset;

    /**
     * One inner list per discovered GATT service. discoverServices replaces it as a whole and
     * enableNotifyForUuid searches it.
     */
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristicLists = new ArrayList<>();

    private Thread syncThread = null;

    long lastConnectTime;
    String deviceAddress;
    String deviceName;
    String pendingName;
    String pendingAddress;
    private Runnable multiSportDataEndRunnable;
    private Runnable dayDataEndRunnable;
    private Runnable temperatureDataEndRunnable;
    private int age;
    private int gender;
    private int weight;
    private int height;
    private int stride;
    private int unit;
    /**
     * Markers for the heart-detail stream: heartIndex comes from the F0 sub-packet, heartEndA and
     * heartEndB from the AA sub-packet. -1 means not yet received, and the end callback fires only
     * when an A0 packet matches both.
     */
    private int heartIndex = -1;
    private int heartEndB = -1;
    private int heartEndA = -1;

    long lastSyncTime = 0L;

    public boolean scanRequested = false;

    boolean disconnected = false;

    long lastDisconnectTime = 0L;

    boolean userDisconnected = false;

    boolean connecting = false;

    int discoveryState = 0;
    /**
     * Status of the last GATT event, compared with 129 in onGattDisconnected and reset to 0 after
     * every disconnect or close.
     */
    static int lastGattStatus;
    /**
     * Mode 1 makes writeBleCmd drop every packet while not connected and lets clearCommands(true)
     * empty the queue; other values let F1 and 85 packets through while disconnected.
     */
    int connectMode = 1;

    // last command written to the device, kept for resending
    byte[] currentCmd;

    private Handler timeoutHandler = null;

    private final IRemoteService.Stub binder = new RemoteServiceStub(this);

    /**
     * Returned by applyOption, setUuids and a successful writeCharacteristicByUuid; applyOption
     * does nothing unless it is 200.
     */
    int optionStatus = 200;
    /**
     * checkCommandReady passes while this is 0 or serviceStatus is 200.
     */
    private int remoteState = 0;

    /**
     * Every command builder returns this value, whether or not a packet was queued.
     */
    private int serviceStatus = 200;

    /**
     * Device profile settings copied in by applyOption and packed into the 0x1B packet by
     * sendDeviceInfo.
     */
    private boolean enableLight = false;
    private boolean enableVibrate = false;
    private boolean enableQuiet = false;
    private int quietStartHour = 0;
    private int quietEndHour = 0;
    private int quietStartMin = 0;
    private int quietEndMin = 0;

    private BleClientOption clientOption;

    /**
     * applyOption replaces this list whenever the option carries a non-null weather list, even an
     * empty one.
     */
    private List<Weather> weatherList = new ArrayList<>();

    /**
     * applyOption replaces this list only with a non-empty timer list, so an empty one keeps the
     * earlier alarms.
     */
    private List<AlarmInfoItem> alarmList = new ArrayList<>();

    /**
     * Timeout task posted on reconnectHandler by each connect method and removed by
     * stopConnectTimeout.
     */
    private Runnable connectTimeoutRunnable;

    private Handler reconnectHandler;

    /**
     * Cleared by stopConnectTimeout. While it is true, onLeScanResult reconnects when a scanned
     * address equals deviceAddress and fewer than three scans have run.
     */
    boolean reconnectPending = false;

    private BluetoothGattCallback gattCallback = new GattCallbackImpl(this);

    private ScanCallback scanCallback;

    /**
     * Maps the write UUID and each background UUID from setUuids to the service that owns it.
     * writeCharacteristic and writeCharacteristicByUuid can reach only UUIDs found here. Entries
     * are overwritten by key and the map is never cleared.
     */
    private HashMap<String, BluetoothGattService> serviceMap = new HashMap<>();

    /**
     * Every GATT client created by a connect call. Both connect methods close and clear it first,
     * so it holds at most one entry after a connect.
     */
    ArrayList<BluetoothGatt> gattList = new ArrayList<>();

    /**
     * Extra characteristics that initCharacteristics subscribes to, supplied by setUuids.
     */
    private String[] charUuids = new String[0];

    /**
     * Extra characteristic UUIDs that discoverServices adds to serviceMap so
     * writeCharacteristicByUuid can target them.
     */
    private String[] bgUuids = new String[0];
    boolean uuidFlag = false;

    /**
     * While true, writeBleCmd rejects A1 and F1 to FF packets except FA, onGattDisconnected always
     * schedules a reconnect, and a parse failure restarts the history thread.
     */
    boolean syncingHistory = false;

    /**
     * Set back to true by clearCommands, which runs after every recognized reply, after a parse
     * failure and on teardown.
     */
    boolean cmdSessionComplete = true;

    /**
     * Outgoing packet queue. writeBleCmd appends to it, onBinDataSent puts an unanswered packet
     * back at index 0, and clearCommands(true) empties it in mode 1.
     */
    List<byte[]> bleCmdList = new ArrayList<>();

    private String lastCmd = "";

    private boolean autoReconnect = true;

    Runnable timeRunnable = new StateChangeWatchdog(this);

    boolean characteristicsReady = false;

    /**
     * Registered with createIntentFilter in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BleBroadcastReceiver(this);

    int normalResponststep = 0;

    protected String vendorId;
    String appId;
    String secret;
    int authResult;
    int otaProgress;

    private Handler scanHandler;
    private Runnable scanRestartRunnable;
    private Runnable scanTimeoutRunnable;

    /**
     * Notifications already sent; nextNotifyId derives the next four-digit id from the last entry.
     */
    private ArrayList<NotifyItem> notifyItems = new ArrayList<>();

    /**
     * Total packet count of the latest notification. A 0x12 reply must acknowledge exactly this
     * count before onSetNotify(1) is called.
     */
    private int notifyPacketCount;
    /**
     * Id of the previous notification; sendNotification drops a call that repeats a non-empty id.
     */
    private String lastNotifyId = "";

    private BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallbackAdapter(this);

    /**
     * Logged by startScan and stopScan, and checked against 3 before onLeScanResult reconnects.
     */
    int scanCount = 0;

    /**
     * True between startScan and stopScan, even when the LE scanner was null and no scan started;
     * scanLeDevice stops a scan only while this is set.
     */
    boolean scanning = false;
    int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

    /**
     * Set by onDestroy; in mode 1 writeBleCmd then rejects C6 packets.
     */
    private boolean silenceMode = false;

    /**
     * Cleared in onDestroy alongside interrupting connectThread.
     */
    boolean serviceAlive = true;

    int retryCount = 0;

    Runnable connectRunnable = new CommandQueueRunnable(this);

    private boolean resendHandled = false;

    private Runnable syncHistoryRunnable = new HistorySyncRunnable(this);

    /**
     * Set by getOtaInfo and consumed by the next 0x0C device-info reply, which passes the info to
     * otaHelper.
     */
    private boolean otaRequested = false;

    private OtaHelper otaHelper = new OtaHelper(this);

    /**
     * Quiet period in milliseconds before a batch end task runs; each new data packet of that
     * batch restarts it.
     */
    private int batchDelayMs = 2000;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the service.
     */
    private Handler delayHandler = new Handler();

    /**
     * Every bind returns the same stub, created once with the service and forwarding to this
     * instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.warn("BluetoothLeService", "onBind");
        return binder;
    }

    /**
     * Order matters here: Prefs.init runs before Prefs.get, the handlers exist before reconnect
     * posts its timeout on reconnectHandler, and the queue worker thread is started before any
     * packet is queued.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("BluetoothLeService", "onCreate 1.1.8");
        BleConstants.setPackageName(getPackageName());
        Prefs.init(this);

        // Starts the worker only once per instance; onDestroy interrupts it and sets the field
        // back to null.
        if (connectThread == null) {
            connectThread = new Thread(connectRunnable);
            connectThread.start();
        }

        // Resets the shared state to 0 before any connect attempt.
        updateConnectState(0, false);
        initHandlers();
        registerReceiver(bluetoothStateReceiver, createIntentFilter());

        scanHandler = new Handler();
        // Restores the saved address. An empty string makes connectDeviceAuto return false without
        // a connect attempt.
        deviceAddress = (String) Prefs.get("DEVICE_ADDRESS", "");

        // Uses the auto-connect path, which waits for the device in the background with a ten
        // minute timeout.
        reconnect(true);

        // ScanCallback exists only from API 21; older systems scan through leScanCallback and
        // startLeScan instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanResultCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        Logger.warn("BluetoothLeService", "onDestroy");

        // The flags are set first, so packets queued while teardown runs are filtered by
        // writeBleCmd.
        syncingHistory = false;
        silenceMode = true;
        Logger.info("BluetoothLeService", "user disconnect device.");
        closeGattConnection();
        userDisconnected = true;
        Logger.info("BluetoothLeService", "enter silence mode " + silenceMode + " mUserDisconnected " + userDisconnected);

        // Removes the pending reconnect and scan tasks so none of them fires against a destroyed
        // service.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(disconnectRunnable);
        }
        if (scanHandler != null) {
            scanHandler.removeCallbacks(scanRestartRunnable);
            scanHandler.removeCallbacks(scanTimeoutRunnable);
        }
        stopConnectTimeout();
        resetUsageCount();
        serviceAlive = false;
        // Interrupting the worker and clearing serviceAlive let the queue thread stop.
        if (this.connectThread != null) {
            this.connectThread.interrupt();
            connectThread = null;
        }

        Logger.error("BluetoothLeService", "Ble Service-onDestroy");
        unregisterReceiver(bluetoothStateReceiver);
        stopForeground(true);
        super.onDestroy();
        // Kills the whole process if the shared state still reports a connection after teardown.
        if (isConnected()) {
            Process.killProcess(Process.myPid());
            Logger.error("BluetoothLeService", "killProcess");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("BluetoothLeService", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it kills it, which runs
        // onCreate and its auto reconnect again.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.warn("BluetoothLeService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Passing true clears the queue in mode 1 and starts a new thread running syncHistoryRunnable.
     * Passing false interrupts the current history thread and drops the reference.
     */
    final void setSyncHistory(boolean syncHistory) {
        syncingHistory = syncHistory;
        if (syncHistory) {
            clearCommands(true);
            syncThread = new Thread(syncHistoryRunnable);
            syncThread.start();
        } else if (syncThread != null) {
            Logger.warn("BluetoothLeService", "syncHistoryDataNow " + syncHistory);
            syncThread.interrupt();
            syncThread = null;
        }
    }

    /**
     * Packs the device profile into a 0x1B packet: byte 1 light, byte 2 vibrate, bytes 3 and 4
     * zero, byte 5 quiet flag, bytes 6 to 9 quiet start hour and minute then end hour and minute.
     * The device answers 1B or 9B.
     */
    final int sendDeviceInfo() {
        if (checkCommandReady("setDeviceInfo2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 27;
            sendCmd[1] = (byte) (enableLight ? 1 : 0);
            sendCmd[2] = (byte) (enableVibrate ? 1 : 0);
            sendCmd[5] = (byte) (enableQuiet ? 1 : 0);
            sendCmd[6] = (byte) quietStartHour;
            sendCmd[7] = (byte) quietStartMin;
            sendCmd[8] = (byte) quietEndHour;
            sendCmd[9] = (byte) quietEndMin;
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Sends local time as seconds since the epoch in a 0x01 packet. For example, with 10,000,000
     * ms current time and a 3,600,000 ms offset, the value is (10,000,000 + 3,600,000) / 1000 =
     * 13,600 seconds. The stored offset is later subtracted again in parseResponse.
     */
    final int syncTime() {
        if (checkCommandReady("setDeviceTime")) {
            Calendar mCalendar = Calendar.getInstance();
            byte[] sendCmd = new byte[20];
            timeOffset = getTimeZoneOffset(mCalendar.getTimeInMillis());
            int currentTime = (int) ((mCalendar.getTimeInMillis() + timeOffset) / 1000L);
            Logger.warn("BluetoothLeService", "last: " + currentTime);
            // The four bytes returned by ByteUtil.intToBytes go into bytes 1 to 4 in the order
            // that helper produces.
            byte[] iTime = ByteUtil.intToBytes(currentTime);
            sendCmd[0] = 1;
            sendCmd[1] = iTime[0];
            sendCmd[2] = iTime[1];
            sendCmd[3] = iTime[2];
            sendCmd[4] = iTime[3];

            for (int i = 5; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * The offset is taken at the current instant through TimeZone.getOffset, so it includes
     * daylight saving; the argument is not consulted.
     */
    int getTimeZoneOffset(long timeInMillis) {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * Re-sends the time packet; like syncTime, it refreshes timeOffset.
     */
    final void resyncTime() {
        syncTime();
    }

    /**
     * Sends the locale as language-country text in a 0x21 packet. For example, "en-US" is 5 UTF-8
     * bytes and fills bytes 1 to 5. Text of up to 19 bytes fits whole; longer text is cut to 18
     * bytes. The 0x01 time reply triggers this call in parseResponse.
     */
    final int setLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage() + "-" + locale.getCountry();
        Log.i("BluetoothLeService", "setLanguage2 " + language);
        if (checkCommandReady("setLanguage2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            try {
                byte[] languageBytes = language.getBytes("UTF-8");
                sendCmd[0] = 33;
                // The ternary keeps the copy inside the 20-byte packet, since byte 0 already holds
                // the command.
                System.arraycopy(languageBytes, 0, sendCmd, 1, languageBytes.length <= 19 ? languageBytes.length : 18);
            } catch (Exception e) {
                e.printStackTrace();
            }
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Builds the 0x02 user profile packet. Height, weight and unit are cast to one byte each, so
     * values above 255 wrap around.
     */
    final int setUserInfo() {
        if (checkCommandReady("setUserInfo")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 2;
            // Byte 1 carries gender in the top bit and age in the low seven bits. For example,
            // gender 1 and age 30 give 0x80 | 30 = 0x9E. An age above 127 would set the gender bit
            // as well.
            int iGender = 0;
            if (gender == 1) {
                iGender |= 0x80;
            }
            iGender |= age;
            sendCmd[1] = (byte) iGender;
            sendCmd[2] = (byte) height;
            sendCmd[3] = (byte) weight;
            sendCmd[4] = (byte) unit;
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Scans with the current scanMode and a single empty filter, which passes every advertisement
     * on to the callback; onLeScanResult does the real matching.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanSettings settings = new ScanSettings.Builder().setScanMode(scanMode).build();
            ScanFilter scanFilter = new ScanFilter.Builder().build();
            ArrayList<ScanFilter> filters = new ArrayList<>();
            filters.add(scanFilter);
            // getBluetoothLeScanner returns null while Bluetooth is off, in which case no scan
            // starts but scanning is still set.
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, scanCallback);
            }

        } else {
            bluetoothAdapter.startLeScan(leScanCallback);
        }
        scanning = true;
        Logger.warn("BluetoothLeService", "startScan " + scanCount);
    }

    final void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }

        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        scanning = false;
        Logger.warn("BluetoothLeService", "stopScan " + scanCount);
    }

    /**
     * Fetches the manager once and refreshes the adapter on every call. It returns false when
     * Bluetooth is off, but bluetoothAdapter stays assigned in that case.
     */
    private boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error("BluetoothLeService", " Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("BluetoothLeService", " Unable to obtain a BluetoothAdapter.");
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        Logger.error("BluetoothLeService", "Initialize BluetoothManager.");
        return true;
    }

    /**
     * Only states 0 and 1 count as not connected, so any other state value, including the ones
     * stored by unshown callers, reads as connected.
     */
    final boolean isConnected() {
        return connectState != 0 && connectState != 1;
    }

    final boolean isDiscoveryDone() {
        return discoveryDone;
    }

    final void setDiscoveryDone(boolean discoveryDone) {
        this.discoveryDone = discoveryDone;
    }

    /**
     * Listens for the service's own GATT action broadcasts, adapter on and off changes, progress
     * updates and screen on and off.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BleConstants.actionGattConnected);
        intentFilter.addAction(BleConstants.actionGattDisconnected);
        intentFilter.addAction(BleConstants.actionServicesDiscovered);
        intentFilter.addAction(BleConstants.actionDataAvailable);
        intentFilter.addAction(BleConstants.actionGattBattery);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("ProgressUpdate");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        return intentFilter;
    }

    /**
     * Handles a link drop: clears the queue in mode 1, reports state 0, notes the time and calls
     * disconnect while keeping the GATT object. It then either retries on the same object or
     * schedules a reconnect.
     */
    final void onGattDisconnected() {
        Logger.info("BluetoothLeService", "ACTION_GATT_DISCONNECTED");
        clearCommands(true);
        updateConnectState(0, true);
        lastDisconnectTime = System.currentTimeMillis();
        disconnected = true;
        resetUsageCount();
        Logger.info("BluetoothLeService", "disconnected");
        disconnectGattConnection();
        // Status 129 is retried by sleeping two seconds on the calling thread and calling connect
        // on the kept GATT object; disconnectGattConnection leaves bluetoothGatt set, so the
        // object is still there.
        if (lastGattStatus == 129) {
            Logger.warn("BluetoothLeService", "----129----");
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bluetoothGatt.connect();
        } else if (connectMode == 1 || !autoReconnect || syncingHistory) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(disconnectRunnable);
            }
            disconnectRunnable = new ReconnectRunnable(this);
            mainHandler.postDelayed(disconnectRunnable, 2000L);
        }
        // Reset here so the next disconnect is judged only on its own status.
        lastGattStatus = 0;
    }

    /**
     * Gives up on the outstanding write: the session is marked complete, the write is marked done,
     * and the packet is broadcast under the timeout action.
     */
    final void onBinDataSent() {
        clearCommands(false);
        setDiscoveryDone(true);
        Intent intent = new Intent(BleConstants.actionSendCmdTimeout);
        intent.putExtra("bin_data", currentCmd);
        sendBroadcast(intent);
        // Unless the packet is of type C6, it goes back to the front of the queue so it is the
        // next one sent. Type text comes from toHexString and has no leading zero, so it matches
        // only two-digit types such as c6.
        if (!resendHandled && currentCmd != null) {
            String cmdType = Integer.toHexString(currentCmd[0] & 255);
            boolean cmdTypeMatch = false;
            String[] matchArray = new String[]{"c6"};
            boolean match;
            for (String aMatchArray : matchArray) {
                match = cmdType.equalsIgnoreCase(aMatchArray);
                if (match) {
                    cmdTypeMatch = true;
                    break;
                }
            }

            if (!cmdTypeMatch) {
                bleCmdList.add(0, currentCmd);
                Logger.warn("BluetoothLeService", "resending 1 data " + FileUtil.toHexString(currentCmd) + ", bBleCmdSessionCompleted " + cmdSessionComplete);
            }
        }
        // Clearing currentCmd means a second call with no new write does not queue the packet
        // again.
        resendHandled = false;
        currentCmd = null;
    }

    final void resetUsageCount() {
        discoveryState = 0;
    }

    /**
     * Cancels the connect timeout, clears reconnectPending and stops any scan; scanLeDevice
     * returns at once while the adapter is null.
     */
    final void stopConnectTimeout() {
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacks(connectTimeoutRunnable);
        }
        reconnectPending = false;
        scanLeDevice(false);
    }

    /**
     * Echoes a 0x3A packet without the checkCommandReady gate; parseResponse calls it when the
     * device sends a 3A reply.
     */
    private int sendFactoryCommand() {
        byte[] sendCmd = new byte[20];
        for (int i = 0; i < sendCmd.length; i++) {
            sendCmd[i] = 0;
        }
        sendCmd[0] = 58;
        writeBleCmd(sendCmd);
        return serviceStatus;
    }

    /**
     * Queues one 0x22 packet per weather entry, with the entry's list index in byte 1, so more
     * than 256 entries would wrap the index. A null entry still queues a packet whose bytes are
     * all zero, including the command byte.
     */
    final int sendWeather() {
        if (checkCommandReady("sendWeather2")) {
            for (int i = 0; i < weatherList.size(); i++) {
                Weather item = weatherList.get(i);
                byte[] sendCmd = new byte[20];
                for (int j = 0; j < sendCmd.length; j++) {
                    sendCmd[j] = 0;
                }
                if (item != null) {
                    try {
                        sendCmd[0] = 34;
                        sendCmd[1] = (byte) i;
                        // Byte layout: 2 to 5 timestamp, 6 and 7 day weather, 8 and 9 night
                        // weather, 10 low, 11 high, 12 air quality, 13 and 14 PM2.5, 15 UV, 16 and
                        // 17 AQI, 18 current temperature. Two-byte fields take the first two bytes
                        // from ByteUtil.intToBytes.
                        byte[] timestampBytes = ByteUtil.intToBytes(item.getTimestamp());
                        sendCmd[2] = timestampBytes[0];
                        sendCmd[3] = timestampBytes[1];
                        sendCmd[4] = timestampBytes[2];
                        sendCmd[5] = timestampBytes[3];
                        byte wDay[] = ByteUtil.intToBytes(item.getDaytimeWeather());
                        sendCmd[6] = wDay[0];
                        sendCmd[7] = wDay[1];
                        byte wNight[] = ByteUtil.intToBytes(item.getEveningweather());
                        sendCmd[8] = wNight[0];
                        sendCmd[9] = wNight[1];

                        sendCmd[10] = (byte) item.getLowestT();
                        sendCmd[11] = (byte) item.getHightestT();

                        sendCmd[12] = (byte) item.getAirQuality();

                        byte wPm25[] = ByteUtil.intToBytes(item.getPM25());
                        sendCmd[13] = wPm25[0];
                        sendCmd[14] = wPm25[1];

                        sendCmd[15] = (byte) item.getUV();

                        byte cAqi[] = ByteUtil.intToBytes(item.getAQI());
                        sendCmd[16] = cAqi[0];
                        sendCmd[17] = cAqi[1];

                        sendCmd[18] = (byte) item.getCurT();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                writeBleCmd(sendCmd);
            }
        }
        return serviceStatus;
    }

    /**
     * Each alarm queues two packets through setAlarm, the schedule and then its label.
     */
    final int sendAlarms() {
        if (checkCommandReady("setAlarms")) {
            for (int i = 0; i < alarmList.size(); i++) {
                AlarmInfoItem item = alarmList.get(i);
                setAlarm(item);
            }
        }
        return serviceStatus;
    }

    /**
     * Only starts an RSSI read; the value arrives through the GATT callback, not through
     * parseResponse.
     */
    final int getDeviceRssi() {
        if (checkCommandReady("getDeviceRssi0")) {
            if (bluetoothGatt != null) {
                bluetoothGatt.readRemoteRssi();
            }
        }
        return serviceStatus;
    }

    /**
     * Returns null when there is no GATT client or the call throws, which discoverServices treats
     * as a failure.
     */
    final List<BluetoothGattService> getServices() {
        try {
            if (bluetoothGatt == null) return null;

            return bluetoothGatt.getServices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs discoverServices to have filled gattCharacteristicLists first; only the result for the
     * main notify UUID decides whether an error is logged, and extra UUIDs that are missing are
     * skipped quietly.
     */
    final void initCharacteristics() {
        Logger.info("BluetoothLeService", "service initCharacteristic.");
        boolean result = enableNotifyForUuid(GattUuids.NOTIFY_UUID);
        for (int i = 0; i < charUuids.length; i++) {
            enableNotifyForUuid(charUuids[i]);
        }
        if (!result) {
            Logger.error("BluetoothLeService", "connect charactistic error.");
        }
    }

    /**
     * Each handler is created once; timeoutHandler and reconnectHandler bind to the calling
     * thread's looper, and mainHandler always binds to the main looper.
     */
    private void initHandlers() {
        if (null == timeoutHandler) {
            timeoutHandler = new Handler();
        }

        if (null == mainHandler) {
            mainHandler = new Handler(getMainLooper());
        }
        if (null == reconnectHandler) {
            reconnectHandler = new Handler();
        }
    }

    /**
     * Does the same bookkeeping as onGattDisconnected but closes and releases the GATT client and
     * never schedules a reconnect.
     */
    final void closeConnection() {
        Logger.info("BluetoothLeService", "closeConnection");
        clearCommands(true);
        updateConnectState(0, true);
        lastDisconnectTime = System.currentTimeMillis();
        disconnected = true;
        resetUsageCount();
        Logger.info("BluetoothLeService", "close");
        closeGattConnection();
        lastGattStatus = 0;
    }

    /**
     * Cancels the timeout and scan, reports state 0, then asks the stack to disconnect. The GATT
     * object is kept so onGattDisconnected can call connect on it again.
     */
    protected void disconnectGattConnection() {
        try {
            Logger.error("BluetoothLeService", "bluetooth gatt disconnect");
            stopConnectTimeout();
            updateConnectState(0, false);
            if (bluetoothGatt == null) {
                Logger.warn("BluetoothLeService", "mBluetoothGatt is null");
                return;
            }
            bluetoothGatt.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Subscribes only the first characteristic whose UUID matches without regard to case, and
     * returns false when none matches.
     */
    private boolean enableNotifyForUuid(String uUid) {
        for (ArrayList<BluetoothGattCharacteristic> gattCharacteristics : gattCharacteristicLists) {
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (uUid.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                    setCharacteristicNotify(gattCharacteristic, true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Drops the old manager, adapter and GATT references and rebuilds them before connecting. If
     * Bluetooth is off, initBluetooth fails but the connect still runs against the adapter it
     * fetched.
     */
    void reconnect(boolean auto) {
        characteristicsReady = false;
        bluetoothManager = null;
        bluetoothAdapter = null;
        bluetoothGatt = null;
        initBluetooth();
        stopConnectTimeout();
        if (deviceAddress != null) {
            if (auto) {
                // auto selects the background connect with the long timeout; false selects a
                // direct connect with the short timeout.
                connectDeviceAuto(deviceName, deviceAddress);
            } else {
                connectDevice(deviceName, deviceAddress);
            }
        }
    }

    /**
     * Releases the GATT client and sets it to null, so a later connect must build a new client.
     */
    protected void closeGattConnection() {
        try {
            Logger.error("BluetoothLeService", " bluetooth gatt close");
            stopConnectTimeout();
            updateConnectState(0, false);

            if (bluetoothGatt == null) {
                Logger.warn("BluetoothLeService", " mBluetoothGatt is null");
                return;
            }
            bluetoothGatt.close();
            bluetoothGatt = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects with the stack's auto-connect flag. A null or empty address returns false before
     * any state is stored.
     */
    private synchronized boolean connectDeviceAuto(final String deviceName, final String address) {
        Logger.info("BluetoothLeService", String.format("trying connect to auto [%1$s] ", address));

        if (address == null || address.isEmpty()) {
            return false;
        }
        this.deviceName = deviceName;
        this.deviceAddress = address;

        try {
            if (bluetoothAdapter != null && address != null) {
                // getRemoteDevice throws for a malformed address; the catch below turns that into
                // state 0 and false.
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);

                if (bluetoothDevice == null) {
                    Logger.warn("BluetoothLeService", "Device not found.  Unable to connect.");
                    updateConnectState(0, false);
                    return false;
                }

                // 600000 ms is ten minutes, long enough for a background connect to wait for the
                // device to come into range.
                connectTimeoutRunnable = new AutoConnectTimeoutTask(this);
                reconnectHandler.postDelayed(connectTimeoutRunnable, 600000L);

                // Closes every earlier client first, so only one GATT client exists for the device
                // at a time.
                for (BluetoothGatt gatt : this.gattList) {
                    if (gatt != null) {
                        gatt.close();
                    }
                }
                gattList.clear();

                bluetoothGatt = bluetoothDevice.connectGatt(this, true, gattCallback);

                gattList.add(bluetoothGatt);

                Logger.info("BluetoothLeService", "Trying to create a new connection auto");
                // State 1 is stored only after connectGatt returns, so isConnected stays false
                // until the callback reports a connection.
                updateConnectState(1, false);
                return true;
            } else {
                updateConnectState(0, false);
                Logger.warn("BluetoothLeService", "BluetoothAdapter not initialized or unspecified address.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateConnectState(0, false);
            return false;
        }
    }

    /**
     * Connects directly with a 15 second timeout. Unlike the auto path, it stores the name and
     * address before any check, and an empty address reaches getRemoteDevice and fails there.
     */
    private synchronized boolean connectDevice(final String deviceName, final String address) {
        this.deviceName = deviceName;
        this.deviceAddress = address;
        try {
            Logger.info("BluetoothLeService", String.format("trying connect to [%1$s].", address));
            if (bluetoothAdapter != null && address != null) {
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);

                if (bluetoothDevice == null) {
                    Logger.warn("BluetoothLeService", "Device not found.  Unable to connect.");
                    updateConnectState(0, false);
                    return false;
                }
                connectTimeoutRunnable = new ConnectTimeoutTask(this);
                reconnectHandler.postDelayed(connectTimeoutRunnable, 15000L);

                for (BluetoothGatt gatt : this.gattList) {
                    if (gatt != null) {
                        gatt.close();
                    }
                }
                gattList.clear();

                bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);
                gattList.add(bluetoothGatt);

                Logger.info("BluetoothLeService", "Trying to create a new connection.");
                updateConnectState(1, false);
                return true;
            } else {
                updateConnectState(0, false);
                Logger.warn("BluetoothLeService", "BluetoothAdapter not initialized or unspecified address.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateConnectState(0, false);
            return false;
        }
    }

    /**
     * Stores the shared state and reports it to the remote client if one is registered; a
     * RemoteException from a dead client is only printed.
     */
    void updateConnectState(int connectState, boolean isCallback) {
        BluetoothLeService.connectState = connectState;

        try {
            if (this.serviceCallback == null) {
                return;
            }
            this.serviceCallback.onConnectStateChanged(connectState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always resets the last command text and marks the session complete. Passing true in mode 1
     * also empties the queue and forgets the outstanding packet.
     */
    void clearCommands(boolean closeConnection) {
        lastCmd = "";
        cmdSessionComplete = true;
        if (closeConnection && connectMode == 1) {
            Logger.info("BluetoothLeService", "clear cmd list");
            bleCmdList.clear();
            currentCmd = null;
        }
    }

    // whether a response of this command type completes a command session
    boolean requiresSessionResponse(String cmdType) {
        // noResponseTypes is matched when responseType is not 2, and responseTypes when it is 2.
        // Matching ignores case but needs the exact text, so "1" does not match "01".
        String[] noResponseTypes = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0C", "0D", "0F", "11", "12",
                "13", "14", "15", "16", "17", "18", "19", "1A", "1B", "1C", "1D", "1E", "1F", "21", "23", "24", "25",
                "26", "27", "28", "29", "2A", "2B", "2C", "2D", "2E", "2F"};
        String[] responseTypes = {"c4", "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "fb", "fc", "fd", "fe", "ff"};
        if (BleConstants.responseType == 2) {
            for (int i = 0; i < responseTypes.length; i++) {
                if (cmdType.equalsIgnoreCase(responseTypes[i])) {
                    Logger.debug("BluetoothLeService", "process_cmd_runnable running has response type require session response " + cmdType);
                    return true;
                }
            }
        } else {
            for (int i = 0; i < noResponseTypes.length; i++) {
                if (cmdType.equalsIgnoreCase(noResponseTypes[i])) {
                    Logger.debug("BluetoothLeService", "process_cmd_runnable running no response type require session response " + cmdType);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the per-service characteristic lists and maps the write and background UUIDs to
     * their services. It succeeds only when both the notify and the write characteristic exist; a
     * null list or any exception returns false.
     */
    boolean discoverServices(final List<BluetoothGattService> gattServices) {
        try {
            Logger.info("BluetoothLeService", String.format("discoveryServiceState [%1$s]", discoveryState));
            if (gattServices == null) {
                return false;
            }

            gattCharacteristicLists = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
            Logger.info("BluetoothLeService", "gattServices " + gattServices.size());
            for (BluetoothGattService gattService : gattServices) {
                final List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<>();
                Logger.info("BluetoothLeService", "gattCharacteristics " + gattCharacteristics.size());
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    charas.add(gattCharacteristic);
                    String uuid = gattCharacteristic.getUuid().toString();
                    if (uuid.equalsIgnoreCase(GattUuids.WRITE_UUID)) {
                        serviceMap.put(uuid, gattService);
                    }
                    for (int i = 0; i < bgUuids.length; i++) {
                        if (uuid.equalsIgnoreCase(bgUuids[i])) {
                            serviceMap.put(uuid, gattService);
                            Logger.info("BluetoothLeService", "hmBgs " + uuid);
                        }
                    }
                }
                gattCharacteristicLists.add(charas);
            }

            boolean hmRd = false;
            boolean hmWr = false;

            for (ArrayList<BluetoothGattCharacteristic> gattCharacteristics : gattCharacteristicLists) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String uuid = gattCharacteristic.getUuid().toString();
                    Logger.info("BluetoothLeService", String.format("find characteristic [%1$s]", uuid));

                    if (GattUuids.NOTIFY_UUID.equalsIgnoreCase(uuid)) {
                        hmRd = true;
                    }

                    if (GattUuids.WRITE_UUID.equalsIgnoreCase(uuid)) {
                        hmWr = true;
                    }
                }
            }

            Logger.warn("BluetoothLeService", String.format("displayGattServices: find battery[%1$b], read[%2$b], write[%3$b]", false, hmRd, hmWr));

            // On success it resets discoveryState, cancels the connect timeout and clears
            // userDisconnected, so later drops count as unplanned again.
            if (hmRd && hmWr) {
                resetUsageCount();
                stopConnectTimeout();
                Logger.info("BluetoothLeService", String.format("changed discovery state[%1$d] connectState[%2$d] ", discoveryState, connectState));
                userDisconnected = false;
                Logger.info("BluetoothLeService", "enter silence mode " + silenceMode + " mUserDisconnected " + userDisconnected);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queues a 0x0C info request; the 0C reply carries type, MAC, versions and a CRC check.
     */
    final int getDeviceInfo() {
        if (checkCommandReady("getDeviceInfo2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 12;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Queues a 0x03 request; parseResponse handles both the 03 and the 13 reply forms.
     */
    final int getCurSportData() {
        if (checkCommandReady("getCurSportData")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 3;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Byte 1 is 1 to open the phone channel and 0 to close it; the device answers 07 or 87.
     */
    int setPhoneMode(boolean connectChannel) {

        if (checkCommandReady("setPhontMode")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 7;
            if (connectChannel) {
                sendCmd[1] = 1;
            } else {
                sendCmd[1] = 0;
            }
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Queues a 0x0B request; the 0B reply carries level and charging status.
     */
    final int getDeviceBattery() {
        if (checkCommandReady("getDeviceBatery")) {

            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 11;
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Byte 0 is 8, bytes 1 to 4 the interval from ByteUtil.intToBytes, and bytes 5 to 8 the start
     * and end hour and minute, each cut to one byte.
     */
    final int setIdleTime(int interval, int startHour, int startMin, int endHour, int endMin) {
        if (checkCommandReady("setIdleTime")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            byte[] iTime = ByteUtil.intToBytes(interval);
            sendCmd[0] = 8;

            sendCmd[1] = iTime[0];
            sendCmd[2] = iTime[1];
            sendCmd[3] = iTime[2];
            sendCmd[4] = iTime[3];

            sendCmd[5] = (byte) startHour;
            sendCmd[6] = (byte) startMin;
            sendCmd[7] = (byte) endHour;

            sendCmd[8] = (byte) endMin;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Packs four hour and minute pairs into bytes 1 to 8 of a 0x09 packet in argument order.
     */
    final int setSleepTime(int h0, int m0, int h1, int m1, int h2, int m2, int h3, int m3) {
        if (checkCommandReady("setSleepTime")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 9;
            sendCmd[1] = (byte) h0;
            sendCmd[2] = (byte) m0;
            sendCmd[3] = (byte) h1;
            sendCmd[4] = (byte) m1;
            sendCmd[5] = (byte) h2;
            sendCmd[6] = (byte) m2;
            sendCmd[7] = (byte) h3;
            sendCmd[8] = (byte) m3;
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Enabling sends 0x14 with the interval and disabling sends 0x15. parseResponse reads readings
     * from 14 replies and the close result from 15.
     */
    int setHeartRateMode(boolean enable, int interval) {
        if (checkCommandReady("setHeartRateMode2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            if (enable) {
                sendCmd[0] = 20;
                byte[] iTime = ByteUtil.intToBytes(interval);
                sendCmd[1] = iTime[0];
                sendCmd[2] = iTime[1];
                sendCmd[3] = iTime[2];
                sendCmd[4] = iTime[3];
            } else {
                sendCmd[0] = 21;
            }
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Sends the window, enable flag, frequency and period in a 0x19 packet after fixing the pair
     * so period stays below frequency.
     */
    int setAutoHeartMode(boolean enable, int timeH0, int timeM0, int timeH1, int timeM1, int frequency, int period) {
        if (checkCommandReady("setAutoHeartMode2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 25;
            sendCmd[1] = (byte) timeH0;
            sendCmd[2] = (byte) timeM0;
            sendCmd[3] = (byte) timeH1;
            sendCmd[4] = (byte) timeM1;
            if (enable) {
                sendCmd[5] = 1;
            } else {
                sendCmd[5] = 0;
            }

            // For example, frequency 10 with period 12 becomes period 9, while frequency 1 with
            // period 5 is replaced by frequency 15 and period 2.
            if (period >= frequency) {
                if (frequency > 1) {
                    period = frequency - 1;
                } else {
                    frequency = 15;
                    period = 2;
                }
            }
            sendCmd[6] = (byte) frequency;
            sendCmd[7] = (byte) period;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * A count below 0 or above 10 becomes 10, so byte 1 stays in 0 to 10.
     */
    int sendVibration(int count) {
        if (checkCommandReady("sendVibrationSignal")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            if (count < 0 || count > 10) {
                count = 10;
            }
            sendCmd[0] = 4;
            sendCmd[1] = (byte) count;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Type 1 maps to command 0x10, type 2 to 0x16 and type 12 to 0x39; any other type leaves byte
     * 0 at zero. Byte 1 is the day index cut to one byte.
     */
    int getDataByDay(int type, int day) {
        if (checkCommandReady("getDataByDay2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            if (type == 1) {
                sendCmd[0] = 16;
            } else if (type == 2) {
                sendCmd[0] = 22;
            } else if (type == 12) {
                sendCmd[0] = 57;
            }
            sendCmd[1] = (byte) day;
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Queues a 0x0D schedule packet and a 0x1C label packet for the same alarm id. A null label
     * makes getBytes throw after the first packet is already queued.
     */
    private int setAlarm(AlarmInfoItem item) {
        if (checkCommandReady("setNormalAlarm0")) {
            item.getAlarm_id();
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 13;

            sendCmd[1] = (byte) item.getAlarm_id();
            sendCmd[2] = (byte) item.getEnableType();
            sendCmd[3] = (byte) item.getHour();
            sendCmd[4] = (byte) item.getMinute();
            sendCmd[5] = (byte) item.getEnableSunday();
            sendCmd[6] = (byte) item.getEnableMonday();
            sendCmd[7] = (byte) item.getEnableTuesday();
            sendCmd[8] = (byte) item.getEnableWednesday();
            sendCmd[9] = (byte) item.getEnableThursday();
            sendCmd[10] = (byte) item.getEnableFriday();
            sendCmd[11] = (byte) item.getEnableSaturday();

            if (item.isSingle()) {
                sendCmd[12] = 1;
            } else {
                sendCmd[12] = 0;
            }
            writeBleCmd(sendCmd);

            byte[] content;
            try {
                content = item.getContent().getBytes("UTF-8");
                byte[] sendCmd2 = new byte[20];
                for (int i = 0; i < sendCmd2.length; i++) {
                    sendCmd2[i] = 0;
                }

                sendCmd2[0] = 28;
                sendCmd2[1] = (byte) item.getAlarm_id();
                // The label fills bytes 2 to 19, so UTF-8 text of more than 18 bytes is cut,
                // possibly in the middle of a character.
                System.arraycopy(content, 0, sendCmd2, 2, content.length <= 18 ? content.length : 18);
                writeBleCmd(sendCmd2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serviceStatus;
    }

    /**
     * Byte 1 carries the format value as given; the device answers 1D or 9D.
     */
    int setHourFormat(int format) {
        if (checkCommandReady("setHourFormat2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            sendCmd[0] = 29;
            sendCmd[1] = (byte) format;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Debounces the end of a day-data batch: each packet cancels the pending task and posts a new
     * one, so it runs batchDelayMs after the last packet. For example, packets every 500 ms keep
     * pushing it back until they stop for 2 seconds. working false cancels without posting.
     */
    private void scheduleDayData(String[] items, boolean working) {
        if (dayDataEndRunnable != null) {
            delayHandler.removeCallbacks(this.dayDataEndRunnable);
        }
        dayDataEndRunnable = new DayDataEndTask(this, items);
        if (working) {
            delayHandler.postDelayed(this.dayDataEndRunnable, batchDelayMs);
        }
    }

    /**
     * Same debounce as scheduleDayData, for 0x25 multi-sport packets.
     */
    private void scheduleMultiSportData(String[] items, boolean working) {
        if (multiSportDataEndRunnable != null) {
            delayHandler.removeCallbacks(this.multiSportDataEndRunnable);
        }
        multiSportDataEndRunnable = new MultiSportDataEndTask(this, items);
        if (working) {
            delayHandler.postDelayed(this.multiSportDataEndRunnable, batchDelayMs);
        }
    }

    /**
     * Same debounce as scheduleDayData, for 0x39 temperature packets.
     */
    private void scheduleTemperatureData(String[] items, boolean working) {
        if (temperatureDataEndRunnable != null) {
            delayHandler.removeCallbacks(this.temperatureDataEndRunnable);
        }
        temperatureDataEndRunnable = new TemperatureDataEndTask(this, items);
        if (working) {
            delayHandler.postDelayed(this.temperatureDataEndRunnable, batchDelayMs);
        }
    }

    /**
     * Writes straight to a mapped characteristic without queueing. It returns 0 without a GATT
     * client, 1 when the UUID has no service in serviceMap, 2 when the characteristic is missing,
     * 3 on an exception, and optionStatus once the write was handed to the stack.
     */
    int writeCharacteristicByUuid(String uuid, byte[] bleCmd) {
        try {
            if (bluetoothGatt == null) {
                Logger.warn("BluetoothLeService", "mBluetoothGatt null");
                return 0;
            }
            BluetoothGattService gattService = serviceMap.get(uuid);
            if (gattService == null) {
                Logger.warn("BluetoothLeService", "gap_service null");
                return 1;
            }

            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(uuid));
            if (characteristic == null) {
                Logger.warn("BluetoothLeService", "dev_name null");
                return 2;
            }

            characteristic.setValue(bleCmd);
            boolean success = bluetoothGatt.writeCharacteristic(characteristic);
            Logger.info("BluetoothLeService", "writeCharacteristic0" + success);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("BluetoothLeService", "writeCharacteristic0 exception");
            return 3;
        }

        return optionStatus;
    }

    void broadcastAction(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Heart-rate characteristics are broadcast as a decimal reading; every other value is
     * broadcast as upper-case hex pairs, each followed by a space, which is the text parseResponse
     * splits.
     */
    void broadcastCharacteristic(final String action, final BluetoothGattCharacteristic characteristic) {
        try {
            final Intent intent = new Intent(action);
            if (UUID.fromString(GattUuids.HEART_RATE_UUID).equals(characteristic.getUuid())) {
                int flag = characteristic.getProperties();
                int format = -1;
                // The format is chosen from bit 0 of the characteristic's properties, and the
                // reading is taken at offset 1.
                if ((flag & 0x01) != 0) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    Logger.debug("BluetoothLeService", "Heart rate format UINT16.");
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    Logger.debug("BluetoothLeService", "Heart rate format UINT8.");
                }
                final int heartRate = characteristic.getIntValue(format, 1);
                Logger.debug("BluetoothLeService", String.format("Received heart rate: %d", heartRate));
                intent.putExtra(BleConstants.extraDataKey, String.valueOf(heartRate));
            } else {
                final byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data) {
                        // For example, bytes 0x01 and 0xAB become "01 AB ", and split(" ") later
                        // drops the trailing empty piece.
                        stringBuilder.append(String.format("%02X ", byteChar));
                    }
                    intent.putExtra(BleConstants.extraDataKey, stringBuilder.toString());
                }
            }

            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON request with the action, a time-based sequence id, the SDK version and a body
     * describing the band and the phone, then posts it. JSON errors are only printed, so a partly
     * built request can still be sent.
     */
    void sendGearAuth(String deviceName, String deviceAddress) {
        JSONObject req = new JSONObject();
        try {
            req.put("action_cmd", "gear_auth");
            req.put("seq_id", String.valueOf(System.currentTimeMillis()));

            String sdkVersion = FileUtil.getVersion();
            req.put("version", sdkVersion);

            JSONObject body = new JSONObject();
            body.put("tid", "");
            body.put("mac_id", deviceAddress);
            // The band name is URI-encoded so spaces and non-ASCII characters survive the JSON and
            // HTTP transport.
            body.put("device_name", Uri.encode(deviceName));
            body.put("vid", vendorId);
            body.put("phone_id", FileUtil.getDeviceId(this));
            body.put("phone_name", FileUtil.getDeviceName());
            body.put("phone_os", FileUtil.getOsVersion(this));
            req.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestUrl = "http://api.gear-auth.example:8081/gearcenter";
        Logger.warn("BluetoothLeService", "gear_auth url " + requestUrl);
        Logger.warn("BluetoothLeService", "gear_auth req " + req.toString());

        // The post is asynchronous; AuthResultHandler receives the reply, and handleAuthResult is
        // the method here that reads such a reply.
        Http.postJson(requestUrl, req, new AuthResultHandler(this));
    }

    /**
     * Logs every command call. It passes while remoteState is 0 or serviceStatus is 200, otherwise
     * it logs the status and the builder queues nothing.
     */
    private boolean checkCommandReady(String action) {
        Logger.info("BluetoothLeService", "called RemoteService " + action);
        if (remoteState == 0 || serviceStatus == 200) {
            return true;
        }

        Logger.error("BluetoothLeService", "called " + action + " error:" + serviceStatus);
        return false;
    }

    /**
     * A body carrying a non-zero auth_flag closes the GATT connection; a missing flag or a JSON
     * error leaves it open.
     */
    void handleAuthResult(JSONObject resp) {
        try {
            if (resp.getJSONObject("body").has("auth_flag")) {
                int authCode = (Integer) resp.getJSONObject("body").get("auth_flag");
                if (authCode != 0) {
                    closeGattConnection();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits one notification into 20-byte 0x12 packets and queues them all. It returns false only
     * for a repeated non-empty id; a null or empty id is never treated as a repeat.
     */
    final boolean sendNotification(String nlId, int nlType, String nlTitle, String nlText) {
        if (nlId != null) {
            if (nlId.length() > 0 && nlId.equals(lastNotifyId)) {
                Logger.error("BluetoothLeService", "same nl_id , id:" + lastNotifyId + " , nl_id \uff1a" + nlId + ",type:" + nlType + ",title:" + nlTitle + " , content :" + nlText);
                return false;
            }
        }
        Logger.error("BluetoothLeService", "not same nl_id , id:" + lastNotifyId + " , nl_id \uff1a" + nlId + ",type:" + nlType + ",title:" + nlTitle + " , content :" + nlText);
        lastNotifyId = nlId;
        // Byte length uses the platform default charset, the same encoding used for textArray
        // below, so the chunk math matches the copied bytes.
        int iLenght = nlText.getBytes().length;
        // Two packets for header and title, plus one per started 17-byte text chunk, and one empty
        // text packet when the text is empty. For example, 40 bytes give 2 + 40/17 + 1 = 5
        // packets, 34 bytes give 2 + 2 = 4, and 0 bytes give 3.
        notifyPacketCount = 2;
        if (iLenght % 17 == 0) {
            if (iLenght == 0) {
                notifyPacketCount += 1;
            } else {
                int count = iLenght / 17;
                if (count <= 4) {
                    notifyPacketCount += count;
                } else {
                    notifyPacketCount += count;
                }
            }
        } else {
            int count = iLenght / 17 + 1;
            if (count <= 4) {
                notifyPacketCount += count;
            } else {
                notifyPacketCount += count;
            }
        }
        String notifyId = nextNotifyId();
        NotifyItem notifyItem = new NotifyItem(notifyId, nlType, 0, nlTitle, nlTitle, nlText);
        notifyItems.add(notifyItem);
        byte[] textArray = nlText.getBytes();
        // Every packet carries the total count in byte 1 and its own 1-based number in byte 2, so
        // the device can tell when it has them all.
        for (int i = 1; i <= notifyPacketCount; i++) {
            byte[] sendCmd = new byte[20];
            for (int j = 0; j < sendCmd.length; j++) {
                sendCmd[j] = 0;
            }
            sendCmd[0] = 18;

            sendCmd[1] = (byte) notifyPacketCount;
            sendCmd[2] = (byte) i;

            // Packet 1 holds a zero, the type and the four-character id from nextNotifyId starting
            // at byte 5.
            if (i == 1) {
                sendCmd[3] = 0;
                sendCmd[4] = (byte) nlType;
                byte[] tmpId = notifyId.getBytes();
                System.arraycopy(tmpId, 0, sendCmd, 5, tmpId.length);
            } else if (i == 2) {
                byte[] tmpBody = nlTitle.getBytes();
                if (tmpBody.length > 17) {
                    System.arraycopy(tmpBody, 0, sendCmd, 3, 17);
                } else {
                    System.arraycopy(tmpBody, 0, sendCmd, 3, tmpBody.length);
                }

            } else {
                if (iLenght != 0) {
                    // Packet i carries text from byte (i - 3) * 17. With 40 bytes, packets 3, 4
                    // and 5 copy from 0, 17 and 34, with lengths 17, 17 and 6.
                    int index = (i - 3) * 17;
                    int copy = (iLenght - index) > 17 ? index + 17 : index + (iLenght - index);
                    System.arraycopy(textArray, index, sendCmd, 3, copy - index);
                }
            }
            writeBleCmd(sendCmd);
        }
        return true;
    }

    /**
     * Byte 0 is 0x25 and byte 1 the day index; replies arrive as 25 packets or an A5 end marker.
     */
    int getMultiSportDataByDay(int day) {
        if (checkCommandReady("getMultipleSportDataByDay")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 37;
            sendCmd[1] = (byte) day;
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Drops advertisements that ScanDataParser does not accept, reports the rest to the client,
     * and can hand the device to the OTA helper or start a reconnect. Any exception, such as a
     * null parsed name, is logged and the result is dropped.
     */
    void onLeScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        try {
            if (!ScanDataParser.matches(scanRecord, null, false)) {
                return;
            }
            String scanName = ScanDataParser.parseName(scanRecord);

            Logger.info("BluetoothLeService", "onLeScan " + device.getAddress() + "," + scanName + "," + rssi);
            if (serviceCallback != null && serviceCallback.asBinder().isBinderAlive()) {
                serviceCallback.onScanCallback(scanName, device.getAddress(), rssi);
            }

            // && binds tighter than ||, so either the address rule, comparing the name with
            // deviceAddress without colons, or the name rule is enough to start the OTA connect.
            if (otaHelper.matchByAddress && scanName.equalsIgnoreCase(deviceAddress.replace(":", ""))
                    || otaHelper.matchByName && scanName.equalsIgnoreCase(deviceName)) {
                Logger.info("BluetoothLeService", "connect ota device " + device.getAddress());
                scanLeDevice(false);
                otaHelper.connect(device);
            }

            // Only the first three scans may trigger this reconnect; the address must match
            // exactly, with case included.
            if (reconnectPending && scanCount < 3) {
                if (device.getAddress().equals(deviceAddress)) {
                    reconnect(false);
                    Logger.info("BluetoothLeService", "b133 reconnectDevice");
                }
            }
        } catch (Exception e) {
            Logger.error("BluetoothLeService", "onLeScan " + e.toString());
        }
    }

    /**
     * Stops a running scan with both of its pending tasks, then, when enable is true, posts a task
     * at 10 seconds and another at 15 seconds before starting the new scan. scanRequested records
     * the last request even when nothing changes.
     */
    protected void scanLeDevice(boolean enable) {
        if (bluetoothAdapter == null) {
            return;
        }
        Logger.info("BluetoothLeService", "scanLeDevice " + enable);
        try {
            scanRequested = enable;
            if (scanning) {
                if (scanHandler != null) {
                    scanHandler.removeCallbacks(scanRestartRunnable);
                    scanHandler.removeCallbacks(scanTimeoutRunnable);
                }
                stopScan();
            }
            if (enable) {
                scanTimeoutRunnable = new ScanTimeoutTask(this);
                scanHandler.postDelayed(scanTimeoutRunnable, 10000L);
                scanRestartRunnable = new ScanRestartTask(this);
                scanHandler.postDelayed(scanRestartRunnable, 15000L);
                startScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums bytes 0 to cmdLen - 2 as signed values and keeps the low eight bits in the last byte.
     * For example, 1, 2, 3 give 6; 0xFF adds -1, but the low eight bits equal the unsigned sum
     * modulo 256.
     */
    byte[] addChecksum(byte[] sendCmd, int cmdLen) {
        int sum = 0;
        for (int i = 0; i < cmdLen - 1; i++) {
            sum += sendCmd[i];
        }
        sendCmd[cmdLen - 1] = (byte) sum;
        return sendCmd;
    }

    /**
     * New Java arrays start at zero, so only byte 0 needs setting; the 1F reply returns 18 code
     * bytes.
     */
    final int getDeviceCode() {
        if (checkCommandReady("getDeviceCode0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 31;
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Copies at most 19 code bytes into bytes 1 to 19 of a 0x1E packet; shorter codes leave the
     * rest zero.
     */
    int setDeviceCode(byte[] code) {
        if (checkCommandReady("setDeviceCode0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 30;
            for (int i = 0; i < code.length && i < 19; i++) {
                sendCmd[i + 1] = code[i];
            }
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * At most 11 bytes of the default-charset name go into bytes 1 to 11, so longer names are cut.
     */
    int setDeviceName(String deviceName) {
        if (checkCommandReady("setDeviceName0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 48;
            byte[] nameBytes = deviceName.getBytes();
            for (int i = 0; i < nameBytes.length && i < 11; i++) {
                sendCmd[i + 1] = nameBytes[i];
            }

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Flags the next device-info reply as an OTA query and sends 0x0C; the 0C branch of
     * parseResponse passes type, MAC and version to otaHelper.
     */
    int getOtaInfo(boolean matchByAddress) {
        if (checkCommandReady("getOtaInfo")) {
            otaRequested = true;
            otaHelper.matchByAddress = matchByAddress;
            getDeviceInfo();
        }
        return serviceStatus;
    }

    /**
     * The 20 reply carries four bitmap bytes of supported features, and A0 reports failure.
     */
    final int getBandFunction() {
        if (checkCommandReady("getBandFunction20")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 32;
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Bytes 1 and 2 take the first two bytes from ByteUtil.intToBytes of the first value, and
     * bytes 3 and 4 those of the second.
     */
    int setBPAdjust(int h, int l) {
        if (checkCommandReady("setBPAdjust0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 51;

            byte[] iH = ByteUtil.intToBytes(h);
            sendCmd[1] = iH[0];
            sendCmd[2] = iH[1];

            byte[] iL = ByteUtil.intToBytes(l);
            sendCmd[3] = iL[0];
            sendCmd[4] = iL[1];

            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Modes 1 to 4 each write a fixed eight-byte pattern into bytes 1 to 8 of a 0x0E packet; any
     * other mode sends zeros there.
     */
    protected int setDeviceMode(int mode) {
        if (checkCommandReady("setDeviceMode2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            sendCmd[0] = 14;
            if (mode == 1) {
                sendCmd[1] = 0x12;
                sendCmd[2] = 0x34;
                sendCmd[3] = 0x56;
                sendCmd[4] = 0x78;
                sendCmd[5] = (byte) 0xfe;
                sendCmd[6] = (byte) 0xdc;
                sendCmd[7] = (byte) 0xba;
                sendCmd[8] = (byte) 0x98;
            } else if (mode == 2) {
                sendCmd[1] = (byte) 0xfe;
                sendCmd[2] = (byte) 0xdc;
                sendCmd[3] = (byte) 0xba;
                sendCmd[4] = (byte) 0x98;
                sendCmd[5] = 0x76;
                sendCmd[6] = 0x54;
                sendCmd[7] = 0x32;
                sendCmd[8] = 0x10;
            } else if (mode == 3) {
                sendCmd[1] = 0x12;
                sendCmd[2] = 0x34;
                sendCmd[3] = 0x56;
                sendCmd[4] = 0x78;
                sendCmd[5] = (byte) 0x9a;
                sendCmd[6] = (byte) 0xbc;
                sendCmd[7] = (byte) 0xde;
                sendCmd[8] = (byte) 0xf0;
            } else if (mode == 4) {
                sendCmd[1] = 0x12;
                sendCmd[2] = 0x34;
                sendCmd[3] = 0x12;
                sendCmd[4] = 0x34;
                sendCmd[5] = 0x12;
                sendCmd[6] = 0x34;
                sendCmd[7] = 0x12;
                sendCmd[8] = 0x34;
            }

            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Byte 0 is 0x31, bytes 1 to 4 the interval from ByteUtil.intToBytes, 5 to 8 the start and end
     * times, and 9 and 10 the two counts, each cut to one byte.
     */
    int setReminder(int interval, int startHour, int startMin, int endHour, int endMin, int peakNum, int offNum) {
        if (checkCommandReady("setReminder0")) {
            byte[] sendCmd = new byte[20];
            byte[] iTime = ByteUtil.intToBytes(interval);
            sendCmd[0] = 49;
            sendCmd[1] = iTime[0];
            sendCmd[2] = iTime[1];
            sendCmd[3] = iTime[2];
            sendCmd[4] = iTime[3];
            sendCmd[5] = (byte) startHour;
            sendCmd[6] = (byte) startMin;
            sendCmd[7] = (byte) endHour;
            sendCmd[8] = (byte) endMin;
            sendCmd[9] = (byte) peakNum;
            sendCmd[10] = (byte) offNum;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Byte 1 selects the reminder slot and up to 18 default-charset text bytes fill bytes 2 to 19.
     */
    int setReminderText(int index, String text) {
        if (checkCommandReady("setReminderText0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 50;
            sendCmd[1] = (byte) index;
            byte[] textBytes = text.getBytes();
            for (int i = 0; i < textBytes.length && i < 18; i++) {
                sendCmd[i + 2] = textBytes[i];
            }
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Bytes 1 to 4 carry the goal from ByteUtil.intToBytes; the device answers 1A or 9A.
     */
    int setGoal(int goal) {
        if (checkCommandReady("setGoal")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 26;
            byte[] goalBytes = ByteUtil.intToBytes(goal);
            sendCmd[1] = goalBytes[0];
            sendCmd[2] = goalBytes[1];
            sendCmd[3] = goalBytes[2];
            sendCmd[4] = goalBytes[3];

            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Byte 1 is 1 only when enabling, byte 2 holds the mode; the 2A reply echoes the mode.
     */
    int setEcgMode(boolean enable, int mode) {
        if (checkCommandReady("setEcgMode0")) {
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 42;
            if (enable) {
                sendCmd[1] = 1;
            }

            sendCmd[2] = (byte) mode;
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Byte 1 is the enable flag; the device answers 23 or A3.
     */
    int setBloodPressureMode(boolean enable) {
        if (checkCommandReady("setIdleTime")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }

            sendCmd[0] = 35;
            sendCmd[1] = (byte) (enable ? 1 : 0);

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Byte 1 is the enable flag; the 37 reply returns the mode to the client.
     */
    final int setTemperatureMode(boolean enable) {
        if (checkCommandReady("setTemperatureMode2")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 55;
            if (enable) {
                sendCmd[1] = 1;
            } else {
                sendCmd[1] = 0;
            }
            writeBleCmd(sendCmd);
        }

        return serviceStatus;
    }

    /**
     * Byte 1 is the enable flag; the device answers 05 or 85.
     */
    int setAntiLost(boolean enable) {
        if (checkCommandReady("setIdleTime")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 5;
            sendCmd[1] = (byte) (enable ? 1 : 0);

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Bytes 2 and 3 hold the range limits, each cut to one byte, so limits above 255 wrap.
     */
    int setHeartRateArea(boolean enable, int min, int max) {
        if (checkCommandReady("setHeartRateArea")) {
            byte[] sendCmd = new byte[20];
            for (int i = 0; i < sendCmd.length; i++) {
                sendCmd[i] = 0;
            }
            sendCmd[0] = 38;
            sendCmd[1] = (byte) (enable ? 1 : 0);
            sendCmd[2] = (byte) min;
            sendCmd[3] = (byte) max;

            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Shifts the requested time by the raw zone offset, without daylight saving, and writes it
     * least significant byte first. For example, 1000 with a one hour offset gives 4600 = 0x11F8,
     * so bytes 1 to 4 are F8, 11, 00, 00. The 2C reply subtracts the same offset.
     */
    int getEcgData(int time) {
        if (checkCommandReady("getEcgData0")) {
            time += TimeZone.getDefault().getRawOffset() / 1000;
            byte[] sendCmd = new byte[20];
            sendCmd[0] = 44;
            sendCmd[4] = (byte) ((time & 0xff000000) >> 24);
            sendCmd[3] = (byte) ((time & 0x00ff0000) >> 16);
            sendCmd[2] = (byte) ((time & 0x0000ff00) >> 8);
            sendCmd[1] = (byte) (time & 0x000000ff);
            writeBleCmd(sendCmd);
        }
        return serviceStatus;
    }

    /**
     * Filters a packet and queues it; nothing is written to the device here. It returns false when
     * the packet is dropped, which callers in this class ignore.
     */
    private boolean writeBleCmd(byte[] cmd) {
        // toHexString drops leading zeros, so type 1 gives "1" and type 27 gives "1b"; every list
        // entry below has two digits, so only types 0x10 and above can match.
        String cmdType = Integer.toHexString(cmd[0] & 0xFF);
        boolean cmdTypeMatch = false;

        String matchArray[] = null;

        // Mode 1 drops every packet while disconnected; other modes still let F1 and 85 packets
        // through.
        if (connectMode == 1) {
            if (!isConnected()) {
                Logger.error("BluetoothLeService", "writeBleCmd : connect state is false, drop cmd " + FileUtil.toHexString(cmd));
                return false;
            }
        } else {
            matchArray = new String[]{"F1", "85"};
            for (String aMatchArray : matchArray) {
                boolean match = cmdType.equalsIgnoreCase(aMatchArray);
                if (match) {
                    cmdTypeMatch = true;
                    break;
                }
            }

            if (!isConnected() && !cmdTypeMatch) {
                Logger.error("BluetoothLeService", "writeBleCmd : connect state is false, drop cmd " + FileUtil.toHexString(cmd));
                return false;
            }
        }

        // Silence mode in mode 1 blocks C6 packets only.
        if (silenceMode && connectMode == 1) {
            cmdTypeMatch = false;
            matchArray = new String[]{"c6"};
            for (String aMatchArray : matchArray) {
                boolean match = cmdType.equalsIgnoreCase(aMatchArray);
                if (match) {
                    cmdTypeMatch = true;
                    break;
                }
            }
            if (cmdTypeMatch) {
                Logger.info("BluetoothLeService", "writeBleCmd : silence mode, not allow cmd " + FileUtil.toHexString(cmd));
                return false;
            }
        }

        cmdTypeMatch = false;

        matchArray = new String[]{"a1", "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "fb", "fc", "fd", "fe", "ff"};

        // During history sync, A1 and F1 to FF packets, except FA, are kept out of the queue.
        if (syncingHistory) {
            for (String aMatchArray : matchArray) {
                boolean match = cmdType.equalsIgnoreCase(aMatchArray);
                if (match) {
                    cmdTypeMatch = true;
                    break;
                }
            }
            if (cmdTypeMatch) {
                Logger.info("BluetoothLeService", "writeBleCmd : sync history mode, not allow cmd " + FileUtil.toHexString(cmd));
                return false;
            }
        }

        bleCmdList.add(cmd);
        return true;
    }

    /**
     * Writes straight to the write characteristic, skipping the queue filters. Early returns leave
     * discoveryDone false, and only an exception sets it back to true here.
     */
    void writeCharacteristic(byte[] bytes) {
        this.setDiscoveryDone(false);
        try {
            if (bluetoothGatt == null) {
                Logger.warn("BluetoothLeService", "mBluetoothGatt null");
                return;
            }
            // Needs discoverServices to have mapped the write UUID; before that the service lookup
            // returns null and nothing is written.
            BluetoothGattService gattService = serviceMap.get(GattUuids.WRITE_UUID);
            if (gattService == null) {
                Logger.warn("BluetoothLeService", "gap_service null");
                return;
            }

            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(GattUuids.WRITE_UUID));
            if (characteristic == null) {
                Logger.warn("BluetoothLeService", "dev_name null");
                return;
            }

            characteristic.setValue(bytes);
            boolean success = bluetoothGatt.writeCharacteristic(characteristic);
            Logger.info("BluetoothLeService", "writeCharacteristic " + success);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("BluetoothLeService", "writeCharacteristic exception");
            setDiscoveryDone(true);
        }

    }

    // parses a space separated hex response from the device and dispatches it to the callback
    void parseResponse(String response) {
        // Expects the text made by broadcastCharacteristic: two-digit upper-case hex pairs
        // separated by spaces, so type strings such as "01" match with their leading zero.
        if (response == null) {
            return;
        }
        try {
            String[] items = response.split(" ");
            String cmdType;
            if (items.length > 1) {
                cmdType = items[0];
            } else {
                cmdType = "";
            }
            Logger.info("BluetoothLeService", "get cmd : " + response);
            // Packets with fewer than 20 bytes are ignored before any branch runs, and the session
            // is not marked complete for them.
            if (items.length < 20) {
                return;
            }
            // A successful time reply also sends the language packet, chaining the setup steps.
            if (cmdType.equalsIgnoreCase("01")) {
                setLanguage();
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceTime(1);
                }
            } else if (cmdType.equalsIgnoreCase("81")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceTime(0);
                }
            } else if (cmdType.equalsIgnoreCase("02")) {
                Logger.info("BluetoothLeService", "onSetUserInfo: success");
                if (serviceCallback != null) {
                    serviceCallback.onSetUserInfo(1);
                }
            } else if (cmdType.equalsIgnoreCase("82")) {
                Logger.info("BluetoothLeService", "onSetUserInfo: failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetUserInfo(0);
                }
            } else if (cmdType.equalsIgnoreCase("03")) {
                Logger.info("BluetoothLeService", "ongetcursportdata: success");
                // Multi-byte fields arrive least significant byte first, so they are joined in
                // reverse. For example, items 1 to 4 "10 20 30 40" give "40302010". Text of
                // 80000000 or more is outside int range, makes parseInt throw and ends in the
                // catch below.
                long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                int step = Integer.parseInt(items[8] + items[7] + items[6] + items[5], 16);
                int distance = Integer.parseInt(items[12] + items[11] + items[10] + items[9], 16);
                int calorie = Integer.parseInt(items[16] + items[15] + items[14] + items[13], 16);
                // Duration is three bytes, again joined in reverse from items 17 to 19.
                int duration = Integer.parseInt(items[19] + items[18] + items[17], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetCurSportData(0, timestamp, step, distance, calorie, duration, 0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("13")) {
                Logger.info("BluetoothLeService", "ongetcursportdata: success");
                // The 13 form reuses the current-sport callback with mode 1 and fills the last two
                // arguments with the two values from bytes 9 to 16.
                int timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                int step = Integer.parseInt(items[8] + items[7] + items[6] + items[5], 16);
                int high = Integer.parseInt(items[12] + items[11] + items[10] + items[9], 16);
                int low = Integer.parseInt(items[16] + items[15] + items[14] + items[13], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetCurSportData(1, timestamp, step, 0, 0, 0, high, low);
                }
            } else if (cmdType.equalsIgnoreCase("83")) {
                Logger.info("BluetoothLeService", "ongetcursportdata: failed");
            } else if (cmdType.equalsIgnoreCase("04")) {
                Logger.info("BluetoothLeService", "sendVibrationSignal: success");
                if (serviceCallback != null) {
                    serviceCallback.onSendVibrationSignal(1);
                }
            } else if (cmdType.equalsIgnoreCase("84")) {
                Logger.info("BluetoothLeService", "sendVibrationSignal: failed");
                if (serviceCallback != null) {
                    serviceCallback.onSendVibrationSignal(0);
                }
            } else if (cmdType.equalsIgnoreCase("06")) {
                Logger.info("BluetoothLeService", "onGetDeviceAction ");
                int action = Integer.parseInt(items[1], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetDeviceAction(action);
                }
            } else if (cmdType.equalsIgnoreCase("07")) {
                Logger.info("BluetoothLeService", "setphotomode success");
                if (serviceCallback != null) {
                    serviceCallback.onSetPhontMode(1);
                }
            } else if (cmdType.equalsIgnoreCase("87")) {
                Logger.info("BluetoothLeService", "setphotomode failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetPhontMode(0);
                }
            } else if (cmdType.equalsIgnoreCase("08")) {
                Logger.info("BluetoothLeService", "setidletime success");
                if (serviceCallback != null) {
                    serviceCallback.onSetIdleTime(1);
                }
            } else if (cmdType.equalsIgnoreCase("88")) {
                Logger.info("BluetoothLeService", "setidletime failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetIdleTime(0);
                }
            } else if (cmdType.equalsIgnoreCase("09")) {
                Logger.info("BluetoothLeService", "setsleeptime success");
                if (serviceCallback != null) {
                    serviceCallback.onSetSleepTime(1);
                }
            } else if (cmdType.equalsIgnoreCase("89")) {
                Logger.info("BluetoothLeService", "setsleeptime failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetSleepTime(0);
                }
            } else if (cmdType.equalsIgnoreCase("0B")) {
                Logger.info("BluetoothLeService", "read battery success");
                int battery = Integer.parseInt(items[1], 16);
                int status = Integer.parseInt(items[2], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetDeviceBatery(battery, status);
                }
            } else if (cmdType.equalsIgnoreCase("8B")) {
                Logger.info("BluetoothLeService", "read battery failed");
            } else if (cmdType.equalsIgnoreCase("0C")) {
                Logger.info("BluetoothLeService", "read deviceinfo success");
                // Type is two bytes, joined in reverse; the MAC keeps wire order; each version
                // part is two bytes joined in reverse.
                int deviceType = Integer.parseInt(items[2] + items[1], 16);
                String mac = items[3] + items[4] + items[5] + items[6] + items[7] + items[8];
                Logger.info("BluetoothLeService", "mac " + mac);
                String version = items[10] + items[9];
                String subVersion = items[12] + items[11];
                String crcText = items[19] + items[18] + items[17] + items[16];
                // Runs CrcCalculator with the fixed seed over bytes 1 to 15 and compares the
                // result with the reversed bytes 16 to 19; the client gets 1 on a match and 0
                // otherwise.
                long crc = CrcCalculator.calculate(1247391573L,
                        new long[]{Long.parseLong(items[1], 16), Long.parseLong(items[2], 16), Long.parseLong(items[3], 16),
                                Long.parseLong(items[4], 16), Long.parseLong(items[5], 16), Long.parseLong(items[6], 16),
                                Long.parseLong(items[7], 16), Long.parseLong(items[8], 16), Long.parseLong(items[9], 16),
                                Long.parseLong(items[10], 16), Long.parseLong(items[11], 16), Long.parseLong(items[12], 16),
                                Long.parseLong(items[13], 16), Long.parseLong(items[14], 16), Long.parseLong(items[15], 16)});
                int crcOk;
                if (crc == Long.valueOf(crcText, 16).longValue()) {
                    crcOk = 1;
                } else {
                    crcOk = 0;
                }
                Log.i("BluetoothLeService", "cal crc " + crc + " return crc " + Long.valueOf(crcText, 16) + " result " + (crcOk != 0));
                if (serviceCallback != null) {
                    serviceCallback.onGetDeviceInfo(deviceType, mac, version, subVersion, crcOk);
                    // Runs only with a registered client; it feeds the OTA helper once and sets
                    // name matching when the type equals 100.
                    if (otaRequested) {
                        otaHelper.setDeviceInfo(mac, version + subVersion, deviceType);
                        otaRequested = false;
                        otaHelper.matchByName = deviceType == 100;
                    }
                }
            } else if (cmdType.equalsIgnoreCase("8C")) {
                Logger.info("BluetoothLeService", "read battery failed");
            } else if (cmdType.equalsIgnoreCase("0D")) {
                Logger.info("BluetoothLeService", "set alarm id success");
                if (serviceCallback != null) {
                    serviceCallback.onSetAlarm(1);
                }
            } else if (cmdType.equalsIgnoreCase("8D")) {
                Logger.info("BluetoothLeService", "set alarm id failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetAlarm(0);
                }
            } else if (cmdType.equalsIgnoreCase("1C")) {
                Logger.info("BluetoothLeService", "set alarm name success");
            } else if (cmdType.equalsIgnoreCase("9C")) {
                Logger.info("BluetoothLeService", "set alarm name failed");
            } else if (cmdType.equalsIgnoreCase("0E")) {
                Logger.info("BluetoothLeService", "setdevicemode success");
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceMode(1);
                }
            } else if (cmdType.equalsIgnoreCase("8E")) {
                Logger.info("BluetoothLeService", "setdevicemode failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceMode(0);
                }
            } else if (cmdType.equalsIgnoreCase("10")) {
                Logger.info("BluetoothLeService", "getdayabyday success " + timeOffset);
                // Each 0x10 packet covers 15 minutes: bytes 5 to 19 are per-minute values, and the
                // timestamp advances 60 seconds per value.
                long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                Date date = new Date(1000L * timestamp);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                format.format(date);
                for (int i = 0; i < 15; i++) {
                    if (serviceCallback != null) {
                        int index = i + 5;
                        serviceCallback.onGetDataByDay(1, timestamp, Integer.parseInt(items[index], 16), 0);
                        Logger.info("BluetoothLeService", "getdayabyday sport " + timestamp + " "
                                + format.format(new Date(1000L * timestamp)) + " step " + Integer.parseInt(items[index], 16));
                    }
                    timestamp += 60L;
                }
                // Restarts the debounce, so the day-data end task runs once the batch has been
                // quiet for batchDelayMs.
                scheduleDayData(items, true);
            } else if (cmdType.equalsIgnoreCase("11")) {
                Logger.info("BluetoothLeService", "getdayabyday success");
                // The 11 form has the same layout as 10 but reports type 2.
                long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                Date date = new Date(1000L * timestamp);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                format.format(date);
                for (int i = 0; i < 15; i++) {
                    if (serviceCallback != null) {
                        int index = i + 5;
                        serviceCallback.onGetDataByDay(2, timestamp, Integer.parseInt(items[index], 16), 0);
                        Logger.info("BluetoothLeService", "getdayabyday sleep "
                                + format.format(new Date(1000L * timestamp)) + " step " + Integer.parseInt(items[index], 16));
                    }
                    timestamp += 60L;
                }
                scheduleDayData(items, true);
            } else if (cmdType.equalsIgnoreCase("90")) {
                Logger.info("BluetoothLeService", "getdayabyday failed");
                if (serviceCallback != null) {
                    serviceCallback.onGetDataByDayEnd(0, 0L);
                }
            } else if (cmdType.equalsIgnoreCase("14")) {
                long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                int heart = Integer.parseInt(items[5], 16);
                int state = Integer.parseInt(items[6], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetSenserData(1, timestamp, heart, state);
                }
            } else if (cmdType.equalsIgnoreCase("94")) {
                Logger.info("BluetoothLeService", "open hearttest failed");
                if (serviceCallback != null) {
                    serviceCallback.onGetSenserData(0, 0L, 0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("15")) {
                Logger.info("BluetoothLeService", "close hearttest success");
                if (serviceCallback != null) {
                    serviceCallback.onGetSenserData(1, 0L, 0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("95")) {
                Logger.info("BluetoothLeService", "close hearttest failed");
                if (serviceCallback != null) {
                    serviceCallback.onGetSenserData(0, 0L, 0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("16")) {
                Logger.info("BluetoothLeService", "getheartdata detail success");
                // Byte 1 selects the sub-packet: FF means no data and ends at once, F0 gives the
                // index, AA the end markers, and A0 carries two minutes of readings.
                if (items[1].equalsIgnoreCase("FF")) {
                    if (serviceCallback != null) {
                        serviceCallback.onGetDataByDayEnd(3, 0L);
                    }
                } else if (items[1].equalsIgnoreCase("F0")) {
                    heartIndex = Integer.parseInt(items[7] + items[6], 16);
                } else if (items[1].equalsIgnoreCase("AA")) {
                    heartEndA = Integer.parseInt(items[2], 16);
                    heartEndB = Integer.parseInt(items[8] + items[7], 16);
                } else if (items[1].equalsIgnoreCase("A0")) {
                    long timestamp = Integer.parseInt(items[5] + items[4] + items[3] + items[2], 16) - timeOffset / 1000;
                    // Each minute is the rounded mean of six samples. For example, 60, 62, 64, 66,
                    // 68, 70 sum to 390, and 390 / 6.0 = 65.
                    int average = Math.round((Integer.parseInt(items[8], 16) + Integer.parseInt(items[9], 16)
                            + Integer.parseInt(items[10], 16) + Integer.parseInt(items[11], 16)
                            + Integer.parseInt(items[12], 16) + Integer.parseInt(items[13], 16)) / 6.0F);
                    if (serviceCallback != null) {
                        serviceCallback.onGetDataByDay(3, timestamp, 0, average);
                    }
                    long nextTimestamp = timestamp + 60L;
                    int nextAverage = Math.round((Integer.parseInt(items[14], 16) + Integer.parseInt(items[15], 16)
                            + Integer.parseInt(items[16], 16) + Integer.parseInt(items[17], 16)
                            + Integer.parseInt(items[18], 16) + Integer.parseInt(items[19], 16)) / 6.0F);
                    if (serviceCallback != null) {
                        serviceCallback.onGetDataByDay(3, nextTimestamp, 0, nextAverage);
                    }
                    // The packet number from bytes 6 and 7 plus one must equal heartEndB, and
                    // heartEndA must equal heartIndex, before the end callback fires.
                    int packetIndex = Integer.parseInt(items[7] + items[6], 16) + 1;
                    if (heartEndA == heartIndex && heartEndB == packetIndex && serviceCallback != null) {
                        serviceCallback.onGetDataByDayEnd(3, nextTimestamp);
                    }
                }
            } else if (cmdType.equalsIgnoreCase("96")) {
                Logger.info("BluetoothLeService", "getheartdata detail failed");
                if (serviceCallback != null) {
                    serviceCallback.onGetDataByDayEnd(3, 0L);
                }
            } else if (cmdType.equalsIgnoreCase("19")) {
                Logger.info("BluetoothLeService", "autohearttest success");
                if (serviceCallback != null) {
                    serviceCallback.setAutoHeartMode(1);
                }
            } else if (cmdType.equalsIgnoreCase("99")) {
                Logger.info("BluetoothLeService", "autohearttest failed");
                if (serviceCallback != null) {
                    serviceCallback.setAutoHeartMode(0);
                }
            } else if (cmdType.equalsIgnoreCase("1B")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceInfo(1);
                }
            } else if (cmdType.equalsIgnoreCase("9B")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceInfo(0);
                }
            } else if (cmdType.equalsIgnoreCase("1D")) {
                Logger.info("BluetoothLeService", "onSetHourFormat success");
                if (serviceCallback != null) {
                    serviceCallback.onSetHourFormat(1);
                }
            } else if (cmdType.equalsIgnoreCase("21")) {
                Logger.info("BluetoothLeService", "setLanguage success");
                if (serviceCallback != null) {
                    serviceCallback.onSetLanguage(1);
                }
            } else if (cmdType.equalsIgnoreCase("A1")) {
                Logger.info("BluetoothLeService", "setLanguage failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetLanguage(0);
                }
            } else if (cmdType.equalsIgnoreCase("9D")) {
                Logger.info("BluetoothLeService", "onSetHourFormat failed");
                if (serviceCallback != null) {
                    serviceCallback.onSetHourFormat(0);
                }
            } else if (cmdType.equalsIgnoreCase("1F")) {
                Logger.info("BluetoothLeService", "onGetDeviceCode success");
                if (serviceCallback != null) {
                    byte[] code = new byte[18];
                    // With 20 items, i runs from 1 to 18 and fills all 18 code bytes.
                    for (int i = 1; i < items.length - 1 && i < 19; i++) {
                        code[i - 1] = (byte) Integer.parseInt(items[i], 16);
                    }
                    serviceCallback.onGetDeviceCode(code);
                }
            } else if (cmdType.equalsIgnoreCase("9F")) {
                Logger.info("BluetoothLeService", "onGetDeviceCode failure");
                if (serviceCallback != null) {
                    serviceCallback.onGetDeviceCode(new byte[18]);
                }
            } else if (cmdType.equalsIgnoreCase("1E")) {
                Logger.info("BluetoothLeService", "onSetDeviceCode success");
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceCode(1);
                }
            } else if (cmdType.equalsIgnoreCase("9E")) {
                Logger.info("BluetoothLeService", "onSetDeviceCode failure");
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceCode(0);
                }
            } else if (cmdType.equalsIgnoreCase("12")) {
                // Only the acknowledgement that carries the full packet count from
                // sendNotification reports success.
                int packetCount = Integer.parseInt(items[2], 16);
                if (notifyPacketCount == packetCount && serviceCallback != null) {
                    serviceCallback.onSetNotify(1);
                }
            } else if (cmdType.equalsIgnoreCase("92")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetNotify(0);
                }
            } else if (cmdType.equalsIgnoreCase("20")) {
                int function0 = Integer.parseInt(items[1], 16);
                int function1 = Integer.parseInt(items[2], 16);
                int function2 = Integer.parseInt(items[3], 16);
                int function3 = Integer.parseInt(items[4], 16);
                if (serviceCallback != null) {
                    // The four feature bytes are turned into bit arrays by FileUtil and joined in
                    // order into one flag array.
                    boolean[] functions = FileUtil.concatBits(FileUtil.toBitArray(function0),
                            FileUtil.toBitArray(function1),
                            FileUtil.toBitArray(function2),
                            FileUtil.toBitArray(function3));
                    serviceCallback.onGetBandFunction(1, functions);
                }
            } else if (cmdType.equalsIgnoreCase("A0")) {
                if (serviceCallback != null) {
                    serviceCallback.onGetBandFunction(0, new boolean[0]);
                }
            } else if (cmdType.equalsIgnoreCase("22")) {
                if (serviceCallback != null) {
                    serviceCallback.onGetDeviceAction(5);
                }
            } else if (cmdType.equalsIgnoreCase("05")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetAntiLost(1);
                }
            } else if (cmdType.equalsIgnoreCase("85")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetAntiLost(0);
                }
            } else if (cmdType.equalsIgnoreCase("23")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetBloodPressureMode(1);
                }
            } else if (cmdType.equalsIgnoreCase("A3")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetBloodPressureMode(0);
                }
            } else if (cmdType.equalsIgnoreCase("24")) {
                int type = Integer.parseInt(items[1], 16);
                int high = Integer.parseInt(items[2], 16);
                int low = Integer.parseInt(items[3], 16);
                int heart = Integer.parseInt(items[4], 16);
                int oxygen = Integer.parseInt(items[5], 16);
                if (serviceCallback != null) {
                    serviceCallback.onReceiveSensorData(type, high, low, heart, oxygen);
                }
            } else if (cmdType.equalsIgnoreCase("25")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetBloodPressureMode(1);
                    // Six per-minute entries, each two bytes. The low nibble of the first byte is
                    // the sport type, and count = (second << 4) + (first >> 4); for example, 0x35
                    // then 0x02 give type 5 and count 32 + 3 = 35.
                    long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    for (int i = 0; i < 6; i++) {
                        String time = format.format(new Date(1000L * timestamp + i * 60 * 1000));
                        int index = i * 2;
                        int lowByte = Integer.parseInt(items[index + 5], 16);
                        int highByte = Integer.parseInt(items[index + 6], 16);
                        int sportType = lowByte & 0xf;
                        int count = (highByte << 4) + (lowByte >> 4);
                        if (serviceCallback != null) {
                            serviceCallback.onGetMultipleSportData(1, time, sportType, count);
                        }
                    }
                    // Restarts the multi-sport debounce after each packet of the batch.
                    scheduleMultiSportData(items, true);
                }
            } else if (cmdType.equalsIgnoreCase("A5")) {
                if (items[1].equalsIgnoreCase("FF") && serviceCallback != null) {
                    serviceCallback.onGetMultipleSportData(0, "", 0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("1A")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetGoalStep(1);
                }
            } else if (cmdType.equalsIgnoreCase("9A")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetGoalStep(0);
                }
            } else if (cmdType.equalsIgnoreCase("26")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceHeartRateArea(1);
                }
            } else if (cmdType.equalsIgnoreCase("A6")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceHeartRateArea(0);
                }
            } else if (cmdType.equalsIgnoreCase("27")) {
                if (serviceCallback != null) {
                    serviceCallback.onSensorStateChange(1, 0);
                }
            } else if (cmdType.equalsIgnoreCase("28")) {
                if (serviceCallback != null) {
                    serviceCallback.onSensorStateChange(2, 0);
                }
            } else if (cmdType.equalsIgnoreCase("29")) {
                if (serviceCallback != null) {
                    int sportType = Integer.parseInt(items[1], 16);
                    // Sport type is byte 1; the time is bytes 2 to 5, and step and calorie are
                    // four bytes each, all joined in reverse.
                    long timestamp = Integer.parseInt(items[5] + items[4] + items[3] + items[2], 16) - timeOffset / 1000;
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(new Date(timestamp * 1000L));
                    int step = Integer.parseInt(items[9] + items[8] + items[7] + items[6], 16);
                    int calorie = Integer.parseInt(items[13] + items[12] + items[11] + items[10], 16);
                    serviceCallback.onReadCurrentSportData(sportType, time, step, calorie);
                }
            } else if (cmdType.equalsIgnoreCase("2a")) {
                if (serviceCallback != null) {
                    int mode = Integer.parseInt(items[1], 16);
                    serviceCallback.onSetEcgMode(1, mode);
                }
            } else if (cmdType.equalsIgnoreCase("aa")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetEcgMode(0, 0);
                }
            } else if (cmdType.equalsIgnoreCase("2b")) {
                if (serviceCallback != null) {
                    // Each three-byte group packs two 12-bit samples. For example, 0x34, 0x12,
                    // 0xAB give 0x34 + (0x2 << 8) = 564 and 0x1 + (0xAB << 4) = 2737.
                    int index = Integer.parseInt(items[1], 16);
                    int[] values = new int[12];
                    for (int i = 0; i < 6; i++) {
                        int offset = i * 3;
                        int byte0 = Integer.parseInt(items[offset + 2], 16);
                        int byte1 = Integer.parseInt(items[offset + 3], 16);
                        int byte2 = Integer.parseInt(items[offset + 4], 16);
                        int pos = i * 2;
                        values[pos] = byte0 + ((byte1 & 0xf) << 8);
                        values[pos + 1] = ((byte1 & 0xf0) >> 4) + (byte2 << 4);
                    }
                    serviceCallback.onGetEcgValue(index, values);
                }
            } else if (cmdType.equalsIgnoreCase("2c")) {
                if (serviceCallback != null) {
                    // ECG times subtract the raw zone offset, matching getEcgData, not the
                    // timeOffset used by the other records.
                    long time = Long.parseLong(items[4] + items[3] + items[2] + items[1], 16)
                            - TimeZone.getDefault().getRawOffset() / 1000;
                    int count = Integer.parseInt(items[5], 16);
                    serviceCallback.onGetEcgHistory(time, count);
                }
            } else if (cmdType.equalsIgnoreCase("2d")) {
                if (serviceCallback != null) {
                    int state = Integer.parseInt(items[1], 16);
                    int mode = Integer.parseInt(items[2], 16);
                    long time = Long.parseLong(items[6] + items[5] + items[4] + items[3], 16)
                            - TimeZone.getDefault().getRawOffset() / 1000;
                    serviceCallback.onGetEcgStartEnd(state, mode, time);
                }
            } else if (cmdType.equalsIgnoreCase("2e")) {
                if (serviceCallback != null) {
                    // Same two-samples-per-three-bytes unpacking as the 2b branch, reported as
                    // history data.
                    int index = Integer.parseInt(items[1], 16);
                    int[] values = new int[12];
                    for (int i = 0; i < 6; i++) {
                        int offset = i * 3;
                        int byte0 = Integer.parseInt(items[offset + 2], 16);
                        int byte1 = Integer.parseInt(items[offset + 3], 16);
                        int byte2 = Integer.parseInt(items[offset + 4], 16);
                        int pos = i * 2;
                        values[pos] = byte0 + ((byte1 & 0xf) << 8);
                        values[pos + 1] = ((byte1 & 0xf0) >> 4) + (byte2 << 4);
                    }
                    serviceCallback.onGetEcgHistoryData(index, values);
                }
            } else if (cmdType.equalsIgnoreCase("30")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetDeviceName(1);
                }
            } else if (cmdType.equalsIgnoreCase("31")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetReminder(1);
                }
            } else if (cmdType.equalsIgnoreCase("32")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetReminderText(1);
                }
            } else if (cmdType.equalsIgnoreCase("33")) {
                if (serviceCallback != null) {
                    serviceCallback.onSetBPAdjust(1);
                }
            } else if (cmdType.equalsIgnoreCase("3a")) {
                // Answers the device's 3A packet with the 0x3A packet from sendFactoryCommand.
                sendFactoryCommand();
            } else if (cmdType.equalsIgnoreCase("37")) {
                int mode = Integer.parseInt(items[1], 16);
                if (serviceCallback != null) {
                    serviceCallback.onSetTemperatureMode(mode);
                }
            } else if (cmdType.equalsIgnoreCase("38")) {
                // Each temperature is two bytes joined in reverse.
                int temperature = Integer.parseInt(items[2] + items[1], 16);
                int temperature2 = Integer.parseInt(items[4] + items[3], 16);
                if (serviceCallback != null) {
                    serviceCallback.onGetTemperatureData(temperature, temperature2);
                }
            } else if (cmdType.equalsIgnoreCase("39")) {
                Logger.info("BluetoothLeService", "getdayabyday success " + timeOffset);
                // Each 0x39 packet carries three readings, each holding two 16-bit values four
                // bytes apart, with timestamps five minutes (300 seconds) apart.
                long timestamp = Integer.parseInt(items[4] + items[3] + items[2] + items[1], 16) - timeOffset / 1000;
                Date date = new Date(1000L * timestamp);
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
                for (int i = 0; i < 3; i++) {
                    if (serviceCallback != null) {
                        int offset = i * 4;
                        int temperature = Integer.parseInt(items[offset + 6] + items[offset + 5], 16);
                        int temperature2 = Integer.parseInt(items[offset + 8] + items[offset + 7], 16);
                        serviceCallback.onGetDataByDay(12, timestamp, temperature, temperature2);
                        Logger.info("BluetoothLeService", "onGetTemperatureData temp " + temperature + ", " + temperature2);
                    }
                    timestamp += 300L;
                }
                // Restarts the temperature debounce after each packet.
                scheduleTemperatureData(items, true);
            } else if (cmdType.equalsIgnoreCase("b9")) {
                Logger.info("BluetoothLeService", "getdayabyday failed");
                if (serviceCallback != null) {
                    serviceCallback.onGetDataByDayEnd(12, 0L);
                }
            } else if (cmdType.equalsIgnoreCase("3b")) {
                int mode = Integer.parseInt(items[1], 16);
                if (serviceCallback != null) {
                    serviceCallback.onTemperatureModeChange(mode);
                }
            } else {
                // Unrecognized types return early, so the session is not marked complete for them.
                Log.i("BluetoothLeService", "unknown command");
                return;
            }
            // Any recognized reply marks the command session complete.
            clearCommands(false);
        } catch (Exception e) {
            clearCommands(false);
            e.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            Logger.error("BluetoothLeService", "read exception: " + stringWriter.toString());
            printWriter.close();
            // A parse failure during history sync restarts the sync thread, which first clears the
            // queue in mode 1.
            if (syncingHistory) {
                setSyncHistory(false);
                setSyncHistory(true);
            }
        }
    }

    /**
     * Must run before service discovery for the background UUIDs to be mapped in serviceMap and
     * the extra notify UUIDs to be subscribed.
     */
    int setUuids(String[] charUuids, String[] bgUuids, boolean async) {
        Logger.info("BluetoothLeService", "setUuid0 " + async);
        this.charUuids = charUuids;
        this.bgUuids = bgUuids;
        this.uuidFlag = async;
        return optionStatus;
    }

    /**
     * Copies the device profile, user profile, alarms and weather out of the option when present;
     * a null option is stored and changes nothing else. None of this is sent until the matching
     * builder runs.
     */
    int applyOption(BleClientOption clientOption) {
        if (optionStatus != 200) {
            Log.e("BluetoothLeService", "called setOption error:" + optionStatus);
            return optionStatus;
        }

        this.clientOption = clientOption;

        Logger.info("BluetoothLeService", "setOption");
        if (this.clientOption != null) {
            if (this.clientOption.getDeviceProfile() != null) {
                enableLight = this.clientOption.getDeviceProfile().isEnableLight();
                enableVibrate = this.clientOption.getDeviceProfile().isEnableVibrate();
                enableQuiet = this.clientOption.getDeviceProfile().isEnableQuite();
                quietStartHour = this.clientOption.getDeviceProfile().getQuiteStartHour();
                quietEndHour = this.clientOption.getDeviceProfile().getQuiteEndHour();
                quietStartMin = this.clientOption.getDeviceProfile().getQuiteStartMin();
                quietEndMin = this.clientOption.getDeviceProfile().getQuiteEndMin();
            }

            if (this.clientOption.getUserProfile() != null) {
                height = this.clientOption.getUserProfile().getHeight();
                weight = this.clientOption.getUserProfile().getWeight();
                stride = this.clientOption.getUserProfile().getStride();
                unit = this.clientOption.getUserProfile().getUnit();
                gender = this.clientOption.getUserProfile().getGender();
                age = this.clientOption.getUserProfile().getAge();
            }

            if (this.clientOption.getItemsTimer() != null && this.clientOption.getItemsTimer().size() > 0) {
                this.alarmList = this.clientOption.getItemsTimer();
            }

            if (this.clientOption.getWeather() != null) {
                this.weatherList = this.clientOption.getWeather();
            }
        }
        return optionStatus;
    }

    /**
     * Returns the previous id plus one, zero-padded to four digits; for example, the last id
     * "0007" gives "0008", and an empty list gives "0000". When the list holds 9999 items it is
     * cleared and numbering starts again at "0000".
     */
    private String nextNotifyId() {
        int nextId = 0;

        if (notifyItems.size() != 0) {
            if (notifyItems.size() < 9999) {
                nextId = Integer.valueOf(notifyItems.get(notifyItems.size() - 1).getId()) + 1;
            } else {
                notifyItems.remove(0);
                notifyItems.clear();
                nextId = 0;
            }
        }
        return String.format(Locale.ENGLISH, "%1$04d", nextId);
    }

    /**
     * Turns on local notification delivery, then writes the enable value to the client
     * configuration descriptor so the device starts sending. Without the descriptor write the
     * device would not push data, and a characteristic without that descriptor only gets the local
     * change.
     */
    private void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
        try {
            if (bluetoothAdapter == null || bluetoothGatt == null) {
                Logger.error("BluetoothLeService", "BluetoothAdapter not initialized");
                return;
            }

            boolean result = bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            Logger.info("BluetoothLeService", String.format("setCharacteristicNotification [%s] enable [%s] result [%s]", characteristic.getUuid().toString(), String.valueOf(enabled), String.valueOf(result)));
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattUuids.DESCRIPTOR_UUID));
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
            Logger.info("BluetoothLeService", "descriptor " + descriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
