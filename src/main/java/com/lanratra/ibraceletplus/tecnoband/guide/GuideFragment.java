/*
 * Base for the guide screens, giving each subclass a log tag taken from its runtime class name and
 * the helper returned by IBraceletplusSQLiteHelper.getInstance().
 */
package com.lanratra.ibraceletplus.tecnoband.guide;

import android.support.v4.app.Fragment;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;

public class GuideFragment extends Fragment {

    public String TAG = getClass().getSimpleName();
    public IBraceletplusSQLiteHelper iBraceletplusSQLiteHelper = IBraceletplusSQLiteHelper.getInstance();

    public GuideFragment() {
    }

}
