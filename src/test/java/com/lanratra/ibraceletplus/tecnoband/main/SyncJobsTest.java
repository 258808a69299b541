package com.lanratra.ibraceletplus.tecnoband.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrovan.serverdataload.model.Progress;
import com.cyrovan.serverdataload.util.OrmUtil;
import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.tecnoband.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailBloodActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailBodyTemperatureActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.tecnoband.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.tecnoband.ecg.EcgSessionHistoryActivity;
import com.lanratra.ibraceletplus.tecnoband.util.ConvertUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.BooleanSupplier;

import band.Bracelet;
import server.VendorServer;

/**
 * The main activity's sync jobs as the app runs them from its start, with the stand-in bracelet
 * (bound before: stored as the device) and the server stand-in. The band connects while no server
 * runs, so its licence check (gear_auth) gets no answer and the link stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    private static final String MAC = Bracelet.ADDRESS;
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet band;
    private VendorServer server;
    private ActivityController<DupMainActivity> main;
    /**
     * Empty until login(). Keys built without a login end at the MAC.
     */
    private String mid = "";

    @Before
    public void bandBound() {
        // frames come as the clock moves, as on a phone: the live values restart the home's
        // animation every second, and frames drawn at once would hold the clock in one idle
        ShadowChoreographer.setPaused(true);
        band = new Bracelet(app);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName(Bracelet.NAME);
        device.setBleDeviceAddress(MAC);
        // Stored as the device before the app starts, so the app connects to this band.
        db.insertDeviceInfo(device);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static void await(BooleanSupplier done, String what) {
        // Sixty seconds of wall clock. The failure message names what never came.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("no " + what);
            }
            AppHost.idle(50);
        }
    }

    private static long day(int offset) {
        // Seconds, the unit of the timestamp column. rows counts day d as day(d) ≤ timestamp <
        // day(d + 1).
        return DateUtil.getDateOffset(new Date(), offset).getTime() / 1000;
    }

    private int count(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        // Only the first column of the first row is read. The count, total, max and min queries
        // always give exactly one row.
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, strings)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Rows of a type the band's history gave for a day (0 today, -1 yesterday). */
    private int rows(String table, int type, int day) {
        // A type above 100 means every type above 100: rows(t, 101, d) runs "type > 100".
        return count("select count(*) from " + table + " where type " + (type > 100 ? "> ?" : "= ?")
                + " and macid = ? and timestamp >= ? and timestamp < ?", Math.min(type, 100), MAC, day(day), day(day + 1));
    }

    /** A tap, and the frame after it (the bindings take one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        AppHost.idle(20);
    }

    private FragmentMain home() {
        return (FragmentMain) main.get().getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    private static String shown(FragmentMain home, String field) {
        // Reads a private field of vSport, so renaming that field breaks these asserts.
        return ReflectionHelpers.getField(home.vSport, field);
    }

    /** Registers and logs in at the server stand-in, as the login screen leaves it: token and member id stored. */
    private void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.vendor.example:8081/ronaldo-member").openConnection();
        c.setDoOutput(true);
        // The password is sent as its MD5, as the app sends it.
        c.getOutputStream().write(new JSONObject().put("action_cmd", "register_login").put("body", new JSONObject()
                .put("username", "ana").put("pwd", ConvertUtil.stringToMD5("secret"))).toString().getBytes(StandardCharsets.UTF_8));
        JSONObject body = new JSONObject(read(c.getInputStream())).getJSONObject("body");
        mid = body.getString("memberid");
        db.addRunningData("Token", body.getString("tid"));
        // Stored under the keys the app reads for its session.
        db.addRunningData("memberid", mid);
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Connects the stored band as onServiceConnected does, and reads its functions. */
    private void connect() throws Exception {
        // the SDK's licence check has no passing answer here: the test passes it by its own call
        ReflectionHelpers.setField(AppHost.service, "authResult", 200);
        DupMainActivity.mService.connectBt(Bracelet.NAME, MAC);
        // "2" is the connected state; "0" is the disconnected state that aDisconnectDuringTheSync
        // waits for.
        await(() -> "2".equals(db.getRunningData("cur_ble_state", "0")), "connection");
        DupMainActivity.mService.getBandFunction();
        await(() -> !db.getRunningData("FUNCTION_SPORT", "").isEmpty(), "band functions");
    }

    /** Logged in; the band connects while no server answers its licence check, then the server is back. */
    private void startOnline() throws Exception {
        server = VendorServer.start();
        login();
        // Down before the band connects, so gear_auth gets no answer.
        server.stop();
        main = AppHost.start();
        connect();
        server.listen();
    }

    /**
     * Last synced yesterday at noon: a tap on the state icon, or the band's battery read after
     * connecting, syncs yesterday and today.
     */
    private void sync(boolean tapState) throws Exception {
        // The key is built from the MAC and the member id, e.g.
        // "tecnobandACTION_START_HISTORY_END" + MAC + mid.
        String key = "tecnobandACTION_START_HISTORY_END" + MAC + mid;
        // Noon yesterday: day(-1) + 43200.
        db.addRunningData(key, String.valueOf(day(-1) + 12 * 3600));
        if (tapState) {
            tap(home().ivState);
        } else {
            DupMainActivity.mService.getDeviceBatery();
        }
        // Done once the stored end has passed the start of today and bSync has cleared.
        await(() -> Long.parseLong(db.getRunningData(key, "0")) > day(0) && !main.get().bSync, "end of sync");
        AppHost.idle(1500);
    }

    @Test
    public void theHomeSyncStoresEachDayAndTheHomeTabShowsIt() throws Exception {
        main = AppHost.start();
        connect();
        sync(false);
        // yesterday, a whole day of the band: every kind of record it keeps
        assertEquals(420, rows("sport_history", 2, -1));
        assertTrue(rows("sport_history", 1, -1) > 700);
        assertEquals(96, rows("health_history", 1, -1));
        assertEquals(72, rows("health_history", 16, -1));
        assertEquals(30, rows("sport_history", 101, -1));

        FragmentMain home = home();
        int steps = count("select total(step) from sport_history where type = 1 and timestamp >= ?", day(0));
        float distance = ConvertUtil.getDistance(steps, 170);
        assertEquals(String.valueOf(steps), shown(home, "mCount"));
        // Truncated to two decimals: (int) 12345 / 10 = 1234, and 1234 / 100f = 12.34.
        assertEquals((int) distance / 10 / 100f + "", home.tvDistance.getText().toString());
        assertEquals((int) ConvertUtil.getCalorie(distance, 60) + "", home.tvCalor.getText().toString());
        // the walk screen, with the distance in miles (the me tab's choice), burns the same kcal
        db.addRunningData("DistanceUnit", "1");
        // Cleared so that the next started activity is the walk screen.
        shadowOf(main.get()).clearNextStartedActivities();
        tap(home.llWalk);
        DetailWalkActivity walk = Robolectric.buildActivity(DetailWalkActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        AppHost.idle(20);
        assertEquals(home.tvCalor.getText().toString(), ((TextView) walk.findViewById(R.id.tvCalorie)).getText().toString());

        home.gvMain.performItemClick(null, 1, 1);
        String sleep = "select count(*) from sport_history where type = 2 and timestamp >= ? and timestamp < ? and step ";
        // A sleep day runs from 21:00 to 21:00, three hours before each midnight. Each row counts
        // as one minute: step ≥ 80 is deep, 1–79 is light.
        long from = day(0) - 3 * 3600, to = day(1) - 3 * 3600;
        assertEquals(DateUtil.getHM(count(sleep + ">= 80", from, to)), home.ctvCountDeep.getText().toString());
        assertEquals(DateUtil.getHM(count(sleep + "between 1 and 79", from, to)), home.ctvCountLight.getText().toString());
        // the date arrow back: that day's sleep (the band's nights differ)
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A press and release on the back arrow.
            home.ivPre.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals(DateUtil.getHM(count(sleep + ">= 80", from - 86400, from)), home.ctvCountDeep.getText().toString());
        assertEquals(DateUtil.getHM(count(sleep + "between 1 and 79", from - 86400, from)), home.ctvCountLight.getText().toString());
        // Back to today.
        home.ivNext.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        home.gvMain.performItemClick(null, 2, 2);
        // count reads the max or min as an int.
        String heart = "select %s(value) from health_history where type = 1 and timestamp >= ?";
        assertEquals(String.valueOf(count(String.format(heart, "max"), day(0))), home.tvHeartMax.getText().toString());
        assertEquals(String.valueOf(count(String.format(heart, "min"), day(0))), home.tvHeartMin.getText().toString());

        home.gvMain.performItemClick(null, 3, 3);
        // Minutes of every type above 100 today.
        assertEquals(DateUtil.getHM(rows("sport_history", 101, 0)), shown(home, "mSubTitle2"));
    }

    @Test
    public void theLiveTestsShowTheBandsValues() throws Exception {
        main = AppHost.start();
        connect();
        FragmentMain home = home();
        home.gvMain.performItemClick(null, 2, 2);
        tap(home.bTest);
        await(() -> "72".equals(shown(home, "mCount")), "live heart rate");
        tap(home.bTest);

        tap(home.tvHealthBlood);
        tap(home.bTest);
        await(() -> "118/76".equals(home.tvBlood.getText().toString()), "blood pressure");
        assertEquals("98", home.tvBloodOxygen.getText().toString());
        assertEquals(app.getString(R.string.blood_fatigue_light), home.tvBloodFatigue.getText().toString());

        tap(home.tvHealthTemperature);
        tap(home.bTest);
        await(() -> rows("health_history", 16, 0) > 0 && home.tvTemperatureMin.getText().toString().contains("."), "temperature");
        // The newest temperature row: value is shown as the minimum and shrinkvalue as the
        // maximum, both with two decimals.
        try (Cursor c = db.getReadableDatabase().rawQuery("select value, shrinkvalue from health_history where type = 16 order by id desc limit 1", null)) {
            c.moveToFirst();
            assertEquals(String.format("%.2f", c.getFloat(0)), home.tvTemperatureMin.getText().toString());
            assertEquals(String.format("%.2f", c.getFloat(1)), home.tvTemperatureMax.getText().toString());
        }
    }

    @Test
    public void eachTileOpensItsDetailScreen() {
        // Set before the start, so every tile shows without a band.
        for (String function : new String[]{"HEART", "BLOOD", "ECG", "TEMPERATURE", "SPORT"}) {
            db.addRunningData("FUNCTION_" + function, "true");
        }
        // Sixty one-minute rows in the hour before midnight: 20 with step 90 (deep) and 40 with
        // step 30. The detail shows 00:20 deep out of 01:00.
        for (int minute = 0; minute < 60; minute++) {
            SportHistoryItem item = new SportHistoryItem();
            item.setType(2);
            item.setStep(minute < 20 ? 90 : 30);
            item.setTimestamp(day(0) - 3600 + minute * 60);
            db.insertSportHistory(MAC, "", item);
        }
        main = AppHost.start();
        shadowOf(main.get()).clearNextStartedActivities();
        FragmentMain home = home();
        Object[][] tiles = {{0, home.llWalk, DetailWalkActivity.class}, {1, home.llSleep, DetailSleepActivity.class},
                {2, home.llHeart, DetailHeartActivity.class}, {R.id.tvHealthBlood, home.llBlood, DetailBloodActivity.class},
                {R.id.tvHealthEcg, home.llEcg, EcgSessionHistoryActivity.class},
                {R.id.tvHealthTemperature, home.llTemperature, DetailBodyTemperatureActivity.class},
                {3, home.llSport, DetailSportActivity.class}};
        Intent sleep = null;
        for (Object[] tile : tiles) {
            int choice = (Integer) tile[0];
            // Values below 10 are grid positions. The others are view ids.
            if (choice < 10) {
                home.gvMain.performItemClick(null, choice, choice);
            } else {
                tap(home.getView().findViewById(choice));
            }
            assertEquals(View.VISIBLE, ((View) tile[1]).getVisibility());
            tap((View) tile[1]);
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(((Class<?>) tile[2]).getName(), started.getComponent().getClassName());
            sleep = tile[2] == DetailSleepActivity.class ? started : sleep;
        }
        DetailSleepActivity detail = Robolectric.buildActivity(DetailSleepActivity.class, sleep).setup().get();
        assertEquals("00:20", ((TextView) detail.findViewById(R.id.tvStep)).getText().toString());
        assertEquals("01:00", ((TextView) detail.findViewById(R.id.tvCalorie)).getText().toString());
    }

    @Test
    public void theStartDownloadsTheProfileAndTheHistoryTheServerHolds() throws Exception {
        server = VendorServer.start();
        login();
        server.members.get("ana").nickname = "Ana";
        server.members.get("ana").height = 182;
        // Steps 100, 200 and 300 add up to the 600 the home shows.
        for (int i = 1; i <= 3; i++) {
            // as an upload from this band left them: the address without colons
            server.fitness.add(new JSONObject().put("mid", mid).put("vid", "YOUR_VENDOR_ID").put("mac_id", MAC.replace(":", ""))
                    .put("timestamp", day(0) + i * 60).put("mode", 0).put("step", 100 * i).put("timezone", "+0000"));
        }
        // a second page with an entry the app can't read
        server.pageSize = 3;
        server.fitness.add(new JSONObject().put("mid", mid).put("vid", "YOUR_VENDOR_ID").put("mac_id", MAC.replace(":", ""))
                .put("timestamp", day(0) + 240).put("mode", 0).put("step", "many").put("timezone", "+0000"));
        main = AppHost.start();
        // The three readable rows are stored already marked synced.
        await(() -> count("select count(*) from sport_history where sync = 1") == 3, "downloaded history");
        // (the sync library keeps its progress under the id in lower case)
        await(() -> OrmUtil.getProgress(mid.toLowerCase()).state == Progress.STATE_FINISH
                && OrmUtil.getProgress(mid.toLowerCase()).start == 4, "second page");
        // its page is left out, and the database is free for what comes next
        assertFalse(db.getWritableDatabase().inTransaction());
        assertEquals("Ana", db.getRunningData("nickname", ""));
        // The height is stored as a float string.
        assertEquals("182.0", db.getRunningData("Height", ""));
        // The pause and resume make the home reread today's steps.
        main.pause().resume();
        assertEquals("600", shown(home(), "mCount"));
    }

    @Test
    public void aFinishedSyncIsUploadedAndMarkedSynced() throws Exception {
        startOnline();
        sync(true);
        // Rows of type 1 with zero steps are left out of the count; everything else must reach the
        // server.
        int local = count("select count(*) from sport_history where mid = ? and not (type = 1 and step = 0)", mid);
        assertTrue(local > 1000);
        await(() -> count("select count(*) from sport_history where sync = 1") == local, "upload");
        // The server must hold exactly as many records for this member.
        assertEquals(local, server.fitness.stream().filter(r -> r.optString("mid").equals(mid)).count());
    }

    @Test
    public void theLocationYieldsTheWeatherKeyAndTheWeatherGoesToTheBand() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startOnline();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137);
        fix.setLongitude(11.575);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        await(() -> band.weather.size() == 3, "weather on the band");
        String key = server.members.get("ana").weatherKey;
        JSONObject forecast = new JSONObject(read(new URL("http://api.vendor.example:8081/weather/forecast?key="
                + key + "&lat=48.1370&lon=11.5750").openStream()));
        JSONArray days = forecast.getJSONArray("daily");
        for (int i = 0; i < 3; i++) {
            byte[] sent = band.weather.get(i);
            // Each weather frame carries the day's low at byte 10, its high at byte 11 and the
            // current temperature at byte 18.
            assertEquals(days.getJSONObject(i).getInt("low"), sent[10]);
            assertEquals(days.getJSONObject(i).getInt("high"), sent[11]);
            assertEquals(forecast.getJSONObject("current").getInt("temp"), sent[18]);
        }
    }

    @Test
    public void aDisconnectDuringTheSyncLeavesTheAppNotSyncing() throws Exception {
        main = AppHost.start();
        connect();
        // No login in this test, so the key ends at the MAC.
        String key = "tecnobandACTION_START_HISTORY_END" + MAC;
        db.addRunningData(key, String.valueOf(day(-1) + 12 * 3600));
        tap(home().ivState);
        String syncing = app.getString(R.string.device_sync);
        await(() -> home().tvToday.getText().toString().startsWith(syncing), "sync progress");
        band.goAway();
        await(() -> "0".equals(db.getRunningData("cur_ble_state", "")), "disconnect");
        assertFalse(main.get().bSync);
        assertFalse(home().tvToday.getText().toString().startsWith(syncing));
        // The interrupted sync leaves the stored end where it was.
        assertEquals(String.valueOf(day(-1) + 12 * 3600), db.getRunningData(key, ""));
    }

    @Test
    public void aBandWithoutTemperatureSensorSkipsThatStep() throws Exception {
        // Clears bit 10 of the band's function mask; this test counts on it as the temperature
        // sensor.
        band.functions = Bracelet.FUNCTIONS & ~(1 << 10);
        main = AppHost.start();
        connect();
        sync(true);
        assertEquals(0, count("select count(*) from health_history where type = 16"));
        // The other records are still stored.
        assertEquals(96, rows("health_history", 1, -1));
        assertEquals(30, rows("sport_history", 101, -1));
    }
}
