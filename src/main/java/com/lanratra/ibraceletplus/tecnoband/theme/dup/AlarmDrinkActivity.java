package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * The drink reminder: the medicine reminder's screen for alarm type 3.
 */
public class AlarmDrinkActivity extends AlarmPillActivity {

    public AlarmDrinkActivity() {
        type = 3;
        nameRes = R.string.setting_notify_alarm_drink;
    }
}
