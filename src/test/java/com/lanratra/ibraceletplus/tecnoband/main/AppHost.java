package com.lanratra.ibraceletplus.tecnoband.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.cyrovan.serverdataload.util.OrmUtil;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.service.SampleBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import band.Bracelet;
import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the phone would, with Robolectric as its host: the launcher activity, and the
 * BLE service it starts and binds (created here, since Robolectric binds no service by itself).
 */
public class AppHost {
    /**
     * Set by start(). Tests reach the service's private fields through it.
     */
    public static SampleBleService service;

    public static ActivityController<DupMainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields from test to test; a new process has them afresh
        ReflectionHelpers.setStaticField(DupMainActivity.class, "iBraceletplusHelper", IBraceletplusSQLiteHelper.getInstance());
        // Cleared so the assertion after start() shows the new launcher bound the service again,
        // and not a leftover.
        DupMainActivity.mService = null;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(OrmUtil.class, "ormUtil", null);
        OrmUtil.init(app);
        Intent intent = new Intent(app, SampleBleService.class);
        service = Robolectric.buildService(SampleBleService.class, intent).create().get();
        // Any bindService for this intent then receives the binder of the service created just
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SampleBleService.class), service.onBind(intent));
        // Set before setup, so the task is in place while the launcher starts.
        top(DupMainActivity.class);
        ActivityController<DupMainActivity> main = Robolectric.buildActivity(DupMainActivity.class).setup();
        // 1000 ms of looper clock: 100 steps of 10 ms.
        idle(1000);
        return main;
    }

    /**
     * Starts the app with the stand-in band stored as bound, passes the SDK's licence check by the
     * test's own call (it has no passing answer here) and makes again the connect the app made on
     * binding, which the check refused. The caller waits for the link.
     */
    public static ActivityController<DupMainActivity> startConnecting() throws RemoteException {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName(Bracelet.NAME);
        device.setBleDeviceAddress(Bracelet.ADDRESS);
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(device);
        ActivityController<DupMainActivity> main = start();
        // The service's licence result as passed, so the connect on the next line goes through.
        ReflectionHelpers.setField(service, "authResult", 200);
        DupMainActivity.mService.connectBt(Bracelet.NAME, Bracelet.ADDRESS);
        return main;
    }

    /** The activity the phone reports on top of the app's task (Robolectric reports no task). */
    public static void top(Class<? extends Activity> activity) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // The task list holds only this one task, which replaces any set before.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper for ms of its clock, letting the service's threads work meanwhile. */
    public static void idle(long ms) {
        // Works in 10 ms steps, so ms rounds up to a multiple of 10. idle(5) runs one step, and
        // idle(1000) runs 100 steps, about 100 ms of real time.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The service's threads run in real time, not on the looper clock, so each step
                // leaves them a moment.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper on its clock, as idle does, until done holds; fails after 20 s. */
    public static void until(BooleanSupplier done) {
        // done is checked before each step; each miss moves the looper clock on by 10 ms. The
        // deadline, 20,000,000,000 ns, is in real time.
        for (long end = System.nanoTime() + 20_000_000_000L; !done.getAsBoolean(); idle(10)) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
        }
    }

    /**
     * Runs what is posted to the main looper, its clock standing, until done holds: for answers
     * that come from the server stand-in in real time. Fails after 20 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            // Runs only what is due now, without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
