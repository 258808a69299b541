/*
 * Lets the user edit a noon and a night sleep period for the current device and push both to it.
 * initData loads the stored record of each type for macid, creating and inserting a default when
 * none exists, and registers a receiver for the set-alarm success broadcast. initView then shows
 * the four times. Each time picker changes only the in-memory record and its label. Tapping ivSync
 * stores both records, sends all eight values through DupMainActivity.mService and spins the icon
 * until the broadcast arrives, which stops the spin and closes the screen; onDestroy unregisters
 * that receiver.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import java.util.ArrayList;

public class SleepActivity extends BaseActivity {
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.tvNoonStart)
    TextView tvNoonStart;
    @BindView(R.id.tvNoonEnd)
    TextView tvNoonEnd;
    @BindView(R.id.tvNightStart)
    TextView tvNightStart;
    @BindView(R.id.tvNightEnd)
    TextView tvNightEnd;

    /**
     * Start as empty items that receive the defaults when nothing is stored; initData then
     * replaces each with the first record of its type.
     */
    private AlarmInfoItem alarmNoon = new AlarmInfoItem();
    private AlarmInfoItem alarmNight = new AlarmInfoItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        // initData must run before initView, which reads alarmNoon and alarmNight.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in initData before the activity goes away.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {

        ArrayList<AlarmInfoItem> lsAlarm = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_noon, macid);
        // When no noon record exists for this device, the defaults are inserted into storage and
        // also appended to the local list, so the get(0) below works without a second query.
        if (lsAlarm.size() == 0) {
            alarmNoon.setStarthour(CommonAttributes.SLEEP_NOON_START_HOUR);
            alarmNoon.setStartminute(CommonAttributes.SLEEP_NOON_START_MIN);
            alarmNoon.setEndhour(CommonAttributes.SLEEP_NOON_END_HOUR);
            alarmNoon.setEndminute(CommonAttributes.SLEEP_NOON_END_MIN);
            alarmNoon.setType(CommonAttributes.alarm_type_noon);
            alarmNoon.setAlarm_id(0L);
            lsAlarm.add(alarmNoon);
            iBraceletplusHelper.insertAlarmInfo(alarmNoon, macid);
        }
        // If storage holds several records of this type for the device, only the first is used.
        alarmNoon = lsAlarm.get(0);

        // The night record follows the same load-or-create steps as the noon one.
        lsAlarm = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_night, macid);
        if (lsAlarm.size() == 0) {
            alarmNight.setStarthour(CommonAttributes.SLEEP_NIGHT_START_HOUR);
            alarmNight.setStartminute(CommonAttributes.SLEEP_NIGHT_START_MIN);
            alarmNight.setEndhour(CommonAttributes.SLEEP_NIGHT_END_HOUR);
            alarmNight.setEndminute(CommonAttributes.SLEEP_NIGHT_END_MIN);
            alarmNight.setType(CommonAttributes.alarm_type_night);
            alarmNight.setAlarm_id(0L);
            lsAlarm.add(alarmNight);
            iBraceletplusHelper.insertAlarmInfo(alarmNight, macid);
        }
        alarmNight = lsAlarm.get(0);
        IntentFilter intent = new IntentFilter();
        // The receiver must be registered before any sync tap, because this broadcast is the only
        // thing that stops the spin and closes the screen.
        intent.addAction("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, intent);


    }

    private void initView() {
        // %1$02d:%2$02d pads both parts to two digits: hour 7 and minute 5 become "07:05".
        tvNoonStart.setText(String.format("%1$02d:%2$02d", alarmNoon.getStarthour(), alarmNoon.getStartminute()));
        tvNoonEnd.setText(String.format("%1$02d:%2$02d", alarmNoon.getEndhour(), alarmNoon.getEndminute()));
        tvNightStart.setText(String.format("%1$02d:%2$02d", alarmNight.getStarthour(), alarmNight.getStartminute()));
        tvNightEnd.setText(String.format("%1$02d:%2$02d", alarmNight.getEndhour(), alarmNight.getEndminute()));

    }

    /**
     * 同步推送至手环
     */
    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // Both records are saved locally before the send, so the edits are kept even if the remote
        // call throws.
        iBraceletplusHelper.updateAlarmInfo(alarmNoon, macid);
        iBraceletplusHelper.updateAlarmInfo(alarmNight, macid);
        try {
            // Arguments run noon start hour, noon start minute, noon end hour, noon end minute,
            // then the same four for night.
            DupMainActivity.mService.setSleepTime(alarmNoon.getStarthour(), alarmNoon.getStartminute(), alarmNoon.getEndhour(), alarmNoon.getEndminute(), alarmNight.getStarthour(), alarmNight.getStartminute(), alarmNight.getEndhour(), alarmNight.getEndminute());
            // The spin starts only after the call returns without a RemoteException; the broadcast
            // receiver stops it.
            ViewUtil.startRotate(ivSync);


        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvNoonStart)
    void OnClicktvNoonStart() {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvNoonStart.setText(String.format("%1$02d:%2$02d", hour, minute));
                // The choice changes only the label and alarmNoon; it reaches storage and the
                // device on the next sync tap.
                alarmNoon.setStarthour(hour);
                alarmNoon.setStartminute(minute);

            }
        });
        // The hour wheel covers 0 to 23 and the minute wheel 0 to 59, and each starts at the
        // record's current value.
        picker.showDecimal(0, 23, alarmNoon.getStarthour(), getString(R.string.time_hour), 0, 59, alarmNoon.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvNoonEnd)
    void OnClicktvNoonEnd() {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvNoonEnd.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarmNoon.setEndhour(hour);
                alarmNoon.setEndminute(minute);
            }
        });
        picker.showDecimal(0, 23, alarmNoon.getEndhour(), getString(R.string.time_hour), 0, 59, alarmNoon.getEndminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvNightStart)
    void OnClicktvAlarmStartTime() {
        // The same picker steps as the noon handlers, applied to the night start time.
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvNightStart.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarmNight.setStarthour(hour);
                alarmNight.setStartminute(minute);


            }
        });
        picker.showDecimal(0, 23, alarmNight.getStarthour(), getString(R.string.time_hour), 0, 59, alarmNight.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvNightEnd)
    void OnClicktvAlarmEndTime() {
        // The same picker steps, applied to the night end time.
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvNightEnd.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarmNight.setEndhour(hour);
                alarmNight.setEndminute(minute);
            }
        });
        picker.showDecimal(0, 23, alarmNight.getEndhour(), getString(R.string.time_hour), 0, 59, alarmNight.getEndminute(), getString(R.string.time_minute));
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the set-alarm success action stops ivSync's rotation and finishes the activity,
            // closing this screen.
            if (intent.getAction().equals("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

}
