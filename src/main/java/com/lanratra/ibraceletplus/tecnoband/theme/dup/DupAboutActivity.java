/*
 * Fills the about screen and offers an update check. onCreate inflates the layout, then init
 * writes the app name, versionName and a constant string into tvAppVer. The update button hands
 * off to HttpUtil.checkUpdate.
 */
package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.HttpUtil;

public class DupAboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
	}

    @OnClick(R.id.bUpdate)
    void OnClickbUpdate() {
        // Passes this activity and true; the check itself lives in HttpUtil.
        HttpUtil.checkUpdate(getActivity(), true);
    }

    private void init(){
        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            TextView tvAppVer = (TextView) findViewById(R.id.tvAppVer);
            // app_name is joined into the pattern before formatting, so only %1$s (versionName)
            // and %2$s (the literal) are filled in. For example, versionName "1.2" yields "<app
            // name> v1.2 (<literal>)".
            tvAppVer.setText(String.format(getString(R.string.app_name) + " v%1$s (%2$s)", info.versionName, "20200720"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
