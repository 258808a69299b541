package com.lanratra.ibraceletplus.tecnoband.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.FragmentTabHost;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lanratra.ibraceletplus.tecnoband.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.camera.CameraActivity;
import com.lanratra.ibraceletplus.tecnoband.service.NLService;
import com.lanratra.ibraceletplus.tecnoband.service.SampleBleService;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SoundPlayUtil;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import band.Bracelet;

/**
 * What links the phone and the band, with the app started and the stand-in band connected: the
 * service's notification; calls, SMS and chosen apps' notifications shown on the band; the band's
 * buttons acting on the phone; the anti-lost alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneLinkTest.Telecom.class)
public class PhoneLinkTest {
    /**
     * The ringing call and the SMS both come from this number, and Contacts gives a name only for
     * it, so the band shows "Alice" for both.
     */
    private static final String NUMBER = "5551234";
    /** An SMS-DELIVER from 5551234 reading "hellohello" (GSM 7-bit). */
    private static final String PDU = "00 04 07 81 551532F4 00 00 52213121000000 0A E8329BFD4697D9EC37";
    private final Application app = RuntimeEnvironment.getApplication();
    private Bracelet band;
    private DupMainActivity main;

    /** The phone's telecom service, which records the calls it is asked to end or answer. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Static and filled in the order the calls come; theBandsButtonsActOnThePhone expects
         * exactly end, then answer.
         */
        static final List<String> asked = new ArrayList<>();

        @Implementation
        public boolean endCall() {
            // ArrayList.add always returns true, so every request to end a call reports success.
            return asked.add("end");
        }

        @Implementation
        protected void acceptRingingCall() {
            asked.add("answer");
        }
    }

    /** The phone's contacts: 5551234 is Alice. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The row holds a single value, so this only works for a one-column projection;
            // MatrixCursor rejects a row of another width.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The phone lookup URI ends in the number. Any other number gives an empty cursor, so
            // the app finds no name.
            if (NUMBER.equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{"Alice"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void startConnected() throws Exception {
        // Granted before the app starts, so every check the app makes at start already passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers Contacts under the contacts authority, so the app's name lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The band has to exist before the app starts connecting, or there is nothing in range.
        band = new Bracelet(app);
        // No server stand-in runs, so the band's gear_auth request gets no answer and the link stays.
        main = AppHost.startConnecting().get();
        until(band::isConnected);
        // A further second lets what follows the connection run before each test begins.
        AppHost.idle(1000);
    }

    /**
     * At most 500 rounds of AppHost.idle(20). The last assert makes a timeout fail the test
     * instead of hanging it.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            AppHost.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Tab 2 holds the settings. The cast fails if the tab order changes.
     */
    private FragmentSetting settings() {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppHost.idle(100);
        return (FragmentSetting) main.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    private void ringAndSms() throws Exception {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // Ringing with the number, then idle: this is one whole incoming call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        // the call ends; the phone names no number then
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // 300 ms apart, so that the service drops neither as a repeat
        Thread.sleep(300);
        // hex to bytes, the leading 01 keeping the first zero byte
        byte[] pdu = new java.math.BigInteger("01" + PDU.replace(" ", ""), 16).toByteArray();
        // sent as the phone's telephony sends it, which holds BROADCAST_SMS, the permission the
        // service asks of its broadcaster (Robolectric matches it by name)
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{Arrays.copyOfRange(pdu, 1, pdu.length)}), Manifest.permission.BROADCAST_SMS);
        AppHost.idle(500);
        Thread.sleep(300);
    }

    @Test
    public void theServiceIsInTheForegroundAndCallsAndSmsReachTheBandOnlyWhenSwitchedOn() throws Exception {
        // Starting the app must have asked for this service before anything else.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SampleBleService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services but doesn't run them, so onStartCommand is called
        // by hand.
        AppHost.service.onStartCommand(started, 0, 1);
        Notification shown = shadowOf(AppHost.service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.ecg_enter), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // First round with both switches off: nothing may reach the band. The exact two-entry list
        // below checks this.
        ringAndSms();
        FragmentSetting settings = settings();
        settings.sCall.setChecked(true);
        settings.sMessage.setChecked(true);
        // Second round with the switches on. The call and SMS carry the same content as the first
        // round.
        ringAndSms();
        until(() -> band.notifications.size() == 2);
        // The call carries the contact name twice; the SMS carries the name and the message text.
        assertEquals(Arrays.asList("0|Alice|Alice", "1|Alice|hellohello"), band.notifications);
    }

    /**
     * Only the ticker is set, with id 1, posted now. The service reads the sender and the text
     * from the ticker.
     */
    private static StatusBarNotification posted(String pkg, String ticker) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
                UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
    }

    @Test
    public void aChosenAppsNotificationReachesTheBandAndARepeatWithin300MsIsDropped() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings().tvNotify.performClick();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout apps = notify.findViewById(R.id.llNotify);
        // Turns on only the switch with that label and turns every other one off, so one package
        // counts as chosen.
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (apps.getChildAt(i) instanceof Switch) {
                ((Switch) apps.getChildAt(i)).setChecked(((Switch) apps.getChildAt(i)).getText().equals("WhatsApp"));
            }
        }
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        listener.onNotificationPosted(posted("com.whatsapp", "Bob: See you at six"));
        // An identical repeat within 300 ms; the band must not get it.
        listener.onNotificationPosted(posted("com.whatsapp", "Bob: See you at six"));
        AppHost.idle(100);
        // Waits out the 300 ms window, so the next post counts as new.
        Thread.sleep(300);
        // A package that is not chosen; it must not reach the band.
        listener.onNotificationPosted(posted("com.facebook.katana", "Carol: Hi"));
        // A full-width colon, which must split the sender from the text like an ASCII colon does.
        listener.onNotificationPosted(posted("com.whatsapp", "Bob：On my way"));
        until(() -> band.notifications.size() == 2);
        AppHost.idle(500);
        // Both arrive as type 7. The ticker is split at its colon, and the text has no leading
        // space.
        assertEquals(Arrays.asList("7|Bob|See you at six", "7|Bob|On my way"), band.notifications);
        // the log of what came stays in the app's own files, out of other apps' reach
        String day = DateUtil.getDateString(new Date(), 0, 2);
        for (String log : new String[]{day + "-nls.log", day + "-notify.log"}) {
            assertTrue(new File(app.getFilesDir(), "TECNOBand/log/" + log).length() > 0);
            assertFalse(new File(Environment.getExternalStorageDirectory(), "TECNOBand/log/" + log).exists());
        }
    }

    @Test
    public void theBandsButtonsActOnThePhone() throws Exception {
        // The SoundPool that SoundPlayUtil keeps in a static field.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayUtil.class, "mSoundPlayer"));
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(sounds, "playedSounds");
        int alarm = ReflectionHelpers.<Map<String, Integer>>getStaticField(SoundPlayUtil.class, "hmSound").get("alarm.mp3");
        // Button 1 must play the alarm sound.
        band.press(1);
        until(() -> !played.isEmpty());
        assertEquals(alarm, played.get(0).soundId);

        // Without a registered camera, CameraActivity has none to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        settings().tvCamera.performClick();
        Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        band.press(2);
        // The toast text is the path of the saved photo.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".jpg"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast()).exists());

        // 4 ends the call, 8 answers it, in this order.
        band.press(4);
        band.press(8);
        until(() -> Telecom.asked.size() == 2);
        assertEquals(Arrays.asList("end", "answer"), Telecom.asked);

        LocationManager location = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // The count is taken first, so the single new request can only come from button 5.
        int asked = shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        // the band tells its functions (weather among them), as the app asks once it is authorised
        DupMainActivity.mService.getBandFunction();
        // Button 5 acts only once the band has reported weather support.
        until(() -> IBraceletplusSQLiteHelper.getInstance().getRunningData("FUNCTION_WEATHER", "").equals("true"));
        band.press(5);
        until(() -> shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size() == asked + 1);

        // 16, 32 and 64 become the media keys 85 (play/pause), 87 (next) and 88 (previous). For
        // 16, one player gets 126 (play) instead.
        band.press(16);
        band.press(32);
        band.press(64);
        List<String> keys = new ArrayList<>();
        until(() -> {
            keys.clear();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only ACTION_DOWN is counted, which gives one entry for each send.
                if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key.getAction() == KeyEvent.ACTION_DOWN) {
                    keys.add(sent.getPackage() + " " + key.getKeyCode());
                }
            }
            // 3 presses × 4 targets each (no package, then three players) = 12.
            return keys.size() == 12;
        });
        assertEquals(Arrays.asList("null 85", "com.kugou.android 126", "com.tencent.qqmusic 85", "com.netease.cloudmusic 85",
                "null 87", "com.kugou.android 87", "com.tencent.qqmusic 87", "com.netease.cloudmusic 87",
                "null 88", "com.kugou.android 88", "com.tencent.qqmusic 88", "com.netease.cloudmusic 88"), keys);
    }

    @Test
    public void losingTheBandWithAntiLostOnPlaysTheNotificationSound() {
        // The alarm has to play the default notification sound.
        DataSource sound = DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI);
        // 500 ms long with no preparation delay, so the player can start.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
        // a ringtone plays only while its stream, the ringer's, is audible
        ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        band.goAway();
        AppHost.idle(1000);
        // With anti-lost off, losing the band plays nothing.
        assertTrue(players.isEmpty());
        // the service reconnects the band when it is back in range
        until(band::isConnected);

        // The click turns anti-lost on.
        Robolectric.buildActivity(SettingMoreActivity.class).setup().get().findViewById(R.id.sLost).performClick();
        band.goAway();
        until(() -> players.stream().anyMatch(p -> sound.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
    }
}
