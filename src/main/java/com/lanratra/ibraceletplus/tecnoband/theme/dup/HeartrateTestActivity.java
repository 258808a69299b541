/*
 * Edits the automatic heart-rate measurement schedule for the current device, kept as one
 * AlarmInfoItem of type alarm_type_heart stored under macid. onCreate binds the views, then
 * initData loads or creates that record and registers for the set-success broadcast, then initView
 * fills the widgets; initView must run after initData because it reads alarm. The switch and
 * pickers change only the in-memory alarm. The sync icon saves it to the database and sends it to
 * the band through DupMainActivity.mService, and the screen closes when the success broadcast
 * arrives.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import java.util.ArrayList;

public class HeartrateTestActivity extends BaseActivity {
	@BindView(R.id.tvPeriod)
	TextView tvPeriod;
	@BindView(R.id.tvPeriodName)
	TextView tvPeriodName;
    @BindView(R.id.ivSync)
    ImageView ivSync;//同步按钮
    @BindView(R.id.sbEnable)
    Switch sbEnable;//开关按钮
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;//开始时间
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;//结束时间

    /**
     * Starts as a blank instance that serves as the default template; initData replaces it with
     * the first stored record.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();//心率检测设置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_test);
        ButterKnife.bind(this);
        initData();
        initView();
	}

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData(){
        // With no stored record, the defaults are 00:00 to 23:59, disabled, snooze 2,
        // snooze_repeat 60 and alarm_id 0, and they are inserted so the later updateAlarmInfo has
        // a row. If several records exist, get(0) keeps only the first.
        ArrayList<AlarmInfoItem> alarms = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
        if (alarms.size() == 0) {
            alarm.setStarthour(0);
            alarm.setStartminute(0);
            alarm.setEndhour(23);
            alarm.setEndminute(59);
            alarm.setType(CommonAttributes.alarm_type_heart);
            alarm.setSnooze(2);
            alarm.setSnooze_repeat(60);
            alarm.setAlarm_id(0L);
            alarm.setEnable(0);
            alarms.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        alarm = alarms.get(0);

        // This registration pairs with unregisterReceiver in onDestroy, which throws if the
        // receiver was never registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, filter);
    }
    /**
     * Reacts only to the set-success action: it stops the sync spin and closes the screen. Without
     * that broadcast the icon keeps rotating.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                //设置成功
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };
    //同步按钮
    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // Order is spin, save locally, then push to the band. The database copy is saved even if
        // the remote call throws, and RemoteException is only logged. The arguments are the enable
        // flag as a boolean, the start and end hour and minute, then snooze_repeat (the period
        // shown in tvPeriod) and snooze.
        ViewUtil.startRotate(ivSync);
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            DupMainActivity.mService.setAutoHeartMode(alarm.getEnable() == 1
                    ,alarm.getStarthour()
                    ,alarm.getStartminute()
                    ,alarm.getEndhour()
                    ,alarm.getEndminute()
                    ,alarm.getSnooze_repeat()
                    ,alarm.getSnooze());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    //开关按钮
    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean checked) {
        // Maps the switch to 1 or 0; nothing is saved until the sync icon is tapped.
        alarm.setEnable(checked ? 1 : 0);
    }
    //开始时间
    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        // The picker spans hours 0 to 23 and minutes 0 to 59, preset to the current start. On
        // confirm the label is zero-padded, so hour 7 and minute 5 show "07:05". The third
        // callback value is ignored.
        DialogPicker pickerDialog = new DialogPicker(HeartrateTestActivity.this);
        pickerDialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setStarthour(hour);
                alarm.setStartminute(minute);
            }
        });
        pickerDialog.showDecimal(
                0, 23, alarm.getStarthour(), getString(R.string.time_hour)
                , 0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }
    //结束时间
    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        // Same as the start picker, but it reads and writes the end hour and minute and the end
        // label.
        DialogPicker pickerDialog = new DialogPicker(HeartrateTestActivity.this);
        pickerDialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int p2) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setEndhour(hour);
                alarm.setEndminute(minute);
            }
        });
        pickerDialog.showDecimal(
                0, 23, alarm.getEndhour(), getString(R.string.time_hour)
                , 0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    private void initView(){
        // The label joins the period caption with the minute unit in parentheses, the unit of the
        // values offered below.
        tvPeriodName.setText(String.format("%s(%s)", getString(R.string.setting_notify_alarm_period), getString(R.string.time_minute)));
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        tvPeriod.setText(String.valueOf(alarm.getSnooze_repeat()));
    }

    @OnClick(R.id.tvPeriod)
    public void onViewClicked() {
        // Only 15, 30 and 60 are offered. The picker returns an index, so position 1 shows "30"
        // and stores the int 30 in snooze_repeat. The initData default of 60 matches the last
        // entry.
        final String[] items = {"15", "30", "60"};
        DialogPicker pickerDialog = new DialogPicker(this);
        pickerDialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int position, int p1, int p2) {
                tvPeriod.setText(items[position]);
                alarm.setSnooze_repeat(Integer.parseInt(items[position]));
            }
        });
        pickerDialog.showList(items);
    }
}
