package com.meltelio.sdk.ble.keepfit.service;

import android.os.RemoteException;

/**
 * Reports the end of temperature history data through onGetDataByDayEnd with the fixed position
 * 12. The end time is decoded from detail[1..4] the same way as the day-data end.
 */
class TemperatureDataEndTask implements Runnable {

    final BluetoothLeService service;
    final String[] detail;

    TemperatureDataEndTask(BluetoothLeService service, String[] detail) {
        this.service = service;
        this.detail = detail;
    }

    @Override
    public void run() {
        if (service.serviceCallback != null) {
            try {
                String timeStr = detail[4] + detail[3] + detail[2] + detail[1];
                long timeLong = Integer.parseInt(timeStr, 16);
                // The hex seconds are local band time; subtracting timeOffset / 1000 turns them
                // back into UTC seconds.
                timeLong = timeLong - service.timeOffset / 1000;
                service.serviceCallback.onGetDataByDayEnd(12, timeLong);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
