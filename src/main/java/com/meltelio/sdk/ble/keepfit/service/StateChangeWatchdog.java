/*
 * Polls the service every two seconds for as long as its thread runs. Once the disconnected flag
 * has stood for more than two seconds since lastDisconnectTime, it clears the flag, restamps the
 * time and republishes the current connectState through updateConnectState.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.os.SystemClock;

import com.meltelio.sdk.ble.keepfit.service.support.Logger;

class StateChangeWatchdog implements Runnable {
    final BluetoothLeService service;
    private boolean running = true;

    StateChangeWatchdog(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // running is never set to false in this class, so the loop runs for the life of its
        // thread.
        while (running) {

            Logger.info("BluetoothLeService", "process_state_changing_runnable: running");
            try {
                long current = System.currentTimeMillis();
                // Example: with a disconnect stamped at t=0, a check at t=2.5 s passes the 2,000
                // ms test, while a check at t=1.8 s waits for the next pass.
                if (service.disconnected
                        && (current - service.lastDisconnectTime > 2 * 1000)) {
                    /**
                     * 被断开连接后 , 需要重置断开标志
                     */
                    service.lastDisconnectTime = current;
                    service.disconnected = false;

                    Logger.info("BluetoothLeService", "process_state_changing_runnable timeout.");
                    service.updateConnectState(BluetoothLeService.connectState, false);

                }

                SystemClock.sleep(2000);
            } catch (Exception ex) {
                // The exception is printed and logged, and the loop goes on.
                ex.printStackTrace();

                Logger.error("BluetoothLeService", "process_state_changing_runnable: exception");
            }

        }

    }
}
