package com.lanratra.ibraceletplus.tecnoband;

import android.app.Application;

import com.cyrovan.serverdataload.util.OrmUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SoundPlayUtil;

/**
 * Opens the app's database, the sync library's database and the sounds before any activity or
 * service reads them through getInstance().
 */
public class TecnobandApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any getInstance call, including the field initializer in BaseActivity.
		IBraceletplusSQLiteHelper.init(this);
		OrmUtil.init(this);
		SoundPlayUtil.init(this);
	}
}
