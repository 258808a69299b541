package com.lanratra.ibraceletplus.tecnoband.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;

import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.IServiceCallback;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import band.Bracelet;
import server.VendorServer;

/**
 * The firmware update as OtaActivity drives it: the band is put in update mode through the BLE
 * service, found by a scan under its update-mode name, connected with DeviceConnectTask, and the
 * manager sends the image while the broadcasts report it; then the band restarts. The SDK licence
 * check has no passing answer here, so the test sets the service's authResult to 200 itself.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateTest {
	private static final String ACTION = "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_";
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private final List<String> broadcasts = new ArrayList<>();
	private Bracelet band;
	private ServiceController<BluetoothLeService> controller;
	private IRemoteService remote;
	private BluetoothManager bluetoothManager;
	private String firmwarePath;

	/** OtaActivity's receiver: PROCEEDING sets up the image as startUpdate does, steps go to the manager. */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("BluetoothGattUpdate")) {
				bluetoothManager.processStep(intent);
				return;
			}
			broadcasts.add(action.replace(ACTION, "") + (intent.hasExtra("progress") ? " " + intent.getIntExtra("progress", 0) : "")
					+ (intent.hasExtra("error") ? " " + intent.getStringExtra("error") : ""));
			if (action.equals(ACTION + "PROCEEDING")) {
				try {
					bluetoothManager.setFile(File.getByFileName(firmwarePath));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				bluetoothManager.setMemoryType(0x0003);
				bluetoothManager.getFile().setFileBlockSize(240);
				bluetoothManager.setCS_GPIO(3);
				bluetoothManager.setMISO_GPIO(5);
				bluetoothManager.setMOSI_GPIO(6);
				bluetoothManager.setSCK_GPIO(0);
				app.sendBroadcast(new Intent("BluetoothGattUpdate").putExtra("step", 1));
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		band = new Bracelet(app);
		controller = Robolectric.buildService(BluetoothLeService.class).create();
		remote = IRemoteService.Stub.asInterface(controller.get().onBind(new Intent()));
		Binder binder = new Binder();
		remote.registerCallback((IServiceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{IServiceCallback.class}, (proxy, method, args) -> {
					if (method.getName().equals("asBinder")) {
						return binder;
					}
					StringBuilder call = new StringBuilder(method.getName());
					for (Object arg : args == null ? new Object[0] : args) {
						call.append(' ').append(arg);
					}
					calls.add(call.toString());
					return null;
				}));
		// the licence check, passed by the test itself
		ReflectionHelpers.setField(controller.get(), "authResult", 200);
		IntentFilter filter = new IntentFilter("BluetoothGattUpdate");
		for (String action : new String[]{"PROCEEDING", "SUCCESS", "ERROR"}) {
			filter.addAction(ACTION + action);
		}
		filter.addAction("ProgressUpdate");
		app.registerReceiver(receiver, filter);
		bluetoothManager = new SuotaManager(app);
		firmwarePath = SysUtil.createSDCardDir("/TECNOBand/firmware") + "/firmware.bin";
	}

	@After
	public void tearDown() {
		app.unregisterReceiver(receiver);
		controller.destroy();
	}

	private void await(String what, BooleanSupplier done) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end) {
				fail("no " + what + " after " + broadcasts + " " + calls);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void awaitCall(String call) {
		await(call, () -> calls.stream().anyMatch(c -> c.startsWith(call)));
	}

	/** Sends the image as OtaActivity does, reboots the band, reconnects and returns its device info. */
	private String update(byte[] image) throws Exception {
		try (FileOutputStream out = new FileOutputStream(firmwarePath)) {
			out.write(image);
		}
		remote.connectBt(Bracelet.NAME, Bracelet.ADDRESS);
		awaitCall("onConnectStateChanged 2");
		remote.setDeviceMode(1);
		awaitCall("onSetDeviceMode 1");
		remote.disconnectBt(false);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		List<BluetoothDevice> found = new ArrayList<>();
		BluetoothAdapter.LeScanCallback scan = (device, rssi, record) -> {
			if (!Uuid.parseFromAdvertisementData(record).isEmpty()
					&& Bracelet.ADDRESS.replace(":", "").equalsIgnoreCase(device.getName())) {
				found.add(device);
			}
		};
		adapter.startLeScan(scan);
		await("update-mode band", () -> !found.isEmpty());
		adapter.stopLeScan(scan);

		bluetoothManager.setDevice(found.get(0));
		new DeviceConnectTask(app, bluetoothManager.getDevice(), bluetoothManager) {
			@Override
			protected void onProgressUpdate(BluetoothGatt... values) {
				BluetoothGattSingleton.setGatt(values[0]);
			}
		}.execute();
		await("update end", () -> broadcasts.stream().anyMatch(b -> b.startsWith("SUCCESS") || b.startsWith("ERROR")));

		bluetoothManager.sendRebootSignal();
		calls.clear();
		remote.connectBt(Bracelet.NAME, Bracelet.ADDRESS);
		awaitCall("onConnectStateChanged 2");
		remote.getDeviceInfo();
		awaitCall("onGetDeviceInfo");
		return calls.stream().filter(c -> c.startsWith("onGetDeviceInfo")).findFirst().get();
	}

	@Test
	public void theImageGoesBlockByBlockAndTheBandRestartsWithTheNewVersion() throws Exception {
		String info = update(VendorServer.firmwareImage("B10B0001V102"));
		// 4096 bytes in 18 blocks of 240: the progress of each, then success
		assertEquals(20, broadcasts.size());
		assertEquals("[PROCEEDING, ProgressUpdate 5]", broadcasts.subList(0, 2).toString());
		assertEquals("[ProgressUpdate 100, SUCCESS]", broadcasts.subList(18, 20).toString());
		assertEquals("onGetDeviceInfo 102 C47C8D6A102B B10B 0001 1", info);
	}

	@Test
	public void aBrokenImageIsRefusedAndTheBandKeepsItsVersion() throws Exception {
		byte[] image = VendorServer.firmwareImage("B10B0001V102");
		image[10] = '?';
		String info = update(image);
		assertEquals("ERROR " + app.getString(com.lanratra.ibraceletplus.tecnoband.R.string.ota_error_wrong_image),
				broadcasts.get(broadcasts.size() - 1));
		assertTrue(broadcasts.contains("ProgressUpdate 100"));
		assertEquals("onGetDeviceInfo 101 C47C8D6A102B B10B 0001 1", info);
	}
}
