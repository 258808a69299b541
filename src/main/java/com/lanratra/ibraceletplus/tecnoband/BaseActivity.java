package com.lanratra.ibraceletplus.tecnoband;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: the database, the bound band, the member and token, the number font,
 * and the view bindings, ready before a screen's own onCreate body runs.
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    /**
     * Taken when the activity is constructed, which is after TecnobandApplication.onCreate has run
     * init.
     */
    protected IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    protected BleDeviceItem bleDeviceItem;
    /** Address of the bound band, "" when none. */
    protected String macid = "";
    /** Member id and login token, "" when not logged in. */
    protected String mid = "";
    protected String tid = "";
    protected Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database must be open and getBleDeviceInfo must return an item, as its address is
        // read at once.
        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        macid = bleDeviceItem.getBleDeviceAddress();
        // mid and tid are read once here, so a login or logout while this screen is open is not
        // seen until it is recreated.
        mid = getMid();
        tid = iBraceletplusHelper.getRunningData("Token", "");
        typeface = ViewUtil.getTypeface(this);
    }

    /** Binds the screen's views as soon as its layout is set; a second bind by the screen is harmless. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public Activity getActivity() {
        return this;
    }

    /** Reads the bound band's address again, and keeps it in macid. */
    public String getMacid() {
        macid = iBraceletplusHelper.getBleDeviceInfo().getBleDeviceAddress();
        return macid;
    }

    /**
     * Unlike getMacid, this leaves the mid field as it is.
     */
    public String getMid() {
        return iBraceletplusHelper.getRunningData("memberid", "");
    }

    /** The status bar colour of the ECG screens. */
    public void setStatusEcg() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blue_deep), 0);
    }
}
