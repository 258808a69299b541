package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Edits one alarm (extra "alarm"): time, weekdays, name, once or repeating, on or off. Saving
 * stores it and sends it to the band; the screen closes when the band confirms.
 */
public class AlarmClockInfoActivity extends BaseActivity {

    private AlarmInfoItem alarm;
    private ImageView ivSync;

    /**
     * The only action registered is SET_ALARM_SUCCESS. The screen closes on the band's
     * confirmation, not on saving.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ViewUtil.stopAnim(ivSync);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_info);
        // Every control below writes straight into this alarm; only the sync button stores it and
        // sends it.
        alarm = getIntent().getParcelableExtra("alarm");
        ivSync = (ImageView) findViewById(R.id.ivSync);
        final TextView tvTime = (TextView) findViewById(R.id.tvTime);
        final TextView tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        final EditText etName = (EditText) findViewById(R.id.etName);
        Switch sSingle = (Switch) findViewById(R.id.sSingle);
        Switch sbEnable = (Switch) findViewById(R.id.sbEnable);

        // Two digits each: 7 and 5 show as 07:05.
        tvTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", alarm.getHour(), alarm.getMinute()));
        tvPeriod.setText(ConvertUtil.getWeekText(ConvertUtil.getWeekArray(alarm.getWeekly()), DupMainActivity.week));
        etName.setText(alarm.getName());
        // snooze_repeat 1 is a single alarm (AlarmInfoItem.setAlarm)
        sSingle.setChecked(alarm.getSnooze_repeat() == 1);
        sbEnable.setChecked(alarm.getEnable() == 1);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialog = new DialogPicker(AlarmClockInfoActivity.this);
                dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int hour, int minute, int p2) {
                        tvTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", hour, minute));
                        alarm.setHour(hour);
                        alarm.setMinute(minute);
                    }
                });
                // Hours 0 to 23 and minutes 0 to 59, starting from the alarm's current time.
                dialog.showDecimal(0, 23, alarm.getHour(), getString(R.string.time_hour),
                        0, 59, alarm.getMinute(), getString(R.string.time_minute));
            }
        });
        tvPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialog = new DialogPicker(AlarmClockInfoActivity.this);
                dialog.setOnMultiListener(new DialogPicker.OnMultiListener() {
                    @Override
                    public void getChoice(boolean[] choice) {
                        tvPeriod.setText(ConvertUtil.getWeekText(choice, DupMainActivity.week));
                        // Stored as the code ConvertUtil builds from the choices; getWeekArray
                        // turns it back for display.
                        alarm.setWeekly(ConvertUtil.getWeekCode(choice));
                    }
                });
                dialog.showMulti(DupMainActivity.week, ConvertUtil.getWeekArray(alarm.getWeekly()));
            }
        });
        sSingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // On load, 1 reads as single and any other value as repeating. Unchecking stores
                // 5.
                alarm.setSnooze_repeat(checked ? 1 : 5);
            }
        });
        sbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                alarm.setEnable(checked ? 1 : 0);
            }
        });
        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken from the field only here, so typing alone does not change the
                // alarm.
                alarm.setName(etName.getText().toString());
                ViewUtil.startRotate(ivSync);
                // Stored before the band answers, so the database holds the new values even if no
                // confirmation comes.
                iBraceletplusHelper.updateAlarmInfo(alarm, macid);
                // The service takes the SDK's own AlarmInfoItem, converted by setAlarm. Only this
                // one alarm is sent.
                ArrayList<com.meltelio.sdk.ble.keepfit.aidl.AlarmInfoItem> alarms = new ArrayList<>();
                alarms.add(AlarmInfoItem.setAlarm(alarm));
                try {
                    // setOption comes first so that setAlarm has this alarm to send.
                    DupMainActivity.mService.setOption(new BleClientOption(null, null, alarms));
                    DupMainActivity.mService.setAlarm();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered for the whole life of the screen and removed in onDestroy.
        registerReceiver(receiver, new IntentFilter("tecnobandACTION_NOTIFY_BLE_SET_ALARM_SUCCESS"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
