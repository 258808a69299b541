package com.lanratra.ibraceletplus.tecnoband;

import android.support.v4.app.Fragment;

import com.jaeger.library.StatusBarUtil;

/**
 * Base of the main screen's tabs.
 */
public class BaseFragment extends Fragment {

    /** The status bar colour of the main tabs. */
    public void setStatusMain() {
        // Call only while attached, as getResources throws on a detached fragment.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 0);
    }
}
