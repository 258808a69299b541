package com.meltelio.sdk.ble.keepfit.aidl;

import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;

/** The bound BLE service: scan, connect, band settings, measurements and data. */
interface IRemoteService {
    int setDeviceName(String deviceName);
    int setPhontMode(boolean soft);
    int setSleepTime(int noonStartHour, int noonStartMin, int noonEndHour, int noonEndMin, int nightStartHour, int nightStartMin, int nightEndHour, int nightEndMin);
    int setIdleTime(int interval, int startHour, int startMin, int endHour, int endMin);
    int setReminder(int interval, int startHour, int startMin, int endHour, int endMin, int peakNum, int offNum);
    int setReminderText(int id, String text);
    int setAutoHeartMode(boolean open, int startHour, int startMin, int endHour, int endMin, int frequency, int period);
    int setHeartRateMode(boolean start, int interval);
    int setEcgMode(boolean start, int mode);
    int setBloodPressureMode(boolean start);
    int setDeviceHeartRateArea(boolean start, int low, int high);
    int setBPAdjust(int sbp, int dbp);
    int setTemperatureMode(boolean start);
    int setDeviceCode(in byte[] code);
    int getBandFunction();
    int sendVibrationSignal(int count);
    int setGoalStep(int step);
    void disconnectBt(boolean userDisc);
    int setOption(in BleClientOption option);
    int setScanMode(int mode);
    int scanDevice(boolean enable);
    int connectBt(String deviceName, String deviceAddress);
    boolean isConnectBt();
    String getConnectedDevice();
    boolean setNotify(String id, int type, String title, String text);
    void unregisterCallback(IServiceCallback callback);
    void registerCallback(IServiceCallback callback);
    int setAlarm();
    int setUserInfo();
    int isAuthrize();
    int getCurSportData();
    int getEcgHistory(int ts);
    int getDataByDay(int type, int day);
    int getMultipleSportData(int day);
    int getDeviceInfo();
    int getDeviceBatery();
    int getDeviceRssi();
    int setDeviceInfo();
    int getDeviceCode();
    int setHourFormat(int format);
    int setAntiLost(boolean enabled);
    int sendWeather();
    int setDeviceTime();
    int setLanguage();
    int setDeviceMode(int mode);
    int openSDKLog(boolean openLog, String path, String fileName);
    int setUuid(in String[] notifyUuids, in String[] writeUuids, boolean defSvr);
    int writeCharacteristic(String uuid, in byte[] data);
    int getOtaInfo(boolean byAddress);
}
