package com.meltelio.sdk.ble.keepfit.service;

import android.os.RemoteException;

import com.meltelio.sdk.ble.keepfit.service.support.Http;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;
import com.meltelio.sdk.ble.keepfit.service.support.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the HTTP reply to SDK validation. A non-200 HTTP status is passed to the callback as the
 * result. Otherwise the JSON errcode becomes service.authResult. On errcode 200, the current time
 * and any body.expire value are saved in Prefs before errcode is reported.
 */
class SdkAuthCallback implements Http.StringCallback {

    final RemoteServiceStub holder;

    SdkAuthCallback(RemoteServiceStub holder) {
        this.holder = holder;
    }

    @Override
    public void onStringResponse(int i, String resp) {
        Logger.warn("BluetoothLeService", "validate_sdk " + i + " " + resp);
        try {
            if (i != 200) {
                if (holder.service.serviceCallback != null) {
                    // Here the value passed on is the HTTP status, not an errcode.
                    holder.service.serviceCallback.onAuthSdkResult(i);
                }
                return;
            }
            JSONObject json = new JSONObject(resp);
            holder.service.authResult = json.getInt("errcode");
            if (holder.service.authResult == 200) {
                long pref = System.currentTimeMillis();
                Prefs.put("SDK_TIME", pref);
                // An errcode of 200 without a body object throws a JSONException, so the callback
                // is then never called.
                JSONObject body = json.getJSONObject("body");
                if (body.has("expire")) {
                    int expire = body.getInt("expire");
                    Prefs.put("SDK_EXPIRE", expire);
                }
            }
            if (holder.service.serviceCallback != null) {
                holder.service.serviceCallback.onAuthSdkResult(holder.service.authResult);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // A malformed reply is only printed; the caller gets no result in that case.
            e.printStackTrace();
        }
    }
}
