/*
 * Calibration screen for blood pressure: systolic and diastolic values are kept in the
 * running-data store under keys "120" and "80", defaulting to 120 and 80. Each picker checks its
 * value against the other stored value and saves an accepted value at once. The sync icon reads
 * both stored values and sends them to the service. A success broadcast stops the animation and
 * closes the screen, and the receiver is registered in `initData` and removed in `onDestroy`.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

public class BpAdjustActivity extends BaseActivity {

    /**
     * Becomes true after either picker accepts a value; nothing in this class resets it.
     */
    protected boolean bChange = false;
    @BindView(R.id.ivSync)              ImageView ivSync;
    @BindView(R.id.tvBpAdjustSbp)       TextView tvBpAdjustSbp;
    @BindView(R.id.tvBpAdjustDbp)       TextView tvBpAdjustDbp;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the set-adjust success action stops the rotation and closes the screen.
            if (intent.getAction().equals("tecnobandACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_adjust);
        // Views must be bound before `initView` writes the stored values into them.
        ButterKnife.bind(this);

        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("tecnobandACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS");
        registerReceiver(receiver, filter);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        ViewUtil.startRotate(ivSync);
        int BP_Value[] = new int[2];
        // Values come from the store, not from the labels, so sync sends the last accepted pair,
        // or 120/80 if none was ever saved.
        BP_Value[0] = Integer.parseInt(iBraceletplusHelper.getRunningData("120", "120"));
        BP_Value[1] = Integer.parseInt(iBraceletplusHelper.getRunningData("80", "80"));
        try {
            DupMainActivity.mService.setBPAdjust(BP_Value[0], BP_Value[1]);
        } catch (RemoteException e) {
            // A failed remote call is only printed; the icon keeps rotating and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvBpAdjustSbp)
    void OnClicktvBpAdjustSbp() {
        // The picker is seeded with the stored systolic value, or 120.
        final int sbp = Integer.parseInt(iBraceletplusHelper.getRunningData("120", "120"));
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int value, int p1, int p2) {
                // systolic may not drop below the stored diastolic value
                if(value < Integer.parseInt(iBraceletplusHelper.getRunningData("80", "80"))) {
                    // A rejected value shows error1 with an empty button handler and returns
                    // before the label or store change; equal values pass, so with diastolic 80,
                    // picking 80 is kept but 75 is refused.
                    DialogPicker msg = new DialogPicker(BpAdjustActivity.this);
                    msg.showDialog(BpAdjustActivity.this.getString(R.string.BloodAdjust_error1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, true);
                    return;
                }
                tvBpAdjustSbp.setText(String.format("%1$s mmhg", value));
                // Saved immediately, so leaving without syncing still keeps the new value for the
                // next visit.
                iBraceletplusHelper.addRunningData("120", String.valueOf(value));
                bChange = true;
            }
        });
        // The systolic picker allows 60 to 249.
        dialog.showNumber(60, 249, sbp, "mmhg");
    }

    @OnClick(R.id.tvBpAdjustDbp)
    void OnClicktvBpAdjustDbp() {
        final int dbp = Integer.parseInt(iBraceletplusHelper.getRunningData("80", "80"));
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int value, int p1, int p2) {
                // diastolic may not exceed the stored systolic value
                if(value > Integer.parseInt(iBraceletplusHelper.getRunningData("120", "120"))) {
                    // Equal values are allowed; with systolic 120, a diastolic of 120 is accepted
                    // and 121 shows error2.
                    DialogPicker msg = new DialogPicker(BpAdjustActivity.this);
                    msg.showDialog(BpAdjustActivity.this.getString(R.string.BloodAdjust_error2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, true);
                    return;
                }
                // Formats as, e.g., "85 mmhg".
                tvBpAdjustDbp.setText(String.format("%1$s mmhg", value));
                iBraceletplusHelper.addRunningData("80", String.valueOf(value));
                bChange = true;
            }
        });
        // The diastolic picker allows 30 to 199, seeded with the stored value or 80.
        dialog.showNumber(30, 199, dbp, "mmhg");
    }

    private void initView() {
        // Both labels start from the stored values, with 120 and 80 when nothing has been saved.
        int sbp = Integer.parseInt(iBraceletplusHelper.getRunningData("120", "120"));
        int dbp = Integer.parseInt(iBraceletplusHelper.getRunningData("80", "80"));

        tvBpAdjustSbp.setText(String.format("%1$s mmhg", sbp));
        tvBpAdjustDbp.setText(String.format("%1$s mmhg", dbp));
    }
}
