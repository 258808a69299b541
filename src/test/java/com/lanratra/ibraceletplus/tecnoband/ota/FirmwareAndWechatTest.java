package com.lanratra.ibraceletplus.tecnoband.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.AppHost;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.theme.dup.SettingMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import band.Bracelet;
import server.VendorServer;

/**
 * Issue 13 from the app, as the user reaches it: the firmware update (the forced one a battery
 * report brings up, and the one asked for in More settings) and the WeChat sport binding, with
 * the stand-in bracelet and the server stand-in. The SDK's licence check has no passing answer
 * here, so the test sets authResult to 200 itself; the band connects before the server stand-in
 * is up, so gear_auth (which it always refuses) gets no answer and the link stays.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAndWechatTest {
	/**
	 * The model part of the version text; the screens show it with the version run on, as MODEL +
	 * "V102".
	 */
	private static final String MODEL = "B10B0001";
	private final Application app = RuntimeEnvironment.getApplication();
	private Bracelet band;
	private VendorServer server;
	private DupMainActivity main;
	/** The longest the UI thread was held in one step of the looper, in ns. */
	private long longestStep;

	@Before
	public void setUp() throws Exception {
		band = new Bracelet(app);
		main = AppHost.startConnecting().get();
		until("connection", band::isConnected);
		AppHost.idle(1000);
		// Started only after the link has settled for a second, so gear_auth at connection goes
		// unanswered and the band stays connected.
		server = VendorServer.start();
	}

	@After
	public void tearDown() {
		// Stops whichever server is current; the first test stops and restarts it, so this may be
		// the second one.
		server.stop();
	}

	/** Runs the main looper until done, at most a minute of its clock. */
	private void until(String what, BooleanSupplier done) {
		// t counts looper milliseconds, 10 per step, so the wait fails after 6000 steps without
		// the condition.
		for (int t = 0; !done.getAsBoolean(); t += 10) {
			assertTrue("no " + what, t < 60000);
			long start = System.nanoTime();
			AppHost.idle(10);
			// Wall-clock time of one step, however long the looper work inside it took.
			longestStep = Math.max(longestStep, System.nanoTime() - start);
		}
	}

	private AlertDialog dialog(String message) {
		AlertDialog[] found = new AlertDialog[1];
		until("dialog " + message, () -> {
			// Every dialog shown so far is checked; one already dismissed is passed over, so an
			// earlier dialog with the same text is not taken.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView text = d.findViewById(android.R.id.message);
				if (d.isShowing() && text != null && text.getText().toString().equals(message)) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A row of More settings, and the screen it opens. */
	private Activity fromSettings(int row) throws Exception {
		SettingMoreActivity more = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();
		more.findViewById(row).performClick();
		return open(more);
	}

	/** The screen from started last (past its permission requests), opened as the phone would. */
	@SuppressWarnings("unchecked")
	private Activity open(Activity from) throws Exception {
		AppHost.idle(100);
		Intent intent;
		// Started intents with no component, as permission requests are, are passed over until one
		// names a screen.
		while ((intent = shadowOf(from).getNextStartedActivity()).getComponent() == null) {
		}
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		AppHost.top(screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String string(int id) {
		return app.getString(id);
	}

	@Test
	public void aBatteryReportBringsTheForcedUpdateAndTheBandRestartsWithIt() throws Exception {
		// Marks the update for this model as forced; the update screen then has no back button.
		server.force.put(MODEL, 1);
		// the band reports its battery (no screen asks for it: the test asks through the SDK)
		DupMainActivity.mService.getDeviceBatery();
		// The forced offer has a space before the version; the one asked for from More settings
		// has none.
		dialog(string(R.string.action_new_firmware_message_fmt) + " V102").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OtaActivity ota = (OtaActivity) open(main);
		assertEquals(View.INVISIBLE, ota.findViewById(R.id.ivBack).getVisibility());

		// nothing asked: download, update mode, the band found by its update-mode name, the image;
		// the UI thread is timed from here (the steps before include a cold JVM's first dialog)
		longestStep = 0;
		// Distinct progress values only: 19 of them, 100 among them, however often they are
		// polled.
		Set<Integer> progress = new TreeSet<>();
		until("update", () -> {
			progress.add(ota.pbOta.getProgress());
			return string(R.string.upgrade_new_firmware_version_success).equals(ota.tvMessage.getText().toString());
		});
		assertEquals(19, progress.size());
		assertTrue(progress.contains(100));
		// At most one second, 1000_000_000 ns, in any single step.
		assertTrue("UI thread held " + longestStep / 1000000 + " ms", longestStep < 1000_000_000L);
		// the band restarts and is connected again: behind gear_auth, with the server stand-in down meanwhile
		server.stop();
		dialog(string(R.string.upgrade_new_firmware_version_success)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// deviceType 102 is the version the band now reports, as V102 below shows.
		until("restart", () -> band.deviceType == 102 && isConnected());
		AppHost.idle(1000);
		// Up again after the reconnect, for the check from More settings.
		server = VendorServer.start();
		assertTrue(ota.isFinishing());

		// asked again from More settings: the band's new version, and nothing newer
		OtaActivity again = (OtaActivity) fromSettings(R.id.tvOta);
		again.bCheck.performClick();
		dialog(string(R.string.cur_firmware_version_is_newest));
		assertEquals(MODEL + "V102", again.tvDeviceVersion.getText().toString());
		assertEquals(MODEL + "V102", again.tvServerVersion.getText().toString());
	}

	@Test
	public void aFirmwareTheServerNoLongerHasIsNotInstalled() throws Exception {
		// a band on a two-digit version
		band.deviceType = 99;
		OtaActivity ota = (OtaActivity) fromSettings(R.id.tvOta);
		ota.bCheck.performClick();
		AlertDialog offer = dialog(string(R.string.action_new_firmware_message_fmt) + "V102");
		assertEquals(MODEL + "V99", ota.tvDeviceVersion.getText().toString());
		// meanwhile the server moved on to 103: the image it named is gone
		server.firmware.put(MODEL, 103);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("download error", () -> ota.tvMessage.getText().toString().equals(string(R.string.download_new_firmware_version_file_error)));
		assertEquals(string(R.string.download_new_firmware_version_file_error), ShadowToast.getTextOfLatestToast());
		// Five more seconds: the failed download neither drops the link nor changes the version.
		AppHost.idle(5000);
		assertTrue(band.isConnected());
		assertEquals(99, band.deviceType);
	}

	@Test
	public void theBandIsBoundToWechatAndBoundAgain() throws Exception {
		// The QR picture is written to DCIM, which is checked below.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity wechat = fromSettings(R.id.tvWechat);
		TextView tvDevice = wechat.findViewById(R.id.tvDevice);
		ImageView ivCode = wechat.findViewById(R.id.ivCode);

		// no network: the user is told, and the loader goes
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after this check.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		wechat.findViewById(R.id.bAuth).performClick();
		until("notice", () -> string(R.string.permission_network).equals(ShadowToast.getTextOfLatestToast()));
		until("loader gone", () -> !ShadowDialog.getLatestDialog().isShowing());
		// No request may still be running at the next click, or its late answer would land in the
		// next round.
		until("request thread ended", FirmwareAndWechatTest::requestThreadEnded);
		shadowOf(connectivity).setActiveNetworkInfo(network);

		String before = null;
		// Round 0 binds afresh; round 1 finds the band bound and asks first.
		for (int round = 0; round < 2; round++) {
			wechat.findViewById(R.id.bAuth).performClick();
			if (round == 1) {
				// bound already (existflag): the user is asked and binds anew
				dialog(string(R.string.wechat_retry)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			// A copy for the lambda: the binding waited for must differ from the last round's.
			String old = before;
			// The id from its fourth character on, underscores dropped, is the first 18 bytes of
			// deviceCode in hex: 36 digits.
			until("binding", () -> server.wxDevices.containsKey(Bracelet.ADDRESS)
					&& !server.wxDevices.get(Bracelet.ADDRESS)[0].equals(old) && hex(band.deviceCode, 18)
					.equals(server.wxDevices.get(Bracelet.ADDRESS)[0].substring(3).replace("_", "")));
			String[] device = server.wxDevices.get(Bracelet.ADDRESS);
			// device[1] is the text the server gave; the picture must decode to it.
			until("QR code", () -> ivCode.getDrawable() != null && device[1].equals(qr(ivCode)));
			assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					Bracelet.ADDRESS.replace(":", "") + "_wechat.png").length() > 0);
			wechat.findViewById(R.id.ivDevice).performClick();
			// The label shows 14 bytes of the code: 28 hex digits.
			until("device code", () -> tvDevice.getText().toString().equals("Device " + hex(band.deviceCode, 14)));
			before = device[0];
		}

		// the band out of reach: the user is told, and the loader goes
		band.goAway();
		until("link lost", () -> !isConnected());
		wechat.findViewById(R.id.bAuth).performClick();
		until("notice", () -> string(R.string.state_disconnected).equals(ShadowToast.getTextOfLatestToast()));
		until("loader gone", () -> !ShadowDialog.getLatestDialog().isShowing());
		until("request thread ended", FirmwareAndWechatTest::requestThreadEnded);
	}

	/** Whether no thread is left in the WeChat screen's request. */
	private static boolean requestThreadEnded() {
		// Any thread with a createQrcode frame anywhere on its stack counts as still in the
		// request.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getMethodName().equals("createQrcode")) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isConnected() {
		try {
			return DupMainActivity.mService.isConnectBt();
		} catch (RemoteException e) {
			// A binder failure fails the test.
			throw new AssertionError(e);
		}
	}

	/**
	 * Two lower-case digits per byte; a negative byte prints unsigned, -1 as ff. length must not
	 * exceed the array's.
	 */
	private static String hex(byte[] bytes, int length) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(String.format("%02x", bytes[i]));
		}
		return text.toString();
	}

	private static String qr(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// ARGB pixels row after row, one width per row.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
					// the picture is the code alone, as drawn: read so, it reads for every ticket
					Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		} catch (Exception e) {
			// The error's text instead of a throw, so a picture not yet readable just fails the
			// comparison and the wait goes on.
			return e.toString();
		}
	}
}
