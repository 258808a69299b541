/*
 * Runnable that retries the link: it calls reconnect with true when no connection attempt is in
 * progress, and with false while one is.
 */
package com.meltelio.sdk.ble.keepfit.service;

import com.meltelio.sdk.ble.keepfit.service.support.Logger;

class ReconnectRunnable implements Runnable {
    final BluetoothLeService service;

    ReconnectRunnable(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {

        Logger.info("BluetoothLeService", "reconnectDeviceRunnable");
        service.reconnect(!service.connecting);

    }
}
