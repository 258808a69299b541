/*
 * Turns the Bluetooth adapter back on if one exists; GattCallbackImpl posts this task two seconds
 * after disabling the adapter on a GATT failure.
 */
package com.meltelio.sdk.ble.keepfit.service;

class EnableAdapterTask implements Runnable {
    final GattCallbackImpl callback;

    EnableAdapterTask(GattCallbackImpl gattCallbackImpl) {
        callback = gattCallbackImpl;
    }

    @Override
    public void run() {
        if (callback.service.bluetoothAdapter != null)
            callback.service.bluetoothAdapter.enable();
    }
}
