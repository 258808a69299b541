/*
 * Receives the platform's GATT callbacks for the band and relays them. Connection, discovery and
 * notification events become broadcasts that BleBroadcastReceiver handles, while write results,
 * notifications and RSSI also go straight to the registered remote callback. A connect requests
 * high priority and starts service discovery, whose result arrives in onServicesDiscovered. A
 * disconnect is closed outright when the user asked for it; otherwise it either restarts scanning
 * or is broadcast. The callbacks update shared BluetoothLeService fields such as connecting,
 * reconnectPending and scanCount.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.RemoteException;

import com.meltelio.sdk.ble.keepfit.service.model.GattUuids;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;

/**
 * Implements callbacks for GATT events.
 */
class GattCallbackImpl extends BluetoothGattCallback {
    final BluetoothLeService service;

    GattCallbackImpl(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        final int newState) {
        // Everything in this callback sits inside one catch-all, so a failure in any step is
        // printed and the remaining steps are skipped.
        try {
            Logger.warn("BluetoothLeService", "onConnectionStateChange status "
                    + status + " state " + newState);

            // On status 257, switch the adapter off and enable it again shortly after
            if (status == BluetoothGatt.GATT_FAILURE) {
                // The adapter is re-enabled two seconds later by EnableAdapterTask on the main
                // handler.
                service.bluetoothAdapter.disable();
                BluetoothLeService.mainHandler.postDelayed(new EnableAdapterTask(this), 2000);
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connecting is cleared here; ReconnectRunnable reads it to choose the argument it
                // passes to reconnect.
                service.connecting = false;
                service.scanLeDevice(false);
                // The connected broadcast makes BleBroadcastReceiver stop the connect timeout.
                service.broadcastAction(BleConstants.actionGattConnected);
                Logger.info(
                        "BluetoothLeService",
                        String.format(
                                "STATE_CONNECTED state[%1$d] mBleState[%2$d]",
                                service.discoveryState, BluetoothLeService.connectState));

                // requestConnectionPriority exists only from API 21, hence the version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Request for high priority (maximum) connection
                    service.bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                }

                // Attempts to discover services after successful connection.
                boolean discoverService = service.bluetoothGatt.discoverServices();
                Logger.info("BluetoothLeService", "discoverServices " + discoverService);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                Logger.warn("BluetoothLeService", "mUserDisconnected " + service.userDisconnected);
                // A disconnect the client asked for through disconnectBt is closed without a
                // broadcast or a rescan.
                if (service.userDisconnected) {
                    service.closeConnection();
                } else {
                    // With the adapter off nothing is done here; the adapter's state-change
                    // broadcast leads the receiver to disconnect and clear gattList.
                    if (service.bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
                        // Status 133 does not report a disconnect. It marks a reconnect as
                        // pending, resets scanCount and starts a fresh scan, whose results reach
                        // onLeScanResult.
                        if (status == 133) {
                            service.reconnectPending = true;
                            service.scanCount = 0;
                            service.scanLeDevice(true);
                            Logger.info("BluetoothLeService", "b133 scanLeDevice");
                        } else {
                            service.broadcastAction(BleConstants.actionGattDisconnected);
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger.debug("BluetoothLeService", "onServicesDiscovered " + status);
            service.broadcastAction(BleConstants.actionServicesDiscovered);
        } else {
            // The failing status is kept in lastGattStatus, because the error broadcast itself
            // carries no status.
            BluetoothLeService.lastGattStatus = status;
            Logger.error("BluetoothLeService", "onServicesDiscovered " + status);
            service.broadcastAction(BleConstants.actionServicesDiscoveredError);

        }

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // Reads are only logged; their values are not forwarded.
        Logger.info("BluetoothLeService", "onCharacteristicRead "
                + characteristic.getUuid() + " " + status);

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

        Logger.debug("BluetoothLeService", "onCharacteristicWrite " + characteristic.getUuid() + " " + status);
        try {
            if (service.serviceCallback != null)
                service.serviceCallback.onCharacteristicWrite(characteristic
                        .getUuid().toString(), characteristic.getValue(), status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Marks discovery done after every write, whether the write succeeded, the callback was
        // missing or the remote call failed.
        service.setDiscoveryDone(true);

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Logger.debug("BluetoothLeService", "onCharacteristicChanged "
                + characteristic.getUuid());
        // The broadcast is sent only when uuidFlag (setUuids' async) is false, and the remote
        // callback is invoked in every case.
        if (!service.uuidFlag)
            service.broadcastCharacteristic(BleConstants.actionDataAvailable, characteristic);
        // The remote callback receives the UUID as a string and the characteristic's raw value
        // bytes.
        if (service.serviceCallback != null) {
            try {
                String uuid = characteristic.getUuid().toString();
                byte[] hex = characteristic.getValue();
                service.serviceCallback.onCharacteristicChanged(uuid, hex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        Logger.warn("BluetoothLeService", "onDescriptorWrite " + status);
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        String uuid = characteristic.getUuid().toString();
        // Only a descriptor write on the notify characteristic triggers resyncTime, and it does so
        // whatever the write status was.
        if (uuid.equalsIgnoreCase(GattUuids.NOTIFY_UUID)) {
            service.resyncTime();
        }

    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        try {
            // The RSSI is forwarded without checking status.
            if (service.serviceCallback != null)
                service.serviceCallback.onGetDeviceRssi(rssi);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
