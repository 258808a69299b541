package com.meltelio.sdk.ble.keepfit.service;

/**
 * Does the same as ConnectTimeoutTask: broadcasts GATT-disconnected and swallows any
 * exception.
 */
class AutoConnectTimeoutTask implements Runnable {
    final BluetoothLeService service;

    AutoConnectTimeoutTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {

        try {
            // A timed-out auto-connect reaches listeners as the ordinary disconnected action, just
            // like a dropped link.
            service.broadcastAction(BleConstants.actionGattDisconnected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
