package com.lanratra.ibraceletplus.tecnoband.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.RunHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A GPS run from the hint screen to its saved record, the history list and the run's detail;
 * fixes reach LocationService through Robolectric's location shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();

    /** One GPS fix at (lat, 9.0), then a second of the clock. */
    private void fix(double lat, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(9.0);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunIsRecordedSavedListedAndDetailed() {
        // The member the run is saved under, and the 70 kg the calories use.
        helper.addRunningData("memberid", "A0000001");
        helper.addRunningData("Weight", "70");
        // Granted so the run screen can take GPS fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // RunRecordActivity starts and binds the service; Robolectric hands it this running one.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.onBind(null));

        SportHintActivity hint = Robolectric.buildActivity(SportHintActivity.class,
                new Intent().putExtra("mode", 0)).setup().get();
        hint.findViewById(R.id.tvResume).performClick();
        ShadowActivity.IntentForResult toRun = shadowOf(hint).getNextStartedActivityForResult();
        // The hint screen's request code; the result comes back under it below.
        assertEquals(2, toRun.requestCode);
        ActivityController<RunRecordActivity> controller = Robolectric.buildActivity(RunRecordActivity.class, toRun.intent).setup();
        RunRecordActivity run = controller.get();
        // Lets the binding and any posted start-up work finish before the first fix.
        shadowOf(Looper.getMainLooper()).idle();

        fix(45.0, 8);       // refused: the first fix must be within 5 m
        fix(45.0, 3);       // the start
        fix(45.01, 50);     // refused: later fixes must be within 10 m
        fix(45.001, 8);     // about 111 m north
        // 0.001 degree of latitude is about 111.2 m, shown in km to two places: 0.11.
        assertEquals("0.11", text(run, R.id.tvDistance));

        // Slide to pause; a fix while paused moves the position but adds no distance.
        View slider = run.findViewById(R.id.suvPause);
        // The swipe runs across the width, so the slider must be wider than it is tall.
        float w = slider.getWidth(), h = slider.getHeight();
        assertTrue(w > h);
        // Down at x=1, then move and up at the full width, all at mid-height.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 1 : w, h / 2, 0));
        assertEquals(View.VISIBLE, run.findViewById(R.id.bResume).getVisibility());
        fix(45.002, 4);
        run.findViewById(R.id.bResume).performClick();
        fix(45.003, 4);     // counted from the paused position: 111 m more
        run.findViewById(R.id.bStop).performClick();
        assertTrue(run.isFinishing());
        controller.destroy();
        // The run's result goes back to the hint screen, which passes it on as its own.
        shadowOf(hint).receiveResult(toRun.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());

        ArrayList<RunRecordItem> runs = helper.queryRunRecord("A0000001", -1);
        assertEquals(1, runs.size());
        RunRecordItem saved = runs.get(0);
        assertEquals(1, saved.getFinish());
        // Two legs of 0.001 degree, about 2 x 111.2 m; the leg moved while paused is left out.
        assertEquals(222.4, saved.getTotaldistance(), 0.5);
        // kcal = metres x kg x 10 / 10 / 1000 for running (mode 0)
        assertEquals(saved.getTotaldistance() * 70 / 1000, saved.getTotalcalories(), 0.01);
        assertEquals(5, saved.getTotaltime());   // the paused second is not counted
        assertEquals(3, helper.queryRunHistory(saved.getRunid()).size());

        RunHistoryActivity history = Robolectric.buildActivity(RunHistoryActivity.class).setup().get();
        assertEquals("1", text(history, R.id.tvCount));
        assertEquals("0.22", text(history, R.id.tvDistance));
        // 15.57 kcal shows as 15: cut off, not rounded.
        assertEquals("15", text(history, R.id.tvCalor));
        shadowOf((ListView) history.findViewById(R.id.lvRunHistory)).performItemClick(0);
        Intent toDetail = shadowOf(history).getNextStartedActivity();
        assertEquals(saved.getRunid(), toDetail.getStringExtra("runid"));
        RunDetailActivity detail = Robolectric.buildActivity(RunDetailActivity.class, toDetail).setup().get();
        assertEquals("0.22", text(detail, R.id.tvDistance));
        assertEquals("km", text(detail, R.id.tvUnit));
        assertEquals("15", text(detail, R.id.tvCalor));
        // Minutes and seconds of the 5 counted.
        assertEquals("00:05", text(detail, R.id.tvTime));
    }

    @Test
    public void aDeletedRunLeavesTheList() {
        RunRecordItem item = new RunRecordItem();
        // The same runid ties the history point to the record.
        item.setRunid("1700000000");
        // An empty member id, queried as such below.
        item.setMid("");
        item.setFinish(1);
        item.setTotaldistance(1500);
        helper.insertRunRecord(item);
        RunHistoryItem point = new RunHistoryItem();
        point.setRunid("1700000000");
        helper.insertRunHistory(point);

        ActivityController<RunHistoryActivity> controller = Robolectric.buildActivity(RunHistoryActivity.class).setup();
        ListView lv = controller.get().findViewById(R.id.lvRunHistory);
        assertEquals(1, lv.getCount());
        // A long press opens the confirm dialog; its positive button deletes.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the delete and the list refresh.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, helper.queryRunRecord("", -1).size());
        // The run's points go with the record.
        assertEquals(0, helper.queryRunHistory("1700000000").size());
        assertEquals("0", text(controller.get(), R.id.tvCount));
        assertEquals(0, ((ListView) controller.get().findViewById(R.id.lvRunHistory)).getCount());
    }
}
