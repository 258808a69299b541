package com.meltelio.sdk.ble.keepfit.service;

/**
 * Counts one more restart in scanCount, then calls scanLeDevice with the service's requested scan
 * state instead of always true.
 */
class ScanRestartTask implements Runnable {

    final BluetoothLeService service;

    ScanRestartTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.scanCount++;
        service.scanLeDevice(service.scanRequested);
    }
}
