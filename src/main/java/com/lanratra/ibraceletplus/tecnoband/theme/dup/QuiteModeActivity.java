package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Quiet hours (alarm type 0): on or off, start and end, and whether the band still vibrates
 * (snooze 1) and lights up (snooze_repeat 1). Saving sends them as the band's device profile; the
 * screen closes when the band confirms (tecnobandNOTIFY_QUITE).
 */
public class QuiteModeActivity extends BaseActivity {

    /**
     * The one quiet-hours row for this band (macid). The switches and pickers edit it in memory;
     * it is stored only when the sync icon is tapped.
     */
    private AlarmInfoItem quite;
    private ImageView ivSync;

    /**
     * Any tecnobandNOTIFY_QUITE broadcast stops the spin and closes the screen; the intent's
     * contents are not read.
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
        setContentView(R.layout.activity_quite_mode);
        ArrayList<AlarmInfoItem> items = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        if (items.size() == 0) {
            // the defaults the band gets when nothing is stored (DupMainActivity.initParam)
            quite = new AlarmInfoItem();
            quite.setStarthour(CommonAttributes.QUITE_START_HOUR);
            quite.setEndhour(CommonAttributes.QUITE_END_HOUR);
            // Vibrate and light default to on.
            quite.setSnooze(1);
            quite.setSnooze_repeat(1);
            // Stored at once, so the defaults persist even if the user leaves without syncing.
            iBraceletplusHelper.insertAlarmInfo(quite, macid);
        } else {
            // When several rows exist, only the first is used.
            quite = items.get(0);
        }
        ivSync = (ImageView) findViewById(R.id.ivSync);
        Switch sbEnable = (Switch) findViewById(R.id.sbEnable);
        Switch sVibrate = (Switch) findViewById(R.id.sVibrate);
        Switch sLight = (Switch) findViewById(R.id.sLight);
        // The checked states are set before the listeners are attached, so setting them fires none
        // of the listeners.
        sbEnable.setChecked(quite.getEnable() == 1);
        sVibrate.setChecked(quite.getSnooze() == 1);
        sLight.setChecked(quite.getSnooze_repeat() == 1);
        sbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                quite.setEnable(checked ? 1 : 0);
            }
        });
        sVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                quite.setSnooze(checked ? 1 : 0);
            }
        });
        sLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                quite.setSnooze_repeat(checked ? 1 : 0);
            }
        });
        initTime((TextView) findViewById(R.id.tvAlarmStartTime), true);
        initTime((TextView) findViewById(R.id.tvAlarmEndTime), false);
        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin is stopped only by the receiver, when the band confirms.
                ViewUtil.startRotate(ivSync);
                // Stored locally before sending, so the edits are kept even if the band never
                // answers.
                iBraceletplusHelper.updateAlarmInfo(quite, macid);
                DeviceProfile deviceProfile = new DeviceProfile();
                // The profile carries only the quiet-hours fields; snooze and snooze_repeat stand
                // for the vibrate and light flags.
                deviceProfile.setEnableQuite(quite.getEnable() == 1);
                deviceProfile.setQuiteStartHour(quite.getStarthour());
                deviceProfile.setQuiteStartMin(quite.getStartminute());
                deviceProfile.setQuiteEndHour(quite.getEndhour());
                deviceProfile.setQuiteEndMin(quite.getEndminute());
                deviceProfile.setEnableVibrate(quite.getSnooze() == 1);
                deviceProfile.setEnableLight(quite.getSnooze_repeat() == 1);
                try {
                    DupMainActivity.mService.setOption(new BleClientOption(null, deviceProfile, null));
                    DupMainActivity.mService.setDeviceInfo();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered here and removed in onDestroy, so the band's confirmation can close the
        // screen at any point while it exists.
        registerReceiver(receiver, new IntentFilter("tecnobandNOTIFY_QUITE"));
    }

    /** Shows the start or end time and lets it be picked. */
    private void initTime(final TextView tvTime, final boolean start) {
        // %02d pads both fields, so 7 and 5 show as 07:05.
        tvTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d",
                start ? quite.getStarthour() : quite.getEndhour(), start ? quite.getStartminute() : quite.getEndminute()));
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker dialog = new DialogPicker(QuiteModeActivity.this);
                dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int hour, int minute, int p2) {
                        tvTime.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d", hour, minute));
                        // Nothing orders start against end, so a span such as 22:00 to 07:00 is
                        // kept as picked.
                        if (start) {
                            quite.setStarthour(hour);
                            quite.setStartminute(minute);
                        } else {
                            quite.setEndhour(hour);
                            quite.setEndminute(minute);
                        }
                    }
                });
                // Hours 0 to 23 and minutes 0 to 59, opening at the current value.
                dialog.showDecimal(0, 23, start ? quite.getStarthour() : quite.getEndhour(), getString(R.string.time_hour),
                        0, 59, start ? quite.getStartminute() : quite.getEndminute(), getString(R.string.time_minute));
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
