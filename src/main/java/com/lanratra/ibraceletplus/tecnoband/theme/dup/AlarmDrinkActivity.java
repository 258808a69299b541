package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * The drink reminder: the medicine reminder's screen for alarm type 3.
 */
public class AlarmDrinkActivity extends AlarmPillActivity {

    /**
     * Only the stored type and the title change here; the screen itself is AlarmPillActivity's.
     */
    public AlarmDrinkActivity() {
        type = CommonAttributes.alarm_type_drink;
        nameRes = R.string.setting_notify_alarm_drink;
    }
}
