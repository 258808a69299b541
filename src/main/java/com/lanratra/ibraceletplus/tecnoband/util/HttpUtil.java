package com.lanratra.ibraceletplus.tecnoband.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads, the network state, and the app's update check.
 */
public class HttpUtil {

    /**
     * Fetches url into localPath and returns the HTTP status as text ("200" when the file was
     * written), or "" when the server could not be reached.
     */
    public static String download(String url, String localPath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode connects; an unreachable server throws and ends in "" below.
            int status = connection.getResponseCode();
            // Any other status leaves localPath untouched, and the status is still returned.
            if (status == HttpURLConnection.HTTP_OK) {
                // Both streams are closed even when the copy fails. A failure partway leaves
                // whatever was written and returns "".
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(localPath)) {
                    copy(in, out);
                }
            }
            connection.disconnect();
            return String.valueOf(status);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the download server for the app's newest release. When it is newer than this one the
     * user is offered it; otherwise, when the user asked (manual), says the app is up to date.
     */
    public static void checkUpdate(final Activity activity, final boolean manual) {
        // Any language code containing "zh" gets the zh release info and every other language gets
        // en; it fills upgrade_xml's placeholder.
        final String lang = Locale.getDefault().getLanguage().contains("zh") ? "zh" : "en";
        // The request runs off the main thread; the result goes back through runOnUiThread for the
        // dialog or toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on any failure, whether network, parse or a missing updateInfo;
                // showUpdate treats null as a failed check.
                JSONObject info = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            String.format(CommonAttributes.upgrade_xml, lang)).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        copy(in, body);
                    }
                    info = new JSONObject(body.toString("UTF-8")).getJSONObject("updateInfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject release = info;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdate(activity, release, manual);
                    }
                });
            }
        }).start();
    }

    private static void showUpdate(final Activity activity, JSONObject release, boolean manual) {
        // Stays 0 if the package lookup fails, so any release with a versionCode above 0 is
        // offered.
        int current = 0;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // optInt gives 0 when versionCode is missing, so such a release is never offered.
        if (release != null && release.optInt("versionCode") > current) {
            final String url = release.optString("apkUrl");
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.app_new_version_fmt, release.optString("versionName")))
                    .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .setNegativeButton(R.string.action_cancel, null)
                    .show();
        } else if (manual) {
            // An automatic check stays silent when nothing is newer or the check failed.
            Toast.makeText(activity, release == null ? R.string.app_update_fail : R.string.app_version_is_newest,
                    Toast.LENGTH_LONG).show();
        }
    }
}
