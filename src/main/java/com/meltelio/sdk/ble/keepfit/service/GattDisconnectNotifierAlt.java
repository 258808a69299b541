package com.meltelio.sdk.ble.keepfit.service;

/**
 * Does the same as GattDisconnectNotifier: broadcasts GATT-disconnected and swallows any
 * exception.
 */
class GattDisconnectNotifierAlt implements Runnable {
    final BluetoothLeService service;

    GattDisconnectNotifierAlt(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {

        try {
            service.broadcastAction(BleConstants.actionGattDisconnected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
