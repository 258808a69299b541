/*
 * Receives the HTTP reply to the band-authorisation request and reports the outcome to the
 * registered remote callback. On 200 the body is parsed and passed to handleAuthResult first, so
 * the callback gets the authResult that call produced. Any other status goes to the callback
 * unchanged.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.os.RemoteException;

import com.meltelio.sdk.ble.keepfit.service.support.Http;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuthResultHandler implements Http.StringCallback {
    final BluetoothLeService service;

    AuthResultHandler(BluetoothLeService service) {
        this.service = service;
    }

    public void onStringResponse(final int status, final String body) {

        Logger.warn("BluetoothLeService", "gear_auth "
                + status + " "
                + body);

        try {
            if (status == 200) {

                JSONObject json = new JSONObject(body);
                service.handleAuthResult(json);

                if (service.serviceCallback != null)
                    service.serviceCallback.onAuthDeviceResult(service.authResult);
            } else {
                if (service.serviceCallback != null)
                    service.serviceCallback.onAuthDeviceResult(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // If the body is not valid JSON, the exception is only printed; handleAuthResult is
            // skipped and no callback is made.
            e.printStackTrace();
        }
    }
}
