package com.lanratra.ibraceletplus.tecnoband.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.RunRecordItem;
import com.lanratra.ibraceletplus.tecnoband.guide.GuideActivity;
import com.lanratra.ibraceletplus.tecnoband.sign.LoginActivity;
import com.lanratra.ibraceletplus.tecnoband.sign.RegisterActivity;
import com.lanratra.ibraceletplus.tecnoband.sport.SportHintActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import band.Bracelet;
import server.VendorServer;

/**
 * The main screen's jobs as a user runs them from the app as it starts (AppHost), with the stand-in
 * bracelet in range and, for the account jobs, the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet band;

    @Before
    public void bandInRange() {
        band = new Bracelet(app);
        // Android does not deliver BLE scan results without a location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // a binding's click in an earlier test shuts its clicks until the looper runs, which a reset looper never does
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap; the bindings take the next click only after the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        // One 10 ms step is enough for the bindings to take the next click.
        AppHost.idle(10);
    }

    private static void tap(View parent, int id) {
        tap(parent.findViewById(id));
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static String started(Activity activity) {
        return String.valueOf(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View tab(DupMainActivity main, int index) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        AppHost.idle(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.flMain).getView();
    }

    private int goal() {
        // Little-endian, bytes 1 and 2. 9000 is 0x2328, so byte 1 is 0x28 and byte 2 is 0x23. The
        // & 0xFF stops a byte of 0x80 or more from reading as negative.
        return (band.settings.get(0x1A)[1] & 0xFF) | (band.settings.get(0x1A)[2] & 0xFF) << 8;
    }

    /** The band stored as bound: the app connects it once its service is connected. */
    private DupMainActivity startConnected() {
        BleDeviceItem item = new BleDeviceItem();
        item.setBleDeviceName(Bracelet.NAME);
        item.setBleDeviceAddress(Bracelet.ADDRESS);
        db.insertDeviceInfo(item);
        ActivityController<DupMainActivity> controller = AppHost.start();
        // the SDK licence check, passed by the test itself; the app connects again when it comes back
        ReflectionHelpers.setField(AppHost.service, "authResult", 200);
        controller.pause().resume();
        AppHost.until(band::isConnected);
        return controller.get();
    }

    /** Drags the guide page's ruler, presses next and returns the value the ruler showed. */
    private static String dragAndNext(GuideActivity guide, float dx) {
        AppHost.idle(100);
        View ruler = guide.findViewById(R.id.brWeight);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at x 300, then move and up at 300 + dx, all at y 10: one horizontal drag of dx
            // pixels.
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 300 + dx, 10, 0));
        }
        // Read before next is pressed, since next moves to the following page.
        String shown = text(guide.findViewById(R.id.flGuide), R.id.tv_scale);
        tap(guide, R.id.bNext);
        return shown;
    }

    @Test
    public void firstRunWithoutBandOrLoginGuidesThroughUnitHeightWeightAndTheBandSearch() {
        DupMainActivity main = AppHost.start().get();
        Intent toGuide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        tap(guide, R.id.tvMetric);
        tap(guide, R.id.bNext);
        String height = dragAndNext(guide, -120);
        // The drag must move the ruler off its starting value.
        assertNotEquals("170.0", height);
        // Stored just as the ruler displayed it.
        assertEquals(height, db.getRunningData("Height", ""));
        assertEquals(dragAndNext(guide, 80), db.getRunningData("Weight", ""));

        // the last page is the device tab's band search
        AppHost.idle(100);
        ReflectionHelpers.setField(AppHost.service, "authResult", 200);   // the SDK licence check, passed by the test
        tap(guide, R.id.tvHint);
        ListView list = guide.findViewById(R.id.lvDevice);
        AppHost.until(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        // Picking the band closes the guide, and connecting goes on afterwards.
        assertTrue(guide.isFinishing());
        AppHost.until(band::isConnected);
        assertEquals(Bracelet.ADDRESS, db.getBleDeviceInfo().getBleDeviceAddress());
        // Tab 2 is the device tab.
        assertEquals(Bracelet.NAME, text(tab(main, 2), R.id.tvDeviceName));
    }

    /** Presses the login button and returns the toast the server's answer brings. */
    private static String submit(Activity login, String password) {
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Counted first, so the wait below looks for a toast shown after this tap.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.bLogin);
        AppHost.until(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInFromTheProfileThenTheMainScreenDownloadsTheProfile() throws Exception {
        VendorServer server = VendorServer.start();
        try {
            VendorServer.Member ann = new VendorServer.Member();
            ann.mid = "A0001001";       // the sync keys live on from other tests (one OrmUtil a run): a member of its own
            ann.username = "ann@example.com";
            ann.pwd = ConvertUtil.stringToMD5("secret1");
            ann.nickname = "Ann";
            ann.height = 165;
            server.members.put(ann.username, ann);

            // the running main screen, me tab, profile, log in
            ActivityController<DupMainActivity> running = AppHost.start();
            DupMainActivity main = running.get();
            shadowOf(main).clearNextStartedActivities();     // the guide of a first run
            tap(tab(main, 3), R.id.llUser);
            UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            tap(info, R.id.tvLogin);
            Intent toLogin = shadowOf(info).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            // Sign-up and skip each start an activity without finishing this login screen, so the
            // next taps still reach it.
            tap(login, R.id.tvSignup);
            assertEquals(RegisterActivity.class.getName(), started(login));
            tap(login, R.id.tvSkip);
            assertEquals(DupMainActivity.class.getName(), started(login));
            // third party: the ShareSDK stand-in's account makes a member and logs it in
            tap(login, R.id.tvFacebook);
            AppHost.until(login::isFinishing);
            assertEquals("Facebook", server.members.get("local_facebook").source);
            assertEquals(server.members.get("local_facebook").mid, db.getRunningData("memberid", ""));

            // A fresh login screen from the same intent, since the earlier one finished.
            login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            ((EditText) login.findViewById(R.id.etName)).setText(ann.username);
            assertEquals(app.getString(R.string.app_login_error_499), submit(login, "wrong12"));
            assertEquals(app.getString(R.string.app_login_success), submit(login, "secret1"));
            assertTrue(login.isFinishing());
            Intent toMain = shadowOf(login).getNextStartedActivity();
            assertEquals(DupMainActivity.class.getName(), toMain.getComponent().getClassName());
            assertEquals(ann.mid, db.getRunningData("memberid", ""));
            // A token is stored only by the successful login.
            assertFalse(db.getRunningData("Token", "").isEmpty());

            // the main screen runs already (singleTask): it gets the intent and downloads the profile
            running.newIntent(toMain);
            AppHost.until(() -> db.getRunningData("nickname", "").equals("Ann"));
            // The int height 165 comes back stored as "165.0".
            assertEquals("165.0", db.getRunningData("Height", ""));
            // Leaving tab 3 and coming back shows it anew, with the downloaded profile.
            tab(main, 0);
            View person = tab(main, 3);
            assertEquals("Ann", text(person, R.id.tvNickName));
            assertEquals(ann.username, text(person, R.id.tvUserName));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void deviceTabScansOnlyWhenLicensedBindsShowsFindsAndUnbindsTheBand() throws Exception {
        DupMainActivity main = AppHost.start().get();
        View page = tab(main, 2);
        ListView list = page.findViewById(R.id.lvDevice);
        tap(page, R.id.tvHint);
        AppHost.idle(3000);
        // Without the licence the list stays empty even after 3000 ms.
        assertEquals(0, list.getCount());           // the SDK refuses to scan without its licence
        tap(page, R.id.tvHint);

        ReflectionHelpers.setField(AppHost.service, "authResult", 200);   // the SDK licence check, passed by the test
        tap(page, R.id.tvHint);
        AppHost.until(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Bracelet.NAME + Bracelet.ADDRESS + Bracelet.RSSI, text(row, R.id.tvName) + text(row, R.id.tvMac) + text(row, R.id.tvRssi));
        // The signal icon for Bracelet.RSSI.
        assertEquals(R.mipmap.icon_signal3, shadowOf(((ImageView) row.findViewById(R.id.ivSignal)).getDrawable()).getCreatedFromResId());
        shadowOf(list).performItemClick(0);
        AppHost.until(() -> band.isConnected() && db.getRunningData("cur_ble_state", "").equals("2"));
        assertEquals(Bracelet.ADDRESS, db.getBleDeviceInfo().getBleDeviceAddress());
        // the home tab then shows the band's tiles: steps, sleep, health and sport (the test passes gear_auth)
        ((IServiceCallback) ReflectionHelpers.getField(main, "mServiceCallback")).onAuthDeviceResult(200);
        AppHost.until(() -> db.getRunningData("FUNCTION_SPORT", "").equals("true"));
        // Four tiles: steps, sleep, health and sport.
        assertEquals(4, ((GridView) tab(main, 0).findViewById(R.id.gvMain)).getCount());
        tab(main, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llDevice).getVisibility());
        assertEquals(Bracelet.NAME, text(page, R.id.tvDeviceName));
        assertTrue(text(page, R.id.tvDeviceMac).endsWith(Bracelet.ADDRESS));

        tap(page, R.id.tvFind);
        // Waits until the band has received setting 4, the find command.
        AppHost.until(() -> band.settings.containsKey(4));
        assertEquals(3, band.settings.get(4)[1]);  // vibrate three times

        tap(page, R.id.ivDisconnect);
        // The unbind asks for confirmation first.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.until(() -> !band.isConnected());
        // Unbinding leaves an empty address stored.
        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llDeviceSearch).getVisibility());
    }

    @Test
    public void afterDeviceAuthorisationSettingsArePushedAndBatteryFunctionsAndFirmwareRead() throws Exception {
        // Stored before the start, so they are what the app pushes once authorised. A 1990
        // birthday gives an age that goes into the user-info byte: at age 35 that byte is 0x80 |
        // 35 = 0xA3.
        db.addRunningData("Birthday", "1990-05-01");
        db.addRunningData("P_GOAL_STEP", "8000");
        DupMainActivity main = startConnected();
        View page = tab(main, 2);
        // gear_auth always refuses here, so the test gives the app the pass it would get
        ((IServiceCallback) ReflectionHelpers.getField(main, "mServiceCallback")).onAuthDeviceResult(200);
        AppHost.until(() -> text(page, R.id.tvDeviceVersion).endsWith("V101"));
        assertEquals("86", text(page, R.id.tvBattery));
        assertEquals("true", db.getRunningData("FUNCTION_TEMPERATURE", ""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llReminder).getVisibility());

        // user info: the top bit is the gender (1, male), the rest the age
        assertEquals((byte) (0x80 | (Calendar.getInstance().get(Calendar.YEAR) - 1990)), band.settings.get(2)[1]);
        assertEquals(8000, goal());
        assertEquals(5, band.alarms.size());
        for (int code : new int[]{0x1D, 8, 0x19, 0x1B}) {      // hour format, idle, auto heart rate, quiet hours
            assertTrue(band.settings.containsKey(code));
        }
    }

    @Test
    public void personTabSendsTheGoalsAndUnitAndOpensItsPages() {
        DupMainActivity main = startConnected();
        View page = tab(main, 3);
        tap(page, R.id.tvTargetStep);
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(9);
        // Picker value 9 comes out as 9000 steps.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("9000", text(page, R.id.tvTargetStep));
        AppHost.until(() -> band.settings.containsKey(0x1A));
        assertEquals(9000, goal());

        tap(page, R.id.llTargetSport);
        ((NumberPicker) dialog().findViewById(R.id.npFeet)).setValue(1);
        ((NumberPicker) dialog().findViewById(R.id.npInch)).setValue(30);
        // npFeet 1 and npInch 30 show as 01:30 and are stored as 90 minutes (1 × 60 + 30).
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("01:30", text(page, R.id.tvTargetSport));
        assertEquals("90", db.getRunningData("P_GOAL_SPORT", ""));

        tap(page, R.id.tvUnit);
        // Position 1 of the unit list is the US unit.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.setting_user_info_unit_us), text(page, R.id.tvUnit));
        AppHost.until(() -> band.settings.containsKey(2));
        // After the unit change, byte 4 of the user-info setting is 1.
        assertEquals(1, band.settings.get(2)[4]);

        tap(page, R.id.sFit);
        assertEquals("true", db.getRunningData("P_ENABLE_GOOGLE_API", ""));
        assertTrue(DupMainActivity.gac.isConnected());

        tap(page, R.id.llUser);
        assertEquals(UserInfoActivity.class.getName(), started(main));
        tap(page, R.id.tvAbout);
        assertEquals(DupAboutActivity.class.getName(), started(main));
        int[] links = {R.id.tvManual, R.id.tvAgreement, R.id.tvPrivacy};
        String[] pages = {"user_manual", "user_agreement", "user_privacy"};
        for (int i = 0; i < links.length; i++) {
            tap(page, links[i]);
            // Each link opens the same page with a different title_name.
            assertEquals(pages[i], shadowOf(main).getNextStartedActivity().getStringExtra("title_name"));
        }
    }

    @Test
    public void sportTabShowsEachModesRunsAndStartsARun() {
        RunRecordItem run = new RunRecordItem();
        run.setRunid("1700000000");
        run.setMid("");
        run.setType(0);
        // 5234 shows as "5.23" (5234 / 1000, to two places).
        run.setTotaldistance(5234);
        db.insertRunRecord(run);
        DupMainActivity main = AppHost.start().get();
        // Drains every start-for-result queued so far, so the next one read is the run's.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the guide, opened on a first run
        }
        View page = tab(main, 1);
        assertEquals("0", text(page, R.id.tvCount));        // walking
        tap(((LinearLayout) page.findViewById(R.id.llMode)).getChildAt(1));
        assertEquals("5.23", text(page, R.id.tvDistance));  // running
        assertEquals("1", text(page, R.id.tvCount));

        tap(page, R.id.bStart);
        ShadowActivity.IntentForResult toRun = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SportHintActivity.class.getName(), toRun.intent.getComponent().getClassName());
        // Request code 2 is the one the result below answers.
        assertEquals(2, toRun.requestCode);
        assertEquals(0, toRun.intent.getIntExtra("mode", -1));
        // A new runid makes a second record instead of overwriting the first.
        run.setRunid("1700003600");
        db.insertRunRecord(run);
        // The result makes the tab count the records again, now 2.
        shadowOf(main).receiveResult(toRun.intent, Activity.RESULT_OK, null);
        assertEquals("2", text(page, R.id.tvCount));
    }
}
