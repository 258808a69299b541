/*
 * Reports one multi-sport record with type 2. The hex time bytes are rebuilt into UTC seconds and
 * formatted as a local date string. Step and calorie values are unpacked from two hex bytes whose
 * nibbles they share.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.os.RemoteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MultiSportDataEndTask implements Runnable {

    final BluetoothLeService service;
    final String[] detail;

    MultiSportDataEndTask(BluetoothLeService service, String[] detail) {
        this.service = service;
        this.detail = detail;
    }

    @Override
    public void run() {
        if (service.serviceCallback != null) {
            try {
                String timeStr = detail[4] + detail[3] + detail[2] + detail[1];
                long timeLong = Integer.parseInt(timeStr, 16);
                timeLong = timeLong - service.timeOffset / 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // The seconds are multiplied back to milliseconds and formatted in the default
                // time zone.
                String time = sdf.format(new Date(timeLong * 1000L));
                int lowByte = Integer.parseInt(detail[5], 16);
                int highByte = Integer.parseInt(detail[6], 16);
                // The step uses all of the high byte plus the top nibble of the low byte; the
                // calorie is the low nibble. With "35" and "12", step is (18 << 4) + (53 >> 4) =
                // 291 and calorie is 5.
                int step = (highByte << 4) + (lowByte >> 4);
                int calorie = lowByte & 0xF;
                service.serviceCallback.onGetMultipleSportData(2, time, calorie, step);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
