/*
 * Passes each LE scan result from the platform callback to the service's onLeScanResult with its
 * arguments unchanged.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {

    final BluetoothLeService service;

    ScanCallbackAdapter(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        service.onLeScanResult(bluetoothDevice, rssi, scanRecord);
    }
}
