/*
 * Reports the end of one day's history data to the service callback. The position is detail[0]
 * read as hex minus 15, and the time is rebuilt from four hex bytes and shifted back by the
 * service's time-zone offset.
 */
package com.meltelio.sdk.ble.keepfit.service;

import android.os.RemoteException;

class DayDataEndTask implements Runnable {

    final BluetoothLeService service;
    final String[] detail;

    DayDataEndTask(BluetoothLeService service, String[] detail) {
        this.service = service;
        this.detail = detail;
    }

    @Override
    public void run() {
        if (service.serviceCallback != null) {
            try {
                int timeIndex = Integer.parseInt(detail[0], 16);
                // For example, detail[0] "10" is 16, which gives position 1.
                int position = timeIndex - 15;
                // detail[1] is the least significant byte: bytes "00","10","20","30" in
                // detail[1..4] join to "30201000". timeOffset is in milliseconds, so it is divided
                // by 1000 before being taken off the seconds.
                String timeStr = detail[4] + detail[3] + detail[2] + detail[1];
                long timeLong = Integer.parseInt(timeStr, 16);
                timeLong = timeLong - service.timeOffset / 1000;
                service.serviceCallback.onGetDataByDayEnd(position, timeLong);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
