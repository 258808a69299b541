package com.lanratra.ibraceletplus.tecnoband.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.cyrovan.serverdataload.server.ServerDataLoad;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.sign.LoginActivity;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Supplier;

import band.Bracelet;
import server.VendorServer;

/**
 * The settings screens as the app reaches them from its tabs, with the band connected: what is
 * chosen is stored and reaches the band, and the screen follows the band's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Robolectric's application for this test; the Bracelet, the database and every broadcast
     * below go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private IBraceletplusSQLiteHelper db;
    private Bracelet band;
    private DupMainActivity main;

    @Before
    public void connect() throws Exception {
        // The Bracelet is made before the app connects, because its constructor switches Bluetooth
        // on and registers the scan result that the app finds.
        band = new Bracelet(app);
        db = IBraceletplusSQLiteHelper.getInstance();
        main = AppHost.startConnecting().get();
        // Everything below needs the link up, which the app records as running data
        // "cur_ble_state" = "2".
        AppHost.until(() -> db.getRunningData("cur_ble_state", "").equals("2"));
        // gear_auth gets no answer (no server runs yet): the test gives the app the result that follows it
        ((IServiceCallback) ReflectionHelpers.getField(AppHost.service, "serviceCallback")).onAuthDeviceResult(200);
        // Waits for the app's first sync (five alarms and the 0x1B setting) so it cannot overwrite
        // what the tests send later.
        AppHost.until(() -> band.alarms.size() == 5 && band.settings.containsKey(0x1B));
        // the band's functions decide which rows show (the main screen reading them is #10's job)
        DupMainActivity.mService.getBandFunction();
        AppHost.until(() -> db.getRunningData("FUNCTION_NOTIFY", "").equals("true"));
    }

    /**
     * Switches the main screen's tab and lets the main loop run 100 ms, so the tab's rows exist
     * before one is looked up.
     */
    private <T extends Activity> T open(int tab, int row, Class<T> screen) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        AppHost.idle(100);
        return open(main, row, screen);
    }

    /** Taps a row; returns the screen it starts, on top. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // Under Robolectric a click only records the intent. The screen is built by hand from that
        // intent, so it gets the same extras the app gave it.
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        AppHost.top(screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the views in turn (the bindings take one tap per main-loop turn). */
    private static void tap(Activity screen, int... views) {
        // Each tap gets its own 100 ms of main loop, so a dialog or state change from one tap is
        // in place before the next.
        for (int view : views) {
            screen.findViewById(view).performClick();
            AppHost.idle(100);
        }
    }

    /** Turns the open picker's wheels (id, value, ...) and presses OK. */
    private static void pick(int... wheels) {
        // Wheels come as (id, value) pairs; an odd count throws on wheels[i + 1]. With no
        // arguments this only presses OK.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i += 2) {
            ((NumberPicker) dialog.findViewById(wheels[i])).setValue(wheels[i + 1]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
    }

    /** Taps an item of the open list dialog. */
    private static void tick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        AppHost.idle(100);
    }

    /** Waits for the band to hold the command: its first bytes, unsigned. */
    private static void assertStored(String expected, Supplier<byte[]> command) {
        Supplier<String> actual = () -> {
            int[] values = new int[command.get() == null ? 0 : expected.split(",").length];
            for (int i = 0; i < values.length; i++) {
                values[i] = command.get()[i] & 0xFF;
            }
            return Arrays.toString(values);
        };
        for (long end = System.nanoTime() + 10_000_000_000L; !expected.equals(actual.get()) && System.nanoTime() < end; ) {
            AppHost.idle(10);
        }
        assertEquals(expected, actual.get());
    }

    /** The stored row of an alarm type: enable start-end snooze repeat. */
    private String row(int type) {
        // The first row of that type for the band's address. Example of the string: "1 10:0-18:30
        // 30 0"; minutes are not zero-padded.
        AlarmInfoItem item = db.queryAlarmInfos(type, Bracelet.ADDRESS).get(0);
        return item.getEnable() + " " + item.getStarthour() + ":" + item.getStartminute() + "-" + item.getEndhour() + ":"
                + item.getEndminute() + " " + item.getSnooze() + " " + item.getSnooze_repeat();
    }

    @Test
    public void alarmsAreListedSwitchedAndEdited() {
        AlarmClockActivity list = open(2, R.id.tvAlarm, AlarmClockActivity.class);
        ListView lvAlarm = (ListView) list.findViewById(R.id.lvAlarm);
        assertEquals(5, lvAlarm.getAdapter().getCount());
        // 13 is the alarm command 0x0D, and band.alarms is keyed by its second byte, so this is
        // alarm 1, the list's second row.
        lvAlarm.getChildAt(1).findViewById(R.id.sbEnable).performClick();
        assertStored("[13, 1, 1]", () -> band.alarms.get(1));
        assertEquals(1, db.queryAlarmInfos(1, Bracelet.ADDRESS).get(1).getEnable());

        // Tapping a row opens its editor, which is built by hand like open() does.
        lvAlarm.performItemClick(lvAlarm.getChildAt(0), 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(AlarmClockInfoActivity.class, edit).setup().get();
        tap(info, R.id.tvTime);
        // npFeet and npInch are the hour and minute wheels here: 07:30.
        pick(R.id.npFeet, 7, R.id.npInch, 30);
        tap(info, R.id.tvPeriod);
        // tick() toggles one day of the period list; the bare pick() then confirms the list.
        tick(5);
        pick();
        ((EditText) info.findViewById(R.id.etName)).setText("Gym");
        tap(info, R.id.sSingle, R.id.sbEnable, R.id.ivSync);
        // on, 07:30, Sunday off, Monday to Saturday on, once
        assertStored("[13, 0, 1, 7, 30, 0, 1, 1, 1, 1, 1, 1, 1]", () -> band.alarms.get(0));
        // The name travels in its own command (0x1C), so this waits for it separately, as well as
        // for the editor closing.
        AppHost.until(() -> "Gym".equals(band.alarmNames.get(0)) && info.isFinishing());
        AlarmInfoItem stored = db.queryAlarmInfos(1, Bracelet.ADDRESS).get(0);
        assertEquals("Gym 7:30 63 1", stored.getName() + " " + stored.getHour() + ":" + stored.getMinute() + " "
                + stored.getWeekly() + " " + stored.getSnooze_repeat());
    }

    /** Turns a reminder on, every minutes, from startHour:00 to endHour:30, and syncs it. */
    private static void remind(Activity screen, int minutes, int startHour, int endHour) {
        tap(screen, R.id.sbEnable, R.id.tvSnooze);
        pick(R.id.np, minutes);
        tap(screen, R.id.tvAlarmStartTime);
        pick(R.id.npFeet, startHour, R.id.npInch, 0);
        tap(screen, R.id.tvAlarmEndTime);
        pick(R.id.npFeet, endHour, R.id.npInch, 30);
        tap(screen, R.id.ivSync);
        // Waits for the screen to close, so the next open() starts from the main screen again.
        AppHost.until(screen::isFinishing);
    }

    @Test
    public void sedentaryMedicineAndDrinkRemindersReachTheBandApart() {
        remind(open(2, R.id.tvSedentary, AlarmSedentaryInfoActivity.class), 30, 10, 18);
        remind(open(2, R.id.tvMedicine, AlarmPillActivity.class), 20, 8, 20);
        remind(open(2, R.id.tvDrink, AlarmDrinkActivity.class), 90, 9, 21);
        // seconds, start, end; the reminders' kind in byte 9
        assertStored("[8, 8, 7, 0, 0, 10, 0, 18, 30]", () -> band.settings.get(0x08));
        assertStored("[49, 176, 4, 0, 0, 8, 0, 20, 30, 2, 2]", () -> band.reminders.get(2));
        assertStored("[49, 24, 21, 0, 0, 9, 0, 21, 30, 3, 3]", () -> band.reminders.get(3));
        assertEquals("1 10:0-18:30 30 0, 1 8:0-20:30 20 0, 1 9:0-21:30 90 0", row(5) + ", " + row(2) + ", " + row(3));
        // The drink row gets this name although the test never typed one.
        assertEquals("Drink water", db.queryAlarmInfos(3, Bracelet.ADDRESS).get(0).getName());
    }

    @Test
    public void sleepHeartRateQuietHoursAndPressureCalibrationReachTheBand() {
        SettingMoreActivity more = open(2, R.id.tvMore, SettingMoreActivity.class);
        Activity sleep = open(more, R.id.tvSleep, SleepActivity.class);
        // Only the noon start is changed; every other time in the command is the screen's initial
        // value.
        tap(sleep, R.id.tvNoonStart);
        pick(R.id.npFeet, 12, R.id.npInch, 30);
        tap(sleep, R.id.ivSync);
        assertStored("[9, 12, 30, 14, 0, 21, 0, 8, 0]", () -> band.settings.get(0x09));
        assertEquals("0 12:30-14:0 0 0", row(256));
        AppHost.until(sleep::isFinishing);

        Activity heart = open(more, R.id.tvTest, HeartrateTestActivity.class);
        tap(heart, R.id.sbEnable, R.id.tvPeriod);
        tick(1);
        tap(heart, R.id.ivSync);
        // on, every 30 minutes, 2 minutes each
        assertStored("[25, 0, 0, 23, 59, 1, 30, 2]", () -> band.settings.get(0x19));
        assertEquals("1 0:0-23:59 2 30", row(258));
        AppHost.until(heart::isFinishing);

        Activity quiet = open(more, R.id.tvQuite, QuiteModeActivity.class);
        tap(quiet, R.id.sbEnable, R.id.sLight, R.id.ivSync);
        // light off, vibration on, quiet on from 22:00 to 08:00
        assertStored("[27, 0, 1, 0, 0, 1, 22, 0, 8, 0]", () -> band.settings.get(0x1B));
        assertEquals("1 22:0-8:0 1 0", row(0));
        AppHost.until(quiet::isFinishing);

        Activity pressure = open(0, R.id.tvBPAdjust, BpAdjustActivity.class);
        tap(pressure, R.id.tvBpAdjustSbp);
        pick(R.id.np, 135);
        tap(pressure, R.id.ivSync);
        // Systolic and diastolic take two bytes each, low first: 135 as picked, and 80.
        assertStored("[51, 135, 0, 80, 0]", () -> band.settings.get(0x33));
        assertEquals("135", db.getRunningData("120", ""));
        AppHost.until(pressure::isFinishing);
    }

    @Test
    public void moreSettingsSendTimeFormatAntiLostFindAndAskBeforeTheModes() {
        SettingMoreActivity more = open(2, R.id.tvMore, SettingMoreActivity.class);
        tap(more, R.id.tvTime);
        // List item 2 is stored as "2" but reaches the band as 1.
        tick(2);
        assertStored("[29, 1]", () -> band.settings.get(0x1D));
        // The anti-lost row shows because connect() loaded the band's functions.
        assertTrue(more.findViewById(R.id.mrlLost).isShown());
        tap(more, R.id.sLost);
        assertStored("[5, 1]", () -> band.settings.get(0x05));
        tap(more, R.id.tvFind);
        assertStored("[4, 5]", () -> band.settings.get(0x04));
        assertEquals("2 true", db.getRunningData("P_ENABLE_TIME_24", "") + " " + db.getRunningData("P_ENABLE_LOST" + Bracelet.ADDRESS, ""));
        AppHost.until(() -> app.getString(R.string.alarm_info_saving_success).equals(ShadowToast.getTextOfLatestToast()));

        // low power, restart, reset: each sent once confirmed
        Object[][] modes = {{R.id.tvLow, "[14, 254, 220, 186, 152, 118, 84, 50, 16]"},
                {R.id.tvRestart, "[14, 18, 52, 86, 120, 154, 188, 222, 240]"}, {R.id.tvReset, "[14, 18, 52, 18, 52, 18, 52, 18, 52]"}};
        for (Object[] mode : modes) {
            // The band stores a new array for every write, so assertSame proves nothing was sent
            // before OK was pressed. On the first turn both sides may be null.
            byte[] before = band.settings.get(0x0E);
            tap(more, (Integer) mode[0]);
            AppHost.idle(300);
            assertSame(before, band.settings.get(0x0E));
            pick();
            assertStored((String) mode[1], () -> band.settings.get(0x0E));
        }
    }

    @Test
    public void notifySwitchesChooseTheAppsThatReachTheBand() {
        Activity notify = open(2, R.id.tvNotify, NotifyActivity.class);
        LinearLayout llNotify = (LinearLayout) notify.findViewById(R.id.llNotify);
        // the band has the notify function: the link, eight apps and seven more
        assertEquals(16, llNotify.getChildCount());
        // Rows 1 and 11 are toggled. Of the three apps broadcast below, only two reach the band.
        llNotify.getChildAt(1).performClick();
        llNotify.getChildAt(11).performClick();
        long now = System.currentTimeMillis();
        String[] apps = {"com.tencent.mm", "com.skype", "com.instagram.android"};
        for (int i = 0; i < apps.length; i++) {
            app.sendBroadcast(new Intent("tecnobandACTION_NOTIFY_NLS").putExtra("notification_package", apps[i])
                    .putExtra("notification_user", "Ann").putExtra("notification_text", "hi " + i)
                    .putExtra("currentTimeMillis", now + i * 1000L));
        }
        AppHost.until(() -> band.notifications.size() == 2);
        // A further second after two have arrived, to show that no third notification comes late.
        AppHost.idle(1000);
        assertEquals("[2|Ann|hi 0, 13|Ann|hi 2]", band.notifications.toString());
    }

    @Test
    public void theProfileReachesTheBandAndTheServerAndTheAccountLogsOut() throws Exception {
        // Stopped in finally, so a failed assertion does not leave the server running.
        VendorServer server = VendorServer.start();
        try {
            // a member logged in, as LoginActivity leaves it
            JSONObject[] login = new JSONObject[1];
            ServerDataLoad sdl = new ServerDataLoad(app);
            sdl.setOnSendOrderListener((code, body) -> login[0] = body);
            // The username goes out already URL-encoded; the server keys the member by the decoded
            // address.
            sdl.sendOrderThread(sdl.HOST + "ronaldo-member", "register_login",
                    new JSONObject().put("username", "ann%40example.com").put("pwd", "x"));
            AppHost.until(() -> login[0] != null);
            // A stored Token is what makes the app treat the account as logged in.
            db.addRunningData("Token", login[0].getString("tid"));
            VendorServer.Member ann = server.members.get("ann@example.com");

            UserInfoActivity user = open(3, R.id.llUser, UserInfoActivity.class);
            assertTrue(user.rlChange.isShown());
            // Only checks that the row leads to the password screen; that screen is left unused.
            open(user, R.id.tvChange, ChangePasswordActivity.class);
            user.etNickName.setText("Annie");
            tap(user, R.id.ivFemale, R.id.tvBirthday);
            ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dp)).updateDate(1995, 5, 15);
            pick();
            tap(user, R.id.tvHeight);
            pick(R.id.np, 165);
            tap(user, R.id.tvWeight);
            pick(R.id.np, 55);
            tap(user, R.id.ivSync);
            // female (no 0x80) and her age, 165 cm, 55 kg
            assertStored("[2, " + (Calendar.getInstance().get(Calendar.YEAR) - 1995) + ", 165, 55, 0]", () -> band.settings.get(0x02));
            AppHost.until(() -> user.ivSync.getAnimation() == null && ann.memberKey == 2);
            assertEquals("Annie 0 1995-06-15 165 55", db.getRunningData("nickname", "") + " " + db.getRunningData("Gender", "")
                    + " " + db.getRunningData("Birthday", "") + " " + db.getRunningData("Height", "") + " " + db.getRunningData("Weight", ""));
            // The server keeps height and weight as decimals, hence 165.0.
            assertEquals("Annie 0 1995-06-15 165.0 55.0", ann.nickname + " " + ann.gender + " " + ann.birth + " " + ann.height + " " + ann.weight);

            tap(user, R.id.tvLogin);
            // The default "x" tells a cleared token ("") apart from a missing one.
            assertEquals("", db.getRunningData("Token", "x"));
            assertFalse(user.rlChange.isShown());
            // Once logged out, the same row leads to LoginActivity.
            open(user, R.id.tvLogin, LoginActivity.class);
        } finally {
            server.stop();
        }
    }
}
