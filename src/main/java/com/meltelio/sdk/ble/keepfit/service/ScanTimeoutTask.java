package com.meltelio.sdk.ble.keepfit.service;

import com.meltelio.sdk.ble.keepfit.service.support.Logger;

/**
 * Stops the running scan, then starts a new one only while the service is still marked as scanning
 * and scanCount shows at least one earlier scan.
 */
class ScanTimeoutTask implements Runnable {

    final BluetoothLeService service;

    ScanTimeoutTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopScan();
        if (service.scanning) {
            Logger.info("BluetoothLeService", "b133 scanTimes " + service.scanCount);
            if (service.scanCount >= 1) {
                service.scanLeDevice(true);
            }
        }
    }
}
