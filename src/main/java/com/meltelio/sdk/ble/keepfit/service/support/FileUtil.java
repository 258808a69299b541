/*
 * Static helpers for files, device identity strings and byte and bit handling. appendLog builds a
 * dated file name, calls createFile (which calls ensureDir) to make the file, then appends a
 * timestamped line to it; Logger calls it when file logging is on. The two date formats are shared
 * static state, and only appendLog reads them. The other helpers stand alone: hex and MD5
 * formatting, splitting and joining bits, and URL-encoded device strings.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * Formats the timestamp at the start of each log line; fdf formats the day prefix of the log
     * file name, so each calendar day starts a new file.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public static String getVersion() {
        return "1.0";
    }

    /** 把byte数组作为文件写入到指定的路径 */
    public static void writeBytes(String dir, byte[] bytes){
        try {
            File file = new File(dir);
            File fileDir = file.getParentFile();
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(dir)) {
                fos.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** @return 返回类似HTC Desire的设备名称 */
	public static String getDeviceName() {
        // URLEncoder turns the space between manufacturer and model into '+', e.g. maker Foo and
        // model Bar 2 give Foo+Bar+2.
        String deviceName = String.format("%1$s %2$s", Build.MANUFACTURER, Build.MODEL);
        try {
            return URLEncoder.encode(deviceName,"utf-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            return "";
        }
    }

    /** 获取操作系统版本 */
    public static String getOsVersion(Context context) {
        try {
            // The result is URL-encoded, so the colon becomes %3A, e.g. Android:9 gives
            // Android%3A9.
            String version = String.format("%1$s:%2$s", "Android", Build.VERSION.RELEASE);
            return URLEncoder.encode(version, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 返回一个伪设备ID */
    public static String getDeviceId(Context context) {
        // Builds a 15-character digit string: the fixed prefix "35", then for each of the 13 Build
        // fields the last digit of that field's length. For example, a 12-character BOARD adds 2.
        // The value is stable for a given build.
        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
    }


    public static void appendLog(String content, String filePath, String fileName) {
        // filePath is joined to the storage root with no separator, so it must start with '/'.
        // fileName is also appended directly, so filePath must end with '/': "/logs/" and
        // "ble.txt" give <root>/logs/yyyy-MM-dd-ble.txt.
        filePath = Environment.getExternalStorageDirectory().getPath() + filePath;
        Calendar calendar = Calendar.getInstance();
        fileName = fdf.format(calendar.getTime()) + "-" + fileName;

        createFile(filePath, fileName);
        String strFilePath = filePath + fileName;
        String strContent = sdf.format(new Date()) + ":" + content + "\r\n";
        try {
            File fFilePath = new File(strFilePath);
            // createFile uses a single-level mkdir, so it may not create the file when the folders
            // are nested. This branch makes all parent folders and then the file.
            if (!fFilePath.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                fFilePath.getParentFile().mkdirs();
                fFilePath.createNewFile();
            }
            // Seeking to the current length makes the write an append, and "rwd" pushes each write
            // to the storage device before returning. getBytes uses the platform default charset.
            try (RandomAccessFile raf = new RandomAccessFile(fFilePath, "rwd")) {
                raf.seek(fFilePath.length());
                raf.write(strContent.getBytes());
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Returns the File for folderPath + fileName (no separator is added) even when creation fails;
     * errors are only printed.
     */
    public static File createFile(String folderPath, String fileName) {
        ensureDir(folderPath);

        File newFile = null;
        try {
            newFile = new File(folderPath + fileName);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFile;
    }

    /**
     * Creates only the last path component. If its parent is missing, nothing is created and no
     * error is reported.
     */
    public static void ensureDir(String filePath) {
        try {
            File destDir = new File(filePath);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Index i holds bit i, so the bit arrays run least significant bit first.
     */
    private static int[] bitMasks = { 0x00000001, 0x00000002, 0x00000004, 0x00000008, 0x00000010, 0x00000020, 0x00000040, 0x00000080 };

    /**
     * Each byte becomes two uppercase hex digits followed by a space, including after the last
     * one, e.g. {0x0A, (byte)0xFF} gives "0A FF ". Masking with 0xFF stops negative bytes from
     * sign-extending to eight digits.
     */
    public static String toHexString(byte[] b) {
        String strReturn = "";
        if (b == null)
            return "";

        for (int i = 0; i < b.length; i++) {
            String strTmp = Integer.toHexString(b[i] & 0xFF);
            if (strTmp.length() == 1)
                strTmp = "0" + strTmp;

            strReturn += strTmp.toUpperCase();
            strReturn += " ";
        }

        return strReturn;
    }

    /** 把一个整数表示的字节分解成8个Bit */
    public static boolean[] toBitArray(int b) {
        // Only the low 8 bits are read, e.g. 5 gives [true, false, true, false, false, false,
        // false, false].
        boolean[] bits = new boolean[8];
        for (int i = 0; i < bitMasks.length; i++) {
            bits[i] = ((bitMasks[i] & b) != 0);
        }

        return bits;
    }

	/**
	 * 将多个boolean数组拼接为一个boolean数组
	 */
    public static boolean[] concatBits(boolean[]... bits) {

        // Works in two passes: sum the lengths, then copy each array in argument order. With no
        // arguments the result is an empty array.
        int totalLength = 0;

        for (boolean[] bit : bits) {
            totalLength += bit.length;
        }

        boolean[] retArray = new boolean[totalLength];
        int arrPos = 0;

        for (boolean[] bit : bits) {
            System.arraycopy(bit, 0, retArray, arrPos, bit.length);
            arrPos += bit.length;
        }

        return retArray;
    }

	/**
	 * 获取一个文件的md5
	 */
    public static String md5(File file) {
        // Returns 32 lowercase hex digits, or "" for a null, missing or non-regular file and when
        // reading or hashing fails.
        String ret = "";
        if (file == null || !file.isFile() || !file.exists())
            return ret;

        FileInputStream in = null;
        byte[] buffer = new byte[8192];

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len;
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so large files are hashed without being loaded whole.
            while (true) {
                len = in.read(buffer);
                if (len == -1)
                    break;
                digest.update(buffer, 0, len);
            }
            byte[] md5s = digest.digest();
            for (byte b : md5s) {
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                ret += str;
            }
            // Each path closes the stream. The Throwable branch closes it and rethrows, so only
            // Exceptions are swallowed.
            if (in == null)
                return ret;
            try {
                in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return ret;
        } catch (Exception e3) {
            e3.printStackTrace();
            if (in == null)
                return ret;
            try {
                in.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            return ret;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            throw th;
        }
    }
}
