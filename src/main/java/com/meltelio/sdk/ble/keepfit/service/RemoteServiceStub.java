/*
 * Serves the binder interface that client apps use to drive the band; nearly every call delegates
 * to BluetoothLeService and returns its int result. setOption, scanDevice and connectBt act only
 * when authResult is 200 and otherwise just log. All three return authResult, so the caller can
 * tell a refusal apart. A single serviceCallback slot receives all results. registerCallback fills
 * that slot, then either reports a still-valid cached SDK validation or posts a new validation
 * request whose reply goes to SdkAuthCallback. Settings such as scanMode, the device identity and
 * the log options are written straight into shared service and static fields.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;
import com.meltelio.sdk.ble.keepfit.service.support.FileUtil;
import com.meltelio.sdk.ble.keepfit.service.support.Http;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;
import com.meltelio.sdk.ble.keepfit.service.support.Prefs;
import com.meltelio.sdk.ble.keepfit.service.support.XmlConfigReader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class implementing the IRemoteService interface.
 */
class RemoteServiceStub extends IRemoteService.Stub {
    final BluetoothLeService service;

    RemoteServiceStub(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public int setDeviceName(String deviceName) throws RemoteException {
        return service.setDeviceName(deviceName);
    }

    public int setPhontMode(boolean soft) {
        return service.setPhoneMode(soft);
    }

    public int setSleepTime(int hour1, int min1, int hour2, int min2,
                            int hour3, int min3, int hour4, int min4) {
        return service.setSleepTime(hour1, min1, hour2, min2, hour3, min3, hour4, min4);
    }

    public int setIdleTime(int interval, int startHour, int startMin, int endHour, int endMin) {
        return service.setIdleTime(interval, startHour, startMin, endHour, endMin);
    }

    public int setReminder(int interval, int startHour, int startMin, int endHour, int endMin, int peakNum, int offNum) {
        return service.setReminder(interval, startHour, startMin, endHour, endMin, peakNum, offNum);
    }

    public int setReminderText(int id, String text) {
        return service.setReminderText(id, text);
    }

    public int setAutoHeartMode(boolean open, int hour1, int min1, int hour2, int min2,
                                int interval, int period) {

        return service.setAutoHeartMode(open, hour1, min1, hour2, min2, interval, period);
    }

    public int setHeartRateMode(boolean start, int interval) {
        return service.setHeartRateMode(start, interval);
    }

    public int setEcgMode(boolean start, int mode) {
        return service.setEcgMode(start, mode);
    }

    public int setBloodPressureMode(boolean start) {
        return service.setBloodPressureMode(start);
    }

    public int setDeviceHeartRateArea(boolean start, int low, int high) {
        return service.setHeartRateArea(start, low, high);
    }

    public int setBPAdjust(int sbp, int dbp) {
        return service.setBPAdjust(sbp, dbp);
    }

    public int setTemperatureMode(boolean start) {
        return service.setTemperatureMode(start);
    }

    public int setDeviceCode(byte[] code) {
        return service.setDeviceCode(code);
    }

    public int getBandFunction() {
        return service.getBandFunction();
    }
    public int sendVibrationSignal(int count){
        return service.sendVibration(count);
    }

    public int setGoalStep(int step) {
        return service.setGoal(step);
    }

    public void disconnectBt(boolean userDisc) throws RemoteException {
        Logger.info("BluetoothLeService", "disconnectBt " + userDisc);
        // A user disconnect forgets the target: the name and address are cleared and the saved
        // DEVICE_ADDRESS is blanked.
        if (userDisc) {
            service.deviceName = null;
            service.deviceAddress = null;
            Prefs.put("DEVICE_ADDRESS", "");
        }
        // Set before disconnecting because GattCallbackImpl reads it on the resulting disconnect:
        // true closes the connection, false lets it rescan or broadcast.
        service.userDisconnected = userDisc;
        service.disconnectGattConnection();
    }

    public int setOption(BleClientOption option) throws RemoteException {

        if (service.authResult == 200) {

            service.applyOption(option);

        } else {
            Log.e("BluetoothLeService",
                    "called setOption error:" + service.authResult);
        }
        return service.authResult;

    }

    public int setScanMode(int mode) throws RemoteException {
        // Stored without the authorisation check that scanDevice uses, but still returns
        // authResult.
        service.scanMode = mode;
        return service.authResult;
    }

    public int scanDevice(boolean enable) throws RemoteException {

        Logger.info("BluetoothLeService", "called RemoteService scanDevice");
        if (service.authResult == 200) {
            service.scanLeDevice(enable);
            // scanCount restarts from zero on each client-started scan.
            service.scanCount = 0;
        } else {
            Log.e("BluetoothLeService",
                    "called scanDevice error:" + service.authResult);
        }
        return service.authResult;

    }

    public int connectBt(String deviceName, String deviceAddress)
            throws RemoteException {

        Logger.info("BluetoothLeService", "connectBt " + deviceAddress);
        // Cleared before the authorisation check, so even a refused call undoes an earlier user
        // disconnect.
        service.userDisconnected = false;
        String targetAddress = deviceAddress;
        if (service.authResult == 200) {
            service.deviceName = deviceName;
            service.deviceAddress = targetAddress;
            // The address is persisted and connecting is set before reconnect(false), so
            // GattCallbackImpl and ReconnectRunnable see an attempt in progress until the link
            // comes up.
            Prefs.put("DEVICE_ADDRESS", service.deviceAddress);
            service.connecting = true;
            service.reconnect(false);
        } else {
            Log.e("BluetoothLeService",
                    "called connect error:" + service.authResult);
        }
        return service.authResult;

    }

    public boolean isConnectBt() throws RemoteException {
        return service.isConnected();
    }

    public String getConnectedDevice() throws RemoteException {
        // Returns the address last given to connectBt, or null after a user disconnect, whether or
        // not a link is currently up.
        return service.deviceAddress;
    }

    public boolean setNotify(String id, int type, String title, String text)
            throws RemoteException {
        return service.sendNotification(id, type, title, text);
    }

    public void unregisterCallback(IServiceCallback c) throws RemoteException {
        Logger.warn("BluetoothLeService", "unregisterCallback");
        // The argument is ignored: whatever callback is registered is dropped, since the service
        // keeps only one.
        service.serviceCallback = null;

    }

    public void registerCallback(final IServiceCallback c) throws RemoteException {
        Logger.warn("BluetoothLeService", "registerCallback 1.1.8");
        // Replaces any earlier callback before the validation check below.
        service.serviceCallback = c;

        // Validation is cached. SDK_TIME is the time of the last validation and SDK_EXPIRE its
        // lifetime in hours, 24 by default. With 24 hours the window is 86,400,000 ms, so a
        // validation 10 hours old (36,000,000 ms) is reused and the cached authResult is reported
        // at once. The hour product is computed in int arithmetic, which stays in range only up to
        // 596 hours.
        long validateTime = (Long) Prefs.get("SDK_TIME", 0L);
        int validateHour = (Integer) Prefs.get("SDK_EXPIRE", 24);
        if (System.currentTimeMillis() - validateTime < validateHour * 3600 * 1000) {
            if (service.serviceCallback != null)
                service.serviceCallback.onAuthSdkResult(service.authResult);
            return;
        }

        // The vendor id, app id and secret are read from an XML config into the service before the
        // request is built.
        XmlConfigReader xml = new XmlConfigReader(service);
        HashMap<String, String> params = xml.read("JySDK.xml");
        service.vendorId = params.get("vid");
        service.appId = params.get("appid");
        service.secret = params.get("secret");

        String appName = "";
        int appBuild = 0;
        String appVer = "";
        // If the package lookup fails, the request goes out with an empty app name and version,
        // and build 0.
        try {
            ApplicationInfo appInfo = service.getPackageManager()
                    .getApplicationInfo(service.getPackageName(), 0);
            // labelRes is the app's label resource id, resolved through the service's resources.
            appName = service.getString(appInfo.labelRes);

            PackageInfo pInfo = service.getPackageManager().getPackageInfo(
                    service.getPackageName(), 0);
            appBuild = pInfo.versionCode;
            appVer = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        JSONObject req = new JSONObject();
        // A JSONException is only printed, and the request is still posted with whatever fields
        // were added before it.
        try {
            req.put("action_cmd", "validate_sdk");
            // seq_id is the current time in milliseconds, as a string.
            req.put("seq_id", String.valueOf(System.currentTimeMillis()));
            req.put("version", FileUtil.getVersion());
            JSONObject body = new JSONObject();
            body.put("appid", service.appId);
            body.put("secret", service.secret);
            body.put("vid", service.vendorId);
            body.put("phone_id", FileUtil.getDeviceId(service));
            body.put("phone_name", FileUtil.getDeviceName());
            body.put("package_name", service.getPackageName());
            body.put("app_name", appName);
            body.put("app_version", appVer);
            body.put("app_build", appBuild);
            body.put("sdk_version", "1.1.8");
            body.put("sdk_build", 11);
            req.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Logger.warn("BluetoothLeService", "validate_sdk url " + "https://openapi.sdk-vendor.example/developer");
        // The request body carries the secret, so only its header fields are logged
        Logger.warn("BluetoothLeService", "validate_sdk req " + req.optString("action_cmd") + " " + req.optString("seq_id"));
        // The reply is handled by SdkAuthCallback, which is given this stub; this method itself
        // returns nothing.
        Http.postJson("https://openapi.sdk-vendor.example/developer", req, new SdkAuthCallback(this));

    }

    public int setAlarm() throws RemoteException {
        return service.sendAlarms();
    }

    public int setUserInfo() throws RemoteException {
        return service.setUserInfo();
    }

    public int isAuthrize() throws RemoteException {
        // Reports the stored authorisation status; 200 is the value the gated calls above require.
        return service.authResult;
    }

    public int getCurSportData() throws RemoteException {
        return service.getCurSportData();
    }
    public int getEcgHistory(int ts) throws RemoteException {
        return service.getEcgData(ts);
    }

    public int getDataByDay(int type, int day) throws RemoteException {
        return service.getDataByDay(type, day);
    }

    public int getMultipleSportData(int day) throws RemoteException {
        return service.getMultiSportDataByDay(day);
    }

    public int getDeviceInfo() throws RemoteException {
        return service.getDeviceInfo();
    }

    public int getDeviceBatery() throws RemoteException {
        return service.getDeviceBattery();
    }

    public int getDeviceRssi() throws RemoteException {
        return service.getDeviceRssi();
    }

    public int setDeviceInfo() throws RemoteException {
        return service.sendDeviceInfo();
    }

    public int getDeviceCode() throws RemoteException {
        return service.getDeviceCode();
    }

    public int setHourFormat(int format) throws RemoteException {
        return service.setHourFormat(format);
    }

    public int setAntiLost(boolean enabled) throws RemoteException {
        return service.setAntiLost(enabled);
    }

    public int sendWeather() throws RemoteException {
        return service.sendWeather();
    }

    public int setDeviceTime() throws RemoteException {
        return service.syncTime();
    }

    public int setLanguage() throws RemoteException {
        return service.setLanguage();
    }

    public int setDeviceMode(int mode) throws RemoteException {
        return service.setDeviceMode(mode);
    }

    public int openSDKLog(boolean openLog, String path, String fileName) throws RemoteException {
        // File logging is switched at once. A null or empty path or file name leaves the current
        // value, and the call always returns 1.
        Logger.fileLogging = openLog;
        if (path != null && path.length() > 0) {
            BleConstants.logDirectory = path;
        }
        if (fileName != null && fileName.length() > 0) {
            BleConstants.logFileName = fileName;
        }
        return 1;
    }

    public int setUuid(String[] notifyUuids, String[] writeUuids, boolean defSvr) throws RemoteException {
        return service.setUuids(notifyUuids, writeUuids, defSvr);
    }

    public int writeCharacteristic(String uuid, byte[] data) throws RemoteException {

        return service.writeCharacteristicByUuid(uuid, data);
    }

    public int getOtaInfo(boolean byAddress) throws RemoteException {
        return service.getOtaInfo(byAddress);
    }


}
