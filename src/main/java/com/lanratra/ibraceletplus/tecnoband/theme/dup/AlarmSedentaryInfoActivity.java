/*
 * Edits the sedentary (inactivity) reminder for the current device. `initData` loads the stored
 * sedentary alarm for `macid`, or builds and inserts a default one, and registers for the device's
 * set-alarm success broadcast. `initView` then shows that alarm. The switch, the pickers and the
 * name field write only into the shared `alarm` field. The sync icon saves `alarm` locally and
 * sends its idle time and time window to the service, and the success broadcast stops the
 * animation and closes the screen.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import java.util.ArrayList;

public class AlarmSedentaryInfoActivity extends BaseActivity {

    @BindView(R.id.etName)              EditText etName;
    @BindView(R.id.sbEnable)            Switch sbEnable;
    @BindView(R.id.tvSnooze)            TextView tvSnooze;
    @BindView(R.id.tvAlarmStartTime)    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)      TextView tvAlarmEndTime;
    @BindView(R.id.tvPeriod)            TextView tvPeriod;
    @BindView(R.id.ivSync)              ImageView ivSync;

    /**
     * The record being edited, replaced in `initData` by the stored or newly created entry; every
     * handler writes here, and nothing reaches the database or device until the sync click.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    /**
     * Only the set-alarm success action ends the screen, so after a sync click the screen stays
     * open, icon spinning, until the device confirms.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in `initData`, which `onCreate` always runs, so the receiver
        // is registered by the time this is reached.
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sedentary_info);

        // `initData` must come first because `initView` reads every field of `alarm`, which is
        // only the stored record after `initData`.
        initData();
        initView();
    }

    private void initData() {
        // type 5 is the sedentary reminder
        ArrayList<AlarmInfoItem> infos = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_sedentary, macid);
        // With nothing stored, a default record with id 0 and the resource name is built and
        // inserted, so the next visit finds a stored entry instead of rebuilding defaults.
        if(infos.size() == 0) {
            alarm.setAlarm_id(0L);
            alarm.setType(CommonAttributes.alarm_type_sedentary);
            alarm.setName(this.getString(R.string.setting_notify_alarm_sit_long));
            alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
            alarm.setStarthour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
            alarm.setEndhour(CommonAttributes.ALARM_DEFAULT_END_HOUR);
            alarm.setSnooze(CommonAttributes.ALARM_SEDENTARY_SNOOZE);
            alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);

            infos.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        // Only the first match is edited; in the default case this is the same object that was
        // just added to `infos`.
        alarm = infos.get(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, filter);
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton buttonView, boolean isChecked) {
        // The switch maps to 1 or 0; the device only learns of it on sync, where 0 becomes an idle
        // time of 0.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvSnooze)
    void OnClicktvSnooze() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int value, int p1, int p2) {
                tvSnooze.setText(String.valueOf(value));
                alarm.setSnooze(value);
            }
        });
        // Snooze is picked in minutes from 1 to 240, seeded with the current value; sync
        // multiplies it by 60, so 30 becomes 1800.
        dialog.showNumber(1, 240, alarm.getSnooze(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                // Zero-padded two-digit format, e.g. hour 7 and minute 5 show as "07:05".
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setStarthour(hour);
                alarm.setStartminute(minute);
            }
        });
        // Hour picker 0–23 and minute picker 0–59, both seeded from the alarm's current start
        // time.
        dialog.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour), 0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setEndhour(hour);
                alarm.setEndminute(minute);
            }
        });
        // Same ranges as the start picker, seeded from the end time; the confirmed values go into
        // the end fields only.
        dialog.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour), 0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvPeriod)
    void OnClicktvPeriod() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnMultiListener(new DialogPicker.OnMultiListener() {
            @Override
            public void getChoice(boolean[] check) {
                // The checked days become a label via `ConvertUtil.getWeekText` and a stored code
                // via `getWeekCode`; `getWeekArray` turns that code back into checks to seed the
                // dialog.
                tvPeriod.setText(ConvertUtil.getWeekText(check, DupMainActivity.week));
                int week = ConvertUtil.getWeekCode(check);
                alarm.setWeekly(week);
            }
        });
        boolean[] check = ConvertUtil.getWeekArray(alarm.getWeekly());
        dialog.showMulti(DupMainActivity.week, check);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // The rotation is stopped only by the success broadcast, so a failed call leaves it
        // spinning.
        ViewUtil.startRotate(ivSync);
        // The local record is updated before the device call, so edits are kept even if sending
        // fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        // When enabled, the snooze minutes are sent as seconds, e.g. 45 becomes 2700, together
        // with the start and end hour and minute.
        try {
            // an idle time of 0 turns the reminder off on the device
            if(alarm.getEnable() == 0)
                DupMainActivity.mService.setIdleTime(0, alarm.getStarthour(), alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute());
            else
                DupMainActivity.mService.setIdleTime(alarm.getSnooze() * 60, alarm.getStarthour(), alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute());
        } catch (RemoteException e) {
            // A failed remote call is only printed; the screen stays open with the icon rotating.
            e.printStackTrace();
        }
    }

    private void initView() {
        // The watcher stores every edit of the name; it is attached before the `setText` below, so
        // that call also writes the loaded name back unchanged.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                alarm.setName(s.toString());
            }
        });
        etName.setText(alarm.getName());
        // Only an enable value of exactly 1 shows the switch as on.
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvSnooze.setText(String.valueOf(alarm.getSnooze()));
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        // The stored week code is expanded to per-day checks and rendered with the same day names
        // the period picker uses.
        boolean[] check = ConvertUtil.getWeekArray(alarm.getWeekly());
        tvPeriod.setText(ConvertUtil.getWeekText(check, DupMainActivity.week));
    }
}
