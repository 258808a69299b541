package com.lanratra.ibraceletplus.tecnoband.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote camera: the preview of the back camera; the band's shutter button (tecnobandDEVICE_ACTION,
 * type 2) or the on-screen button takes a picture into the app's image folder.
 */
public class CameraActivity extends BaseActivity {

    private Camera camera;
    private SurfaceHolder holder;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other types in the same broadcast are ignored; a missing type reads as 0.
            if (intent.getIntExtra("type", 0) == 2) {
                takePicture();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        holder = ((SurfaceView) findViewById(R.id.svPreview)).getHolder();
        findViewById(R.id.bShutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // Registered for the whole lifetime, so a shutter press while paused arrives with camera
        // null and does nothing.
        registerReceiver(receiver, new IntentFilter("tecnobandDEVICE_ACTION"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null without a back camera, so setPreviewDisplay then throws a
            // NullPointerException, caught as RuntimeException; open itself throws when the camera
            // is in use.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera " + e);
        }
    }

    @Override
    protected void onPause() {
        // Released in every onPause so other apps can open the camera; onResume opens it again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void takePicture() {
        // camera is null between onPause and the next successful open.
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String path = SysUtil.createSDCardDir(CommonAttributes.P_IMAGE_PATH) + "/" + System.currentTimeMillis() + ".jpg";
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                    Toast.makeText(CameraActivity.this, path, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e(TAG, "save " + e);
                }
                // The preview stops for a picture, so it is restarted here even when saving
                // failed.
                camera.startPreview();
            }
        });
    }
}
