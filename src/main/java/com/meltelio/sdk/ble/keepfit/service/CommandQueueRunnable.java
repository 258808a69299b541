/*
 * Runs the BLE command queue for BluetoothLeService. Every 100 ms while serviceAlive, it sends at
 * most one queued command once the characteristics are ready. It then waits for that command's
 * session reply or a timeout before sending the next. The loop shares cmdSessionComplete,
 * lastConnectTime, syncingHistory, currentCmd and bleCmdList with the service, and every timeout
 * path ends the session through onBinDataSent.
 */
package com.meltelio.sdk.ble.keepfit.service;

import com.meltelio.sdk.ble.keepfit.service.support.FileUtil;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;

class CommandQueueRunnable implements Runnable {

    final BluetoothLeService service;

    CommandQueueRunnable(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Seeds lastConnectTime so the first timeouts count from the loop's start.
        service.lastConnectTime = System.currentTimeMillis();
        while (service.serviceAlive) {
            try {
                Thread.sleep(100);
                if (!service.characteristicsReady) {
                    continue;
                }
                boolean connected = service.isConnected();
                boolean discoveryDone = service.isDiscoveryDone();
                int n = service.bleCmdList.size();
                long time = System.currentTimeMillis();
                // In connect mode 1, losing the link calls clearCommands(false) on every tick
                // until it is back.
                if (!connected && 1 == service.connectMode) {
                    service.clearCommands(false);
                    continue;
                }
                if (service.cmdSessionComplete) {
                    if (!discoveryDone) {
                        // If discovery has not finished 5 s after lastConnectTime, onBinDataSent
                        // ends the wait.
                        if (time - service.lastConnectTime > 5000) {
                            Logger.warn("BluetoothLeService", "process_cmd_runnable writeCharacteristic time out.");
                            service.onBinDataSent();
                        }
                        continue;
                    } else if (connected) {
                        if (n > 0) {
                            // The command is dequeued only after the sync filter, so commands held
                            // back during a history sync wait at the head of the queue.
                            byte[] cmd = service.bleCmdList.get(0);
                            // Masks to an unsigned value before formatting, so 0xA3 becomes "a3"
                            // and not a negative number.
                            int head = 0xFF & cmd[0];
                            String cmdType = String.format("%02x", head);
                            // while history is syncing only a3 commands are sent
                            if (service.syncingHistory && !cmdType.equalsIgnoreCase("a3")) {
                                continue;
                            }
                            service.bleCmdList.remove(0);
                            boolean needsResponse = service.requiresSessionResponse(cmdType);
                            Logger.info("BluetoothLeService", "set cmd : " + FileUtil.toHexString(cmd) + ", waiting session result " + needsResponse);
                            service.currentCmd = cmd;
                            // Restarting the timer here makes the 5 s and 10 s reply timeouts
                            // count from this write.
                            service.lastConnectTime = time;
                            service.writeCharacteristic(cmd);
                            // A command the band answers waits for its reply; others free the
                            // queue at once.
                            if (needsResponse) {
                                service.cmdSessionComplete = false;
                            } else {
                                service.clearCommands(false);
                            }
                        }
                    } else {
                        // With discovery done but no link, state 0 is reported again on every 100
                        // ms tick while this lasts.
                        if (service.serviceCallback != null) {
                            service.serviceCallback.onConnectStateChanged(0);
                        }
                        continue;
                    }
                } else {
                    // While waiting for a reply, a history sync gets 10 s and any other command 5
                    // s. For example, a command written at t with no reply by t + 5000 is ended
                    // through onBinDataSent.
                    if (service.syncingHistory) {
                        if (time - service.lastConnectTime > 10000) {
                            Logger.info("BluetoothLeService", "process_cmd_runnable time out check sync mode: " + service.syncingHistory);
                            service.onBinDataSent();
                        }
                        continue;
                    }
                    if (time - service.lastConnectTime > 5000) {
                        Logger.info("BluetoothLeService", "process_cmd_runnable : session time out.");
                        service.onBinDataSent();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Marking discovery done and clearing commands keeps the loop from staying in the
                // discovery wait after a failure.
                service.setDiscoveryDone(true);
                service.clearCommands(false);
                Logger.error("BluetoothLeService", "process_cmd_runnable: exception");
            }
        }
    }
}
