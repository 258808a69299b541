/*
 * When run, reports the attempt as failed by broadcasting GATT-disconnected, which
 * BleBroadcastReceiver passes to onGattDisconnected; any exception is printed and dropped.
 */
package com.meltelio.sdk.ble.keepfit.service;

class ConnectTimeoutTask implements Runnable {
    final BluetoothLeService service;

    ConnectTimeoutTask(BluetoothLeService service) {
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
