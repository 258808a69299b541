package com.lanratra.ibraceletplus.tecnoband.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Checks of permissions, Bluetooth and location, asking the user where something is missing.
 */
public class CheckUtil {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when granted; otherwise shows the rationale, if any, and asks for the permission.
     */
    public static boolean checkPermission(Activity activity, String rationale, String permission, int requestCode) {
        // False means the permission was asked for, not that it was refused. The answer arrives
        // later in onRequestPermissionsResult under requestCode.
        if (hasPermission(activity, permission)) {
            return true;
        }
        // rationale must not be null; an empty one shows no toast.
        if (!rationale.isEmpty()) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * The same, with the answer going to the fragment's onRequestPermissionsResult.
     */
    public static boolean checkPermission(Fragment fragment, String rationale, String permission, int requestCode) {
        // The fragment must be attached, since its activity is used for both the check and the
        // toast.
        if (hasPermission(fragment.getActivity(), permission)) {
            return true;
        }
        if (!rationale.isEmpty()) {
            Toast.makeText(fragment.getActivity(), rationale, Toast.LENGTH_LONG).show();
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True when Bluetooth is on; asks to turn it on when it is off, and shows message when the
     * phone has none.
     */
    public static boolean checkBluetooth(Activity activity, String message) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the phone has no Bluetooth.
        if (adapter == null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!adapter.isEnabled()) {
            // Started without a result, so the caller learns of the change only by checking again.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return false;
        }
        return true;
    }

    /**
     * True when a location provider is on; otherwise shows message and opens the settings.
     */
    public static boolean checkGps(Activity activity, String message) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location is enough.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return false;
    }
}
