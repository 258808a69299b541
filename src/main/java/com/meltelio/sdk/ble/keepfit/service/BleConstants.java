/*
 * Holds process-wide settings and the intent action and extra names shared by the service's
 * broadcasts and BleBroadcastReceiver. Every field is a mutable static, so any change is seen by
 * all later readers. The action and extra names are built from packageName. setPackageName
 * rebuilds them, and any value read before that call keeps the old prefix.
 */
package com.meltelio.sdk.ble.keepfit.service;

public class BleConstants {

    /**
     * 日志级别
     */
    public static int logLevel = 1;

    /**
     * 日志文件名
     */
    public static String logFileName = "data.log";

    /**
     * 固件文件名后缀
     */
    public static String binFileSuffix = ".bin";

    /**
     * Which command codes wait for the band's reply: 2 for the f1-ff frames, anything else for
     * the 01-2f commands.
     */
    public static int responseType = 1;

    /**
     * 包名
     */
    public static String packageName = "";

    /**
     * 默认存放日志的目录名
     */
    public static String logDirectory = "/" + packageName + "/logs/";

    /**
     * 通知发送超时
     */
    public static String actionSendCmdTimeout = packageName
            + ".ACTION_NOTIFY_BLE_SEND_CMD_TIMEOUT";

    /**
     * 睡眠模式切换
     */
    public static String actionSleepingModeChange = packageName
            + ".ACTION_NOTIFY_BLE_SLEEPING_MODE_CHANGE";

    /**
     * 蓝牙已连接
     */
    public static String actionGattConnected = packageName
            + ".ACTION_GATT_CONNECTED";

    /**
     * 蓝牙已断开
     */
    public static String actionGattDisconnected = packageName
            + ".ACTION_GATT_DISCONNECTED";

    /**
     * 服务已发现
     */
    public static String actionServicesDiscovered = packageName
            + ".ACTION_GATT_SERVICES_DISCOVERED";

    /**
     * 服务发现错误
     */
    public static String actionServicesDiscoveredError = packageName
            + ".ACTION_GATT_SERVICES_DISCOVERED_ERROR";

    /**
     * 有数据可用
     */
    public static String actionDataAvailable = packageName
            + ".ACTION_DATA_AVAILABLE";

    /**
     * 数据参数
     */
    public static String extraDataKey = packageName + ".EXTRA_DATA";

    /**
     * 电池电量改变
     */
    public static String actionGattBattery = packageName
            + ".ACTION_GATT_BATTERY";

    /**
     * 更新相关包名
     *
     * @param pName 应用包名
     */
    public static void setPackageName(String pName) {
        // The names are concatenated when the class is initialised, so assigning packageName alone
        // would not change them; each action and extra name is rebuilt here from the new prefix.
        packageName = pName;
        actionSendCmdTimeout = packageName
                + ".ACTION_NOTIFY_BLE_SEND_CMD_TIMEOUT";
        actionSleepingModeChange = packageName
                + ".ACTION_NOTIFY_BLE_SLEEPING_MODE_CHANGE";

        actionGattConnected = packageName + ".ACTION_GATT_CONNECTED";
        actionGattDisconnected = packageName + ".ACTION_GATT_DISCONNECTED";
        actionServicesDiscovered = packageName
                + ".ACTION_GATT_SERVICES_DISCOVERED";
        actionServicesDiscoveredError = packageName
                + ".ACTION_GATT_SERVICES_DISCOVERED_ERROR";
        actionDataAvailable = packageName + ".ACTION_DATA_AVAILABLE";
        extraDataKey = packageName + ".EXTRA_DATA";
        actionGattBattery = packageName + ".ACTION_GATT_BATTERY";
    }

}
