/*
 * Fire-and-forget HTTP entry points: each call starts a new thread running one task and returns at
 * once. The callback is invoked on that background thread, not the caller's, so UI work inside it
 * must be posted elsewhere.
 */
package com.meltelio.sdk.ble.keepfit.service.support;

import org.json.JSONObject;

public class Http {

    public static interface StringCallback {
        public void onStringResponse(int statusCode, String response);
    }

    public static interface ByteCallback {
        public void onBytesResponse(int statusCode, byte[] response);
    }

    public static void postJson(String url, JSONObject body, StringCallback callback) {
        new Thread(new PostJsonTask(url, body, callback)).start();
    }

    public static void getString(String url, StringCallback callback) {
        new Thread(new GetStringTask(url, callback)).start();
    }

    public static void getBytes(String url, ByteCallback callback) {
        new Thread(new GetBytesTask(url, callback)).start();
    }

}
