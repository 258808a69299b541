package com.lanratra.ibraceletplus.tecnoband.main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep the tab indicators out of the TabWidget, so
 * getCurrentTabView() is null; these empty shadows take their place and let the real TabHost and
 * TabSpec run. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty, like the TabHost shadow, so the real TabSpec runs as well.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
