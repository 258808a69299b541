/*
 * Lets the user bind the band to a remote service through a QR code, and shows the band's device
 * code. On creation it registers a receiver for device-code broadcasts, shows the MAC and loads
 * any QR image saved earlier in DCIM. The auth button runs createQrcode("0") on a new thread. That
 * method checks the network and Bluetooth link, posts a JSON request with Volley, sends the
 * returned device id to the band as bytes, renders the returned ticket as a QR bitmap and saves
 * it. When the server reports an existing binding, a dialog offers a forced retry with "1".
 */
package com.lanratra.ibraceletplus.tecnoband.sport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.common.BitmapUtils;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.HttpUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ImageUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;

import java.io.File;

import org.json.JSONObject;

public class WechatSportActivity extends BaseActivity {

    @BindView(R.id.ivCode) ImageView ivCode;
    @BindView(R.id.tvMac) TextView tvMac;
    @BindView(R.id.tvDevice) TextView tvDevice;

    /**
     * Shared by the cached-file load, the server response and the save handler, and OnClicktvSave
     * writes whatever this holds.
     */
    private Bitmap bitmap;
    /**
     * Stays empty when the DCIM path is empty, which turns saving off.
     */
    private String fileName = "";
    private DialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sport);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, which onCreate always runs.
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        dialogLoading = new DialogLoading(getActivity());
    }

    private void initData() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_GET_DEVICE_CODE");
        registerReceiver(broadcastReceiver, filter);

        // The same MAC is used in the file name, in the request body and as the device-code dialog
        // title.
        macid = getMacid();
        tvMac.setText("MAC " + macid);

        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        if(dcim.length() != 0){
            // Colons are dropped from the MAC, so "01:02:03" gives "010203_wechat.png" in DCIM.
            fileName = dcim + File.separator + macid.replace(":","") + "_wechat.png";
            // decodeFile gives null when no file is there yet, and the image view is then left as
            // it is.
            bitmap = BitmapFactory.decodeFile(fileName);
            if(bitmap != null){
                ivCode.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * force is "0" for the first attempt and "1" for the retry from the dialog. This runs on a
     * worker thread from the auth button and on the UI thread from the dialog.
     */
    private void createQrcode(String force) {

        try {

            // Each early return dismisses the loading dialog that the caller opened, and shows its
            // message through showToast.
            if (!HttpUtil.isNetworkConnected(getActivity())) {
                dialogLoading.dismiss();
                showToast(getString(R.string.permission_network));
                return;
            }

            if (!DupMainActivity.mService.isConnectBt()) {
                dialogLoading.dismiss();
                //是否已与设备连结
                showToast(getString(R.string.state_disconnected));
                return;
            }

        } catch (RemoteException e) {
            // A RemoteException from isConnectBt is only logged, and the request below is still
            // sent.
            e.printStackTrace();
        }

        JSONObject jsonParam = new JSONObject();
        try {
            // The request is an envelope holding action_cmd, seq_id and version, with the device
            // fields nested under body.
            jsonParam.put("action_cmd", "assign_wxdevice");
            // The current time in milliseconds, as a string, serves as the sequence id.
            jsonParam.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jsonParam.put("version", SysUtil.getApiVersion()); //api_version
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("vid", SysUtil.getVID()); // vendor id
            jsonRequest.put("macid", macid);
            jsonRequest.put("product_id", "YOUR_PRODUCT_ID");
            jsonRequest.put("force", force);
            jsonParam.put("body", jsonRequest);
        }catch (Exception e) {
            // If building fails partway, the partly filled object is still sent below.
            e.printStackTrace();
        }

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest;
        Log.i(TAG,"url " + "http://api.gearcenter.example:8081/ronaldo-gearcenter");
        Log.i(TAG,"param " + jsonParam.toString());
        jsonObjectRequest = new JsonObjectRequest("http://api.gearcenter.example:8081/ronaldo-gearcenter",jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG,"onResponse " + response.toString());
                        dialogLoading.dismiss();
                        // A reply without error_code gets the generic failure toast. Only code 200
                        // counts as success, and any other code is shown in front of the error
                        // text.
                        if (response.has("error_code")) {
                            try {
                                int error_code = response.getInt("error_code");
                                if(error_code == 200){
                                    JSONObject object = response.getJSONObject("body");
                                    final String deviceid = object.getString("deviceid");
                                    final String qrticket = object.getString("qrticket");
                                    final String existflag = object.getString("existflag");
                                    // The first three characters are dropped and underscores
                                    // removed, so "abc12_34" becomes "1234".
                                    String  devicecode = deviceid.substring(3);
                                    devicecode = devicecode.replace("_","");
                                    Log.i(TAG,"setDeviceCode " + devicecode);
                                    // parse the hex string two characters per byte
                                    byte[] bytes = new byte[devicecode.length()/2 + 1];
                                    // Each odd index reads the pair that ends at it. For "1234",
                                    // i=1 gives "12" into bytes[0] and i=3 gives "34" into
                                    // bytes[1], while bytes[2] stays 0. With an odd length the
                                    // last character is never read.
                                    for (int i = 0;i < devicecode.length();i++) {
                                        if(i % 2 == 1) {
                                            bytes[i/2] = (byte)Integer.parseInt(devicecode.substring(i - 1 , i + 1), 16);
                                        }
                                    }
                                    DupMainActivity.mService.setDeviceCode(bytes);
                                    // The ticket string is encoded as a QR bitmap, which replaces
                                    // any image loaded from the cached file.
                                    bitmap = BitmapUtils.create2DCode(qrticket);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivCode.setImageBitmap(bitmap);
                                            // The retry prompt appears only when the server says a
                                            // binding exists and this attempt was not forced, so a
                                            // forced retry never prompts again.
                                            if (existflag.equals("1") && force.equals("0")){
                                                retryQrcode();
                                            }
                                        }
                                    });
                                    // Saving right away overwrites the cached PNG with the new
                                    // code.
                                    OnClicktvSave();
                                }else {
                                    Toast.makeText(getActivity(), error_code + getString(R.string.wechat_auth_error), Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            Toast.makeText(getActivity(), R.string.wechat_auth_fail, Toast.LENGTH_LONG).show();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the loading dialog and shows the error's
                // message.
                Log.i(TAG,"onErrorResponse " + error.getLocalizedMessage());
                dialogLoading.dismiss();
                Toast.makeText(getActivity(),error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /** Shows the text on the main thread, from whichever thread createQrcode runs on. */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The loading dialog opens on the UI thread before the worker starts. createQrcode closes it
     * on each path that returns a result or an error.
     */
    @OnClick(R.id.bAuth) void OnClickbAuth(){
        dialogLoading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                createQrcode("0");
            }
        }).start();


    }

    @OnClick(R.id.tvSave) void OnClicktvSave(){

        // Nothing is saved when there is no path or no bitmap yet.
        if(fileName.length() != 0 && bitmap != null){
            // The code is drawn onto a white canvas, so transparent pixels come out white in the
            // saved PNG.
            Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0,new Paint());
            ImageUtil.saveBitmap(bm,fileName);
            // The media-scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            Toast.makeText(getActivity(),fileName,Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.ivDevice) void OnClickivDevice(){
        try {
            // This only sends the request. The code arrives later through broadcastReceiver, which
            // closes the loading dialog opened next.
            DupMainActivity.mService.getDeviceCode();
            dialogLoading.show();
        } catch (RemoteException e) {
            e.printStackTrace();
            dialogLoading.dismiss();
        }
    }

    private void retryQrcode(){
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.wechat_retry)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogLoading.show();
                        // OK repeats the request with force "1". Cancel keeps the code already
                        // shown.
                        createQrcode("1");

                    }
                }).setNegativeButton(R.string.cancel,null).show();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;
            switch (action) {
                case "tecnobandACTION_NOTIFY_GET_DEVICE_CODE":
                    // The loading dialog is closed before the payload is checked, so a short or
                    // missing payload still ends the wait.
                    dialogLoading.dismiss();
                    byte[] data = intent.getByteArrayExtra("bytes");
                    // Fewer than 14 bytes are ignored, and only the first 14 are used.
                    if (data == null || data.length < 14) {
                        break;
                    }
                    String deviceCode = "";
                    for (int i = 0; i < 14; i++) {
                        // Each byte becomes two lowercase hex digits. Byte 5 gives "05" → "05",
                        // and byte -1 gives "0ffffffff" → "ff", because the sign extension is cut
                        // off by keeping only the last two characters. 14 bytes give 28
                        // characters.
                        String result = "0" + Integer.toHexString(data[i]);
                        deviceCode += result.substring(result.length() - 2).toLowerCase();
                    }
                    tvDevice.setText("Device " +deviceCode);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(macid)
                            .setMessage(deviceCode)
                            .setPositiveButton(R.string.action_ok,null).show();
                    break;
            }
        }
    };
}
