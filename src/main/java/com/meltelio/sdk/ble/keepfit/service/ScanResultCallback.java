/*
 * Receives platform BLE scan results and passes each device, its RSSI and its advertisement bytes
 * to onLeScanResult.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.meltelio.sdk.ble.keepfit.service.support.Logger;

import java.util.List;

class ScanResultCallback extends ScanCallback {
    final BluetoothLeService service;

    ScanResultCallback(BluetoothLeService service) {
        this.service = service;
    }

    /**
     * Each single result is forwarded at once, whatever its callbackType.
     */
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        Logger.debug("BluetoothLeService", "onScanResult " + callbackType);
        // Passes the raw advertisement bytes along; a result without a scan record passes null,
        // which the handler ignores.
        service.onLeScanResult(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // A failed scan is only logged; nothing here restarts it.
        Logger.info("BluetoothLeService", "onScanFailed " + errorCode);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batched results are passed only to the base class, so they never reach onLeScanResult.
        super.onBatchScanResults(results);
    }
}
