/*
 * Starts one history sync with the band. If the last sync was under two minutes ago, it waits 3 s
 * and leaves sync mode. Otherwise it sends a 20-byte A3 11 command carrying lastSyncTime as
 * local-time seconds. On the way it stores the time-zone offset in service.timeOffset, which the
 * data-end tasks later subtract to turn band times back into UTC.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.os.SystemClock;

import com.meltelio.sdk.ble.keepfit.service.support.ByteUtil;
import com.meltelio.sdk.ble.keepfit.service.support.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class HistorySyncRunnable implements Runnable {

    final BluetoothLeService service;

    HistorySyncRunnable(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Logger.warn("BluetoothLeService", "sync_history_data_runnable_once");
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            long hours = (timeInMillis - service.lastSyncTime) / (60 * 60 * 1000);
            long minutes = (timeInMillis - service.lastSyncTime) / (60 * 1000);
            Logger.info("BluetoothLeService", "time expired hours: " + String.valueOf(hours));
            Logger.info("BluetoothLeService", "time expired minutes: " + String.valueOf(minutes));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Whole minutes are truncated, so this holds for any gap under 120 s; for example, 119
            // s gives 1.
            if (minutes <= 1) {
                String lastSyncStr = sdf.format(new Date(service.lastSyncTime));
                SystemClock.sleep(3000);
                Logger.info("BluetoothLeService", "writeCharacteristic : no newer data to sync at " + lastSyncStr);
                service.setSyncHistory(false);
                return;
            }
            calendar.setTimeInMillis(service.lastSyncTime);
            Logger.debug("BluetoothLeService", sdf.format(calendar.getTime()));
            byte[] data = new byte[20];
            data[0] = (byte) 0xA3;
            data[1] = 0x11;
            long time = calendar.getTimeInMillis();
            // Stored on the service because later replies are converted back using this same
            // offset.
            service.timeOffset = service.getTimeZoneOffset(time);
            // Converts to local-time seconds; with an offset of 3600000 ms, one hour is added
            // before dividing by 1000.
            int localTime = (int) ((time + service.timeOffset) / 1000);
            Logger.warn("BluetoothLeService", "last: " + localTime);
            byte[] timeBytes = ByteUtil.toBytes(localTime);
            // The bytes go in the reverse of the order toBytes returns them. This matches the end
            // tasks, which rebuild times from detail[4] down to detail[1].
            data[2] = timeBytes[3];
            data[3] = timeBytes[2];
            data[4] = timeBytes[1];
            data[5] = timeBytes[0];
            service.writeCharacteristic(service.addChecksum(data, 20));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("BluetoothLeService", "sync_history_data_runnable: excption");
        }
    }
}
