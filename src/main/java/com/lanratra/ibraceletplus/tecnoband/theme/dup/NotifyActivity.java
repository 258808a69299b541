package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * Which apps' notifications reach the band, under the keys SampleBleService reads; the apps after
 * the first eight only when the band has the notify function. A link opens the phone's
 * notification access, which the forwarding needs.
 */
public class NotifyActivity extends BaseActivity {

    /**
     * Each row is {running-data key, shown name}. The first eight rows are always listed and the
     * rest only with FUNCTION_NOTIFY, so an app that every band supports belongs before index 8.
     */
    private static final String[][] APPS = {
            {"P_ENABLE_NEW_WECHAT", "WeChat"}, {"P_ENABLE_NEW_MOBILEQQ", "QQ"},
            {"P_ENABLE_NEW_FACEBOOK", "Facebook"}, {"P_ENABLE_NEW_TWITTER", "Twitter"},
            {"P_ENABLE_NEW_SKYPE", "Skype"}, {"P_ENABLE_NEW_WHATSAPP", "WhatsApp"},
            {"P_ENABLE_NEW_LINE", "LINE"}, {"P_ENABLE_NEW_KAKAOTALK", "KakaoTalk"},
            {CommonAttributes.NOTIFICATION_PACKAGE_DINGDING, "DingTalk"},
            {CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG, "AliWangWang"},
            {CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM, "Instagram"},
            {CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN, "LinkedIn"},
            {CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT, "Snapchat"},
            {CommonAttributes.NOTIFICATION_PACKAGE_WEIBO, "Weibo"},
            {CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR, "Tumblr"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        LinearLayout llNotify = (LinearLayout) findViewById(R.id.llNotify);
        // Only "true", in any case, enables the extra apps; a missing or other value counts as
        // false.
        boolean more = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NOTIFY", "false"));
        // The basic count of 8 needs APPS to keep at least eight rows.
        for (int i = 0; i < (more ? APPS.length : 8); i++) {
            // Held as a final local so each switch's listener writes its own app's key.
            final String key = APPS[i][0];
            Switch sApp = new Switch(this);
            sApp.setText(APPS[i][1]);
            sApp.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData(key, "false")));
            sApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Each toggle is stored at once as "true" or "false"; there is no separate
                    // save.
                    iBraceletplusHelper.addRunningData(key, String.valueOf(checked));
                }
            });
            llNotify.addView(sApp);
        }
        findViewById(R.id.tvAccess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system list where the user grants this app notification access.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
    }
}
