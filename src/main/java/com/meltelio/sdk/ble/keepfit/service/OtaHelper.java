package com.meltelio.sdk.ble.keepfit.service;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import com.meltelio.sdk.ble.keepfit.service.support.Http;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The firmware check behind getOtaInfo, and the match of a band that restarted in update mode.
 */
class OtaHelper {
    private static final String UPDATE_URL =
            "http://download.firmware-host.example/apps/smartband/tecnoband/fwupdater/%1$s/%2$s/update.json";

    final BluetoothLeService service;
    /** Match the band in update mode by its name, which is then its address without colons. */
    boolean matchByAddress;
    /** Match it by the name it had (bands of type 100 keep it). */
    boolean matchByName;
    BluetoothDevice updateDevice;

    OtaHelper(BluetoothLeService service) {
        this.service = service;
    }

    /**
     * Asks the firmware server for the newest version of this model (version: the 8 hex digits
     * of the band's version and sub-version) and reports whether it is newer than the band's.
     */
    void setDeviceInfo(String mac, String version, final int deviceType) {
        // Any default language containing zh picks the zh path, and every other language gets en.
        String lang = Locale.getDefault().getLanguage().contains("zh") ? "zh" : "en";
        Http.getString(String.format(UPDATE_URL, lang, version), new Http.StringCallback() {
            @Override
            public void onStringResponse(int statusCode, String response) {
                boolean need = false;
                // On a status other than 200, need stays false and the raw body is passed on as
                // info.
                String info = response;
                try {
                    if (statusCode == 200) {
                        JSONObject updateInfo = new JSONObject(response).getJSONObject("updateInfo");
                        String versionCode = updateInfo.getString("versionCode");
                        // versionCode must be exactly 12 characters. Its last four are compared as
                        // text, so V102 beats V101 for type 101, but V99 would also beat V100.
                        need = versionCode.length() == 12
                                && versionCode.substring(8).compareTo("V" + deviceType) > 0;
                        info = updateInfo.toString();
                    }
                    if (service.serviceCallback != null) {
                        service.serviceCallback.onGetOtaInfo(need, info, String.valueOf(deviceType));
                    }
                } catch (JSONException | RemoteException e) {
                    Logger.error("BluetoothLeService", "ota info " + e);
                }
            }
        });
    }

    /** Takes the band found in update mode; the image transfer is the app's. */
    void connect(BluetoothDevice device) {
        Logger.info("BluetoothLeService", "ota device " + device.getAddress());
        updateDevice = device;
        matchByAddress = false;
        matchByName = false;
    }
}
