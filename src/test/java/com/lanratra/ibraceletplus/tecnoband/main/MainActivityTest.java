package com.lanratra.ibraceletplus.tecnoband.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.lanratra.ibraceletplus.tecnoband.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher as the phone starts it: Application, DupMainActivity, the BLE service it binds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherBindsTheServiceAndOpensEachOfItsFourTabs() {
        DupMainActivity main = AppHost.start().get();
        // The binding reached the activity and the callback was registered with the service.
        assertNotNull(DupMainActivity.mService);
        assertNotNull(ReflectionHelpers.getField(AppHost.service, "serviceCallback"));

        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        Class<?>[] fragments = {FragmentMain.class, FragmentSport.class, FragmentSetting.class, FragmentPerson.class};
        for (int i = 0; i < fragments.length; i++) {
            tabs.setCurrentTab(i);
            // Gives the tab's fragment transaction time to run before the fragment is looked up.
            AppHost.idle(100);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flMain);
            assertTrue(fragments[i].isInstance(shown));
            // Checks that the fragment is attached and also on screen, not just present.
            assertTrue(shown.getView().isShown());
        }
    }
}
