package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyrovan.serverdataload.server.ServerDataLoad;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.meltelio.sdk.ble.keepfit.service.support.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's identity for the server, files on external storage, contacts and calls.
 */
public class SysUtil {
    private static final String TAG = "SysUtil";

    public static String getApiVersion() {
        return CommonAttributes.IPSVR_VERSION;
    }

    public static String getVID() {
        return CommonAttributes.VID;
    }

    public static String calcPasswordMd5(String password) {
        return ConvertUtil.stringToMD5(password);
    }

    public static String getPhoneId(Context context) {
        return ServerDataLoad.getPhoneId(context);
    }

    public static String getPhoneName() {
        return FileUtil.getDeviceName();
    }

    public static String getPhoneOS(Context context) {
        return FileUtil.getOsVersion(context);
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns "" when the package can't be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The country of the phone's network, else of its locale, as an upper-case ISO code.
     */
    public static String getNationName(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, or when no network country is known, the locale's country
        // is used.
        String country = telephony == null ? "" : telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing the same whatever the device's language is, because
        // some languages case letters differently.
        return country.toUpperCase(Locale.US);
    }

    /**
     * Makes the folder under external storage and returns its path, or "" when it can't be made.
     */
    public static String createSDCardDir(String relativeDir) {
        File dir = new File(Environment.getExternalStorageDirectory(), relativeDir);
        // A folder that already exists counts as made.
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : "";
    }

    /**
     * False when the file is absent or can't be deleted.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Appends content as a line to fileName in the folder under external storage.
     */
    public static void writeTxtToFile(String content, String relativeDir, String fileName) {
        writeTxtToFile(content, new File(Environment.getExternalStorageDirectory(), relativeDir), fileName);
    }

    /**
     * Appends content as a line to fileName in dir; in the app's own files other apps can't read it.
     */
    public static void writeTxtToFile(String content, File dir, String fileName) {
        // When the folder can't be made, nothing is written and nothing is logged.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // true opens the file for appending, so each call adds one line and the file is created on
        // first use.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(content + "\n");
        } catch (IOException e) {
            Log.w(TAG, "writeTxtToFile " + e);
        }
    }

    public static void logSave(String content) {
        // Calls made on the same date string share one "-ecg.log" file.
        writeTxtToFile(content, CommonAttributes.P_LOG_PATH, DateUtil.getDateString(new Date(), 0, 2) + "-ecg.log");
    }

    /**
     * The contact's name for a number, or "" when it is not a contact.
     */
    public static String getContactName(Context context, String number) {
        // Encoding keeps characters such as '+' or '#' in the number from breaking the lookup
        // path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // The query can return null. When several contacts share the number, the first row
            // wins.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getContactName " + e);
        }
        return "";
    }

    public static String getSmsPackage(Context context) {
        // Can be null when the phone has no default SMS app.
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    public static void endCall(Context context) {
        // A missing permission (SecurityException) or a missing service (NullPointerException) is
        // caught and only logged.
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        } catch (RuntimeException e) {
            Log.w(TAG, "endCall " + e);
        }
    }

    public static void answerRinging(Context context) {
        // Fails the same way as endCall, and is only logged.
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
        } catch (RuntimeException e) {
            Log.w(TAG, "answerRinging " + e);
        }
    }
}
