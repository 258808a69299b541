/*
 * Static logging switches. Each method writes to logcat when enabled is set. Independently, when
 * fileLogging is set, it appends a line tagged with its level to a dated file through
 * FileUtil.appendLog. Both flags are read on every call, so a change takes effect at once.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import android.app.Application;
import android.util.Log;

import com.meltelio.sdk.ble.keepfit.service.BleConstants;

public class Logger extends Application {

    /**
     * 是否显示日志
     */
    public static boolean enabled  = true;
    /**
     * 是否写入文件
     */
    public static boolean fileLogging = false;
    public static void warn(final String tag, final String msg) {
        if (enabled)
            Log.w(tag, msg);
        // The file write happens on the calling thread, using the directory and base name from
        // BleConstants.
        if (fileLogging)
            FileUtil.appendLog("[warn]" + tag + ":" + msg, BleConstants.logDirectory,
                    BleConstants.logFileName);
    }

    public static void debug(final String tag, final String msg) {
        if (enabled)
            Log.d(tag, msg);
        if (fileLogging)
            FileUtil.appendLog("[debug]" + tag + ":" + msg,
                    BleConstants.logDirectory, BleConstants.logFileName);
    }

    public static void error(final String tag, final String msg) {
        if (enabled)
            Log.e(tag, msg);
        if (fileLogging)
            FileUtil.appendLog("[error]" + tag + ":" + msg,
                    BleConstants.logDirectory, BleConstants.logFileName);
    }

    public static void info(final String tag, final String msg) {
        if (enabled)
            Log.i(tag, msg);
        if (fileLogging)
            FileUtil.appendLog("[info]" + tag + ":" + msg, BleConstants.logDirectory,
                    BleConstants.logFileName);
    }
}
