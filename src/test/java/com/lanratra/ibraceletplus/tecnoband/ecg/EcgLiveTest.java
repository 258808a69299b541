package com.lanratra.ibraceletplus.tecnoband.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgRecord2;
import com.lanratra.ibraceletplus.tecnoband.bean.EcgSession2;
import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.main.FragmentMain;
import com.lanratra.ibraceletplus.tecnoband.util.SoundPlayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import band.Bracelet;

/**
 * The live ECG jobs as the app runs them with the stand-in bracelet connected: the single test
 * from the home tab, the continuous recording, the import of the band's stored recordings, and
 * what lead-off and a lost link do to them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgLiveTest {
    private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
    private final String mid = "A0000001";
    private Bracelet band;
    private ActivityController<DupMainActivity> main;
    private FragmentMain home;

    @Before
    public void connect() throws Exception {
        helper.addRunningData("memberid", mid);
        band = new Bracelet(RuntimeEnvironment.getApplication());
        main = AppHost.startConnecting();
        // Waits up to 50 × 100 ms for the link.
        for (int i = 0; i < 50 && !band.isConnected(); i++) {
            AppHost.idle(100);
        }
        assertTrue(band.isConnected());
        // the band's functions (ECG, continuous ECG) as the app reads them (joined by issue 10)
        DupMainActivity.mService.getBandFunction();
        // Up to another 5 seconds for the continuous-ECG function to be stored as "true".
        for (int i = 0; i < 50 && !helper.getRunningData("FUNCTION_ECG_XT", "").equals("true"); i++) {
            AppHost.idle(100);
        }
        home = (FragmentMain) main.get().getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    /** Runs the main looper's clock, a second at a time. */
    private static void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // The clock moves one second per step, so each second's timers fire in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The home tab's ECG panel: the health tile, then its ECG tab. */
    private void homeEcg() {
        ((GridView) home.getView().findViewById(R.id.gvMain)).performItemClick(null, ReflectionHelpers.getField(home, "indexHealth"), 0);
        home.getView().findViewById(R.id.tvHealthEcg).performClick();
        AppHost.idle(100);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> activity, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // past the permission requests DupMainActivity makes
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        AppHost.top(activity);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSingleTestRunsFromTheHomeTabToItsSavedReport() throws Exception {
        homeEcg();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.llEcg).getVisibility());
        home.getView().findViewById(R.id.bTest).performClick();
        EcgTestActivity test = open(EcgTestActivity.class, main.get()).get();
        test.bTest.performClick();
        AppHost.idle(100);
        // Pressing start shows a countdown before the measurement.
        assertEquals("5", test.tvHint.getText().toString());
        AppHost.idle(900);
        run(10);
        assertEquals("72", test.tvHeart.getText().toString());
        assertEquals("38 S", test.tvCountDown.getText().toString());
        // Carries the measurement through to its end, when the record is saved.
        run(42);

        ArrayList<EcgRecord2> records = helper.queryEcgRecords2(Bracelet.ADDRESS, mid, 0, Long.MAX_VALUE);
        assertEquals(1, records.size());
        EcgRecord2 record = records.get(0);
        assertEquals(72, record.heartRate);
        assertEquals(100, record.healthScore);
        assertEquals(72, record.heartmax);
        assertTrue(record.ecgdatacount > 45 * 256);
        // Every counted sample has its own stored row.
        assertEquals(record.ecgdatacount, helper.queryEcgHistorys2(record.ecgid).size());
        EcgSession2 session = helper.queryEcgSession2(mid, Bracelet.ADDRESS).get(0);
        // Type 1 is the single test; the continuous recording below stores type 2.
        assertEquals(1, session.type);
        assertEquals(record.sessionid, session.sessionid);
        // the beat's sound is there to be played
        assertTrue(ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(SoundPlayUtil.class, "hmSound").containsKey("ecg.mp3"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        EcgReportActivity report = open(EcgReportActivity.class, test).get();
        assertEquals("100", report.tvHealthScore.getText().toString());
        // Confirming the dialog opens the report and leaves RESULT_OK on the test screen.
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());

        // Resuming reloads the home tab with the new record's heart rate and score.
        main.pause().resume();
        assertEquals("72", text(main.get(), R.id.tvEcgHeart));
        assertEquals("100", ReflectionHelpers.getField(home.getView().findViewById(R.id.sport_tasks_view), "mCount"));
    }

    @Test
    public void aContinuousRecordingSavesARecordAtTheCycleEnd() throws Exception {
        homeEcg();
        home.getView().findViewById(R.id.llEcgXt).performClick();
        ActivityController<EcgXtTestActivity> controller = open(EcgXtTestActivity.class, main.get());
        EcgXtTestActivity xt = controller.get();
        // The continuous screen starts reading only once its window has focus.
        controller.windowFocusChanged(true);
        AppHost.idle(1000);
        run(3);
        assertEquals("72", xt.tvHeart.getText().toString());

        xt.bTest.performClick();
        AppHost.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        xt.onBackPressed();
        // Back while recording asks instead of leaving.
        assertEquals(xt.getString(R.string.Ecg_testing), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(xt.isFinishing());
        // 302 seconds carry the recording past its cycle end.
        run(302);
        assertEquals(View.VISIBLE, xt.tvNewRecord.getVisibility());
        EcgSession2 session = helper.queryEcgSession2(mid, Bracelet.ADDRESS).get(0);
        assertEquals(2, session.type);
        assertEquals(1, session.count);
        EcgRecord2 record = helper.queryEcgRecords2(session.sessionid).get(0);
        assertEquals(72, record.heartRate);
        assertEquals(2, record.type);
        assertTrue(Math.abs(record.ecgdatacount - 50 * 261) < 300);
        assertEquals(record.ecgdatacount, helper.queryEcgHistorys2(record.ecgid).size());

        // the new record's link, its report, and back: the recording goes on
        xt.tvNewRecord.performClick();
        EcgHistoryActivity history = open(EcgHistoryActivity.class, xt).get();
        ExpandableListView elvHeart = (ExpandableListView) history.findViewById(R.id.elvHeart);
        // Position 1 in the flat list: the first child under group 0.
        elvHeart.performItemClick(elvHeart.getExpandableListAdapter().getChildView(0, 0, true, null, elvHeart), 1, 0);
        open(EcgReportActivity.class, history).pause().stop().destroy();
        AppHost.idle(100);
        int count = ReflectionHelpers.getField(xt, "countEcg");
        run(2);
        // Over 400 more samples in 2 seconds: the recording kept going while the report was open.
        assertTrue((int) ReflectionHelpers.getField(xt, "countEcg") > count + 400);

        // the service ends, and the recording's clock with it
        AppHost.service.onDestroy();
        String time = xt.tvRecrodTime.getText().toString();
        run(2);
        // Without the service the shown time stays where it was.
        assertEquals(time, xt.tvRecrodTime.getText().toString());

        xt.bTest.performClick();
        xt.onBackPressed();
        // Once stopped, back leaves the screen.
        assertTrue(xt.isFinishing());
    }

    @Test
    public void theSessionsScreenImportsTheBandsStoredRecordings() throws Exception {
        // Two stored recordings an hour apart, the newer an hour before the band's clock.
        long time = band.clock() - 3600;
        band.ecgRecords.add(time - 3600);
        band.ecgRecords.add(time);
        homeEcg();
        // the continuous screen, opened and left, has had the DSP's callback
        home.getView().findViewById(R.id.llEcgXt).performClick();
        ActivityController<EcgXtTestActivity> xt = open(EcgXtTestActivity.class, main.get());
        xt.windowFocusChanged(true);
        AppHost.idle(300);
        xt.get().onBackPressed();
        xt.pause().stop().destroy();
        home.getView().findViewById(R.id.llEcg).performClick();
        EcgSessionHistoryActivity sessions = open(EcgSessionHistoryActivity.class, main.get()).get();
        View pbImport = sessions.findViewById(R.id.pbImport);
        // Waits up to 5 seconds for the import to start.
        for (int i = 0; i < 50 && pbImport.getVisibility() != View.VISIBLE; i++) {
            AppHost.idle(100);
        }
        assertEquals(View.VISIBLE, pbImport.getVisibility());
        run(60);
        assertEquals(View.GONE, pbImport.getVisibility());
        ListView lvSession = (ListView) sessions.findViewById(R.id.lvSession);
        assertEquals(2, lvSession.getAdapter().getCount());
        ArrayList<EcgRecord2> records = helper.queryEcgRecords2(Bracelet.ADDRESS, mid, 0, Long.MAX_VALUE);
        // The first record is the newer recording.
        assertEquals(time, records.get(0).timestamp);
        for (EcgRecord2 record : records) {
            // each record holds its own recording's samples only
            assertEquals(72, record.heartRate);
            assertEquals(Bracelet.ECG_STORED, record.ecgdatacount);
            assertEquals(Bracelet.ECG_STORED, helper.queryEcgHistorys2(record.ecgid).size());
        }
    }

    @Test
    public void leadOffShowsTheHintAndALostLinkEndsTheRecording() throws Exception {
        ActivityController<EcgTestActivity> testScreen = Robolectric.buildActivity(EcgTestActivity.class).setup();
        EcgTestActivity test = testScreen.get();
        test.bTest.performClick();
        AppHost.idle(1000);
        run(8);
        band.leadOff = true;
        AppHost.idle(200);
        assertEquals(View.VISIBLE, test.tvHint.getVisibility());
        assertEquals(test.getString(R.string.ecg_hint_leave), test.tvHint.getText().toString());
        band.leadOff = false;
        AppHost.idle(200);
        assertEquals(View.GONE, test.tvHint.getVisibility());
        // leaving the screen and coming back a while later starts the measurement again
        testScreen.pause();
        AppHost.idle(1000);
        testScreen.resume();
        // Coming back shows the stop action again, so the measurement is running; the click below
        // stops it.
        assertEquals(test.getString(R.string.action_stop), test.bTest.getText().toString());
        test.bTest.performClick();

        ActivityController<EcgXtTestActivity> controller = Robolectric.buildActivity(EcgXtTestActivity.class).setup();
        EcgXtTestActivity xt = controller.get();
        controller.windowFocusChanged(true);
        AppHost.idle(1000);
        xt.bTest.performClick();
        AppHost.idle(100);
        band.goAway();
        AppHost.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Losing the link during a continuous recording shows the disconnected dialog.
        assertEquals(xt.getString(R.string.state_disconnected), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertTrue(xt.isFinishing());
        run(302);
        EcgSession2 session = helper.queryEcgSession2(mid, Bracelet.ADDRESS).get(0);
        // The link went before the cycle ended: the session keeps count 0 and holds no record.
        assertEquals(0, session.count);
        assertTrue(helper.queryEcgRecords2(session.sessionid).isEmpty());
    }
}
