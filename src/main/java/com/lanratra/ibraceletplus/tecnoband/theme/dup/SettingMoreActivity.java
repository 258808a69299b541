/*
 * Presents a device settings screen whose taps either open other screens or send commands through
 * the static DupMainActivity.mService. Each command is skipped when that service is null, and a
 * RemoteException is only printed. onCreate binds the views with ButterKnife before initView reads
 * them. initView sets the time-format label, the per-device lost switch, and whether the mrlLost
 * and rlWechat rows are visible, using values kept by iBraceletplusHelper. The time-format choice
 * and the lost switch are written back through the same helper, so the next visit shows the last
 * choice, and the low, restart and reset commands go through a DialogPicker confirmation first.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.ota.OtaActivity;
import com.lanratra.ibraceletplus.tecnoband.sport.WechatSportActivity;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;

public class SettingMoreActivity extends BaseActivity {

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.mrlLost)
    MaterialRippleLayout mrlLost;
    @BindView(R.id.sLost)
    Switch sLost;
    @BindView(R.id.rlWechat)
    RelativeLayout rlWechat;
    @BindView(R.id.sbHand)
    Switch sbHand;

    private DeviceProfile dp = new DeviceProfile();
    /**
     * Holds the three time-format labels in the order whose index is stored under
     * P_ENABLE_TIME_24; it stays empty until initView fills it, so onTvTimeClicked depends on
     * initView having run.
     */
    String[] saTime = new String[]{};
    /**
     * Time in milliseconds of the last accepted tap on tvTime; starting at 0 lets the first tap
     * through.
     */
    private long timeLast = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        // Binding must come before initView, which dereferences the bound views; without it they
        // stay null.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick(R.id.tvQuite)
    void OnClicktvQuite() {
        startActivity(new Intent(this, QuiteModeActivity.class));
    }

    @OnClick(R.id.tvOta)
    void OnClicktvOta() {
        startActivity(new Intent(this, OtaActivity.class));
    }

    private void initData() {

    }

    private void initView() {

        saTime = new String[]{
                getString(R.string.setting_time_default),
                getString(R.string.setting_time_12),
                getString(R.string.setting_time_24)};
        // The stored value is an index into saTime, so it must be 0, 1 or 2; the default "0" picks
        // the first label, and a non-numeric value makes parseInt throw.
        int temp = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        tvTime.setText(saTime[temp]);
        // The key gets macid appended, so each device keeps its own switch state; a missing entry
        // reads as false.
        Boolean boolenLost = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false"));
        sLost.setChecked(boolenLost);
        // The row is hidden when FUNCTION_LOST is missing or not "true", and nothing in this class
        // shows it again.
        Boolean boolenLost_show=Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_LOST", "false"));
        if(!boolenLost_show){
            mrlLost.setVisibility(View.GONE);
        }
        Boolean WE_Chat=Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_WECHAT", String.valueOf(false)));
        // Unlike the lost row, this visibility is set both ways on every call.
        rlWechat.setVisibility(WE_Chat?View.VISIBLE:View.GONE);

    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            if (DupMainActivity.mService != null) {
                // Sends the vibration command with the value 5 when the service is connected;
                // otherwise the tap does nothing.
                DupMainActivity.mService.sendVibrationSignal(5);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvLow)
    void OnClicktvLow() {
        // The mode is sent only from the dialog's confirm callback, not on the tap itself;
        // tvRestart and tvReset follow the same pattern with modes 3 and 4.
        new DialogPicker(this).showDialog(getString(R.string.action_low), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(2);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    @OnClick(R.id.tvRestart)
    void OnClicktvRestart() {
        new DialogPicker(this).showDialog(getString(R.string.action_restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(3);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @OnClick(R.id.tvReset)
    void OnClicktvReset() {

        new DialogPicker(this).showDialog(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(4);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }


    @OnClick(R.id.tvSleep)
    void OnClicktvSleep() {
        startActivity(new Intent(this, SleepActivity.class));
    }

    @OnClick(R.id.tvTest)
    void OnClicktvTest() {
        startActivity(new Intent(this, HeartrateTestActivity.class));
    }

    @OnClick(R.id.tvTime)
    public void onTvTimeClicked() {
        // Ignores taps within one second of the last accepted one: a tap at 5000 ms sets timeLast,
        // one at 5600 ms returns (600 < 1000), and one at 6100 ms opens the picker again.
        if (System.currentTimeMillis() - timeLast < 1000) return;
        timeLast = System.currentTimeMillis();
        int temp = 0;
        for (int index = 0; index < saTime.length; index++) {
            if (tvTime.getText().toString().equals(saTime[index])) {
                temp = index;
            }
        }
        DialogPicker picker = new DialogPicker(this);
        picker.showList(saTime);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int position, int p1, int p2) {
                // position indexes saTime; it is stored as text so initView's parseInt can read it
                // back, and DateUtil.getHourFormat turns it into the value sent to the device.
                tvTime.setText(saTime[position]);
                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(position));
                int hourFormat = DateUtil.getHourFormat(SettingMoreActivity.this, position);
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setHourFormat(hourFormat);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.sLost)
    public void onSLostCheckedChanged() {
        // A Switch toggles before its click listener runs, so isChecked already holds the new
        // state.
        boolean check = sLost.isChecked();

        try {
            // The preference is written before the service call, so it is saved even when the
            // service is null or the remote call throws.
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + macid, String.valueOf(check));
            if (DupMainActivity.mService != null)
                DupMainActivity.mService.setAntiLost(check);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvWechat)
    void OnClicktvWechat() {
        // Returns without opening the screen when CheckUtil.checkPermission gives false for the
        // external-storage write permission.
        if (!CheckUtil.checkPermission(getActivity(), "", Manifest.permission.WRITE_EXTERNAL_STORAGE, 0))
            return;
        startActivity(new Intent(this, WechatSportActivity.class));
    }

}
