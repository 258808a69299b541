/*
 * Routes the service's own GATT broadcasts, plus platform Bluetooth, screen and OTA-progress
 * intents, to BluetoothLeService. GattCallbackImpl posts connect, disconnect, discovery and data
 * events as broadcasts, and this receiver turns each one into a state change on the shared service
 * object. A service discovery drives the setup sequence: mark discovery done, prepare the
 * characteristics once, push connect state 2 and send band authorisation. Turning the adapter on
 * and an OTA run that ends with ERROR_NONE both trigger reconnect(false).
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.meltelio.sdk.ble.keepfit.service.support.Logger;

/**
 * Handles various events fired by the Android platform.
 */
class BleBroadcastReceiver extends BroadcastReceiver {
    final BluetoothLeService service;

    BleBroadcastReceiver(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (BleConstants.actionGattConnected
                .equals(action)) {
            // Stops the connect timeout once the link is up.
            service.stopConnectTimeout();

        } else if (BleConstants.actionGattDisconnected.equals(action)) {
            service.onGattDisconnected();

        } else if (BleConstants.actionServicesDiscovered.equals(action)) {

            Logger.warn("BluetoothLeService", "services discovered");
            service.setDiscoveryDone(true);
            service.lastConnectTime = System.currentTimeMillis();
            // characteristicsReady guards the one-time setup. While it stays true, a repeated
            // discovery skips the usage-count reset, the wait and initCharacteristics, but still
            // updates the connect state and re-authorises below.
            if (service.discoverServices(service.getServices())
                    && !service.characteristicsReady) {
                Logger.info("BluetoothLeService", "services discovered find useful charactistic.");

                service.resetUsageCount();
                try {
                    // Blocks the thread running onReceive for 500 ms before the characteristics
                    // are set up; an interrupt only cuts the wait short.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                service.characteristicsReady = true;
                service.retryCount = 0;
                service.initCharacteristics();
            }
            // The connect state is updated and the band is authorised after every discovery.
            service.updateConnectState(2, false);

            service.sendGearAuth(service.deviceName, service.deviceAddress);

        } else if (BleConstants.actionServicesDiscoveredError
                .equals(action)) {
            // A discovery error is only logged here; GattCallbackImpl has already stored its
            // status in lastGattStatus.
            Logger.warn("BluetoothLeService", "restart bluetooth adapter.");

        } else if (BleConstants.actionDataAvailable
                .equals(action)) {
            service.parseResponse(intent
                    .getStringExtra(BleConstants.extraDataKey));

        } else if (BluetoothAdapter.ACTION_STATE_CHANGED
                .equals(action)) {
            Logger.warn("BluetoothLeService", "ACTION_BLE_STATE_CHANGE " + service.bluetoothAdapter.getState());
            switch (service.bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_ON:

                    service.reconnect(false);
                    break;

                case BluetoothAdapter.STATE_OFF:

                    // Adapter off: the GATT connection is dropped and gattList is emptied, so no
                    // GATT objects from the old adapter session remain listed.
                    service.disconnectGattConnection();
                    service.gattList.clear();

                    break;

                default:
                    break;
            }

        } else if (action.equals("ProgressUpdate")) {
            try {
                // An error extra ends the OTA run. The code goes to the client as TYPE_ERROR,
                // progress resets to 0 so the next run's first report is forwarded, and only
                // ERROR_NONE leads to a reconnect.
                if (intent.hasExtra("error")) {
                    int error = intent.getIntExtra("error",
                            OtaConstants.ERROR_NONE);
                    if (service.serviceCallback != null) {
                        service.serviceCallback.onGetOtaUpdate(
                                OtaConstants.TYPE_ERROR, error);
                    }

                    service.otaProgress = 0;
                    if (error == OtaConstants.ERROR_NONE) {
                        service.reconnect(false);
                    }

                } else {

                    int progress = intent.getIntExtra("progress", 0);
                    // Only changed values are forwarded: reports of 40, 40, 41 produce two
                    // callbacks, one for 40 and one for 41.
                    if (progress != service.otaProgress) {
                        if (service.serviceCallback != null) {
                            service.serviceCallback.onGetOtaUpdate(
                                    OtaConstants.TYPE_PROGRESS, progress);
                        }
                        service.otaProgress = progress;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Logger.warn("BluetoothLeService", "ACTION_SCREEN_ON");

        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Logger.warn("BluetoothLeService", "ACTION_SCREEN_OFF");
        }
    }
}
