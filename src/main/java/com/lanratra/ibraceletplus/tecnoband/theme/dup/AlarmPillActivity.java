/*
 * Edits one pill reminder for the current band and sends it to the band. onCreate runs initData,
 * which loads or creates the stored reminder and registers for the band's set-alarm success
 * broadcast. Only after that does initView fill the views from that record. The switch and each
 * picker write straight into the shared alarm object, and nothing is saved until the sync icon is
 * tapped. A tap writes the record to the database, sends it through the service and spins the icon
 * until the success broadcast stops it and closes the screen.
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
import java.util.Locale;

public class AlarmPillActivity extends BaseActivity {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvSnooze)
    TextView tvSnooze;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.ivSync)
    ImageView ivSync;

    /**
     * Replaced in initData by the first stored row; this initial instance serves only as the
     * default record when none exists.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();
    /** The reminder's alarm type, its default name, and the kind byte the band gets with it. */
    protected int type = CommonAttributes.alarm_type_pill;
    protected int nameRes = R.string.setting_notify_alarm_medicine;

    /**
     * Registered in initData and removed in onDestroy, so it receives broadcasts only while this
     * screen exists.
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
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pill);

        // initData must run first, because initView reads alarm to fill every view.
        initData();
        initView();
    }

    private void initData() {
        // The type selects this reminder kind; only the first stored row is ever edited.
        ArrayList<AlarmInfoItem> items = iBraceletplusHelper.queryAlarmInfos(type, macid);
        // With no row yet, a default reminder with a 45-minute interval is saved and added to the
        // list, so items.get(0) below returns this same object either way.
        if (items.size() == 0) {
            alarm.setAlarm_id(0L);
            alarm.setType(type);
            alarm.setName(getString(nameRes));
            alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
            alarm.setStarthour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
            alarm.setEndhour(CommonAttributes.ALARM_DEFAULT_END_HOUR);
            alarm.setSnooze(45);
            alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
            items.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        alarm = items.get(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        // Registration happens after alarm is settled, so a success broadcast can never find a
        // half-built record.
        registerReceiver(receiver, filter);
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean checked) {
        // Only records the choice; the band learns of it on the next sync.
        alarm.setEnable(checked ? 1 : 0);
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
        // Offers 1 to 240 minutes, starting from the current value; the confirm callback ignores
        // the picker's last two arguments.
        dialog.showNumber(1, 240, alarm.getSnooze(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                // Both parts are zero-padded, so hour 7 and minute 5 show as 07:05.
                tvAlarmStartTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", hour, minute));
                alarm.setStarthour(hour);
                alarm.setStartminute(minute);
            }
        });
        dialog.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvAlarmEndTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", hour, minute));
                alarm.setEndhour(hour);
                alarm.setEndminute(minute);
            }
        });
        dialog.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvPeriod)
    void OnClicktvPeriod() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnMultiListener(new DialogPicker.OnMultiListener() {
            @Override
            public void getChoice(boolean[] choice) {
                // The label and the stored code are both derived from the same choice array, so
                // they stay in step.
                tvPeriod.setText(ConvertUtil.getWeekText(choice, DupMainActivity.week));
                int weekly = ConvertUtil.getWeekCode(choice);
                alarm.setWeekly(weekly);
            }
        });
        // Decodes the stored weekly code into the day array that preselects the picker.
        boolean[] weekly = ConvertUtil.getWeekArray(alarm.getWeekly());
        dialog.showMulti(DupMainActivity.week, weekly);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // The icon keeps spinning until the success broadcast arrives; if setReminder throws, it
        // keeps spinning and the screen stays open.
        ViewUtil.startRotate(ivSync);
        // The local record is saved before the band is told, so it keeps the edits even when the
        // send fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        // 发送设置闹钟命令
        try {
            // A disabled reminder is sent with an interval of 0 and its current times.
            if (alarm.getEnable() == 0)
                DupMainActivity.mService.setReminder(0,
                        alarm.getStarthour(), alarm.getStartminute(),
                        alarm.getEndhour(), alarm.getEndminute(), type, type);
            else {
                // Snooze is stored in minutes and sent in seconds, so 45 becomes 2700.
                int interval = alarm.getSnooze() * 60;
                DupMainActivity.mService.setReminder(interval,
                        alarm.getStarthour(), alarm.getStartminute(),
                        alarm.getEndhour(), alarm.getEndminute(), type, type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The watcher is attached before setText below, so filling the field also writes the same
        // name back into alarm; each later keystroke updates the name at once.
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
        // Only an enable value of exactly 1 shows as on.
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvSnooze.setText(String.valueOf(alarm.getSnooze()));
        tvAlarmStartTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        // Same decode as in the period picker, so the label matches what the picker preselects.
        boolean[] weekly = ConvertUtil.getWeekArray(alarm.getWeekly());
        tvPeriod.setText(ConvertUtil.getWeekText(weekly, DupMainActivity.week));
    }
}
