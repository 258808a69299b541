/*
 * Drives an over-the-air firmware upgrade of the paired band as a chain of broadcasts, each
 * handled as one step by mUpdateReceiver. A check asks the main service for the device version.
 * The reply starts a background HTTP request, whose JSON becomes a server-version broadcast. If
 * the server version is newer, or bUpgrade is set, the firmware is downloaded into the firmware
 * directory. After the download the band gets setDeviceMode(1), is disconnected and is found again
 * by a scan; the match goes to bluetoothManager, and BluetoothGattUpdate and ProgressUpdate
 * broadcasts carry the transfer until a success or error dialog reboots, reconnects and closes the
 * screen.
 */
package com.lanratra.ibraceletplus.tecnoband.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.tecnoband.BaseActivity;
import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.main.DupMainActivity;
import com.lanratra.ibraceletplus.tecnoband.util.DownloadFile;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogLoading;
import com.lanratra.ibraceletplus.tecnoband.widget.DialogPicker;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaActivity extends BaseActivity {

	@BindView(R.id.tvDeviceVersion)
	TextView tvDeviceVersion;
	@BindView(R.id.tvServerVersion)
	TextView tvServerVersion;
	@BindView(R.id.tvMessage)
	TextView tvMessage;
	@BindView(R.id.pbOta)
	ProgressBar pbOta;
	@BindView(R.id.bCheck)
	Button bCheck;

	private DialogLoading dl;
	/**
	 * Created in initData as a SuotaManager; it holds the target device, the firmware file and the
	 * transfer settings, and processStep advances the transfer.
	 */
	public BluetoothManager bluetoothManager = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Device found by the scan after the download; it stays null until onLeScan matches, and
	 * startOtaService reads it.
	 */
	private BluetoothDevice bd = null;
	/**
	 * When set, the upgrade goes ahead even if the server version is not newer, and the scan may
	 * also match by the stored device name.
	 */
	private boolean bUpgrade = false;
	/**
	 * Taken from the optional boolean extra auto; when true the check starts by itself, the
	 * upgrade prompt is skipped and the back key is ignored.
	 */
	private boolean bAuto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ota);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initData();
		initView();
	}

	private void initData() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		bluetoothManager = new SuotaManager(this);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter the screen closes, but onCreate still goes on to initView, so the
		// receiver is registered and later unregistered in onDestroy.
		if (mBluetoothAdapter == null) {
			Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Check if Bluetooth is enabled
		if (!mBluetoothAdapter.isEnabled()) {
			final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// A negative request code means no result is delivered back, so nothing here waits for
			// the user's choice.
			startActivityForResult(enableIntent, -1);
		}
		if (getIntent().hasExtra("auto")) {
			bAuto = getIntent().getBooleanExtra("auto", false);
		}
	}

	@OnClick(R.id.bCheck)
	void OnClickbCheck() {
		// firmwareUpgradeHandler dismisses this dialog once the server reply is handled; if
		// getDeviceInfo throws, the dialog stays up.
		dl.show();
		setText(getString(R.string.check_new_version));
		try {
			// The receiver's DEVICE_FIRMWARE_VERSION case continues the check once that broadcast
			// arrives.
			DupMainActivity.mService.getDeviceInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// Each action added here is one step of the upgrade and has a case in mUpdateReceiver; the
		// receiver is registered before the automatic OnClickbCheck below, so no reply arrives
		// unheard.
		IntentFilter filter = new IntentFilter();
		filter.addAction("tecnobandACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");

		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
		filter.addAction("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");

		filter.addAction("BluetoothGattUpdate");
		filter.addAction("ProgressUpdate");
		filter.addAction("ConnectionState");
		registerReceiver(mUpdateReceiver, filter);
		// The nickname holds the device firmware version, as stored by the DEVICE_FIRMWARE_VERSION
		// case.
		tvDeviceVersion.setText(bleDeviceItem.getNickname());
		// dl has to exist before OnClickbCheck, which shows it.
		dl = new DialogLoading(this);
		if (bAuto) {
			findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
			OnClickbCheck();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so in auto mode
		// back does not close the screen.
		if (bAuto && keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(mUpdateReceiver);
		super.onDestroy();
	}

	public void startOtaService() {
		String directory = SysUtil.createSDCardDir("/TECNOBand/firmware");
		String path = directory + "/firmware.bin";
		java.io.File file = new java.io.File(path);
		// If the downloaded firmware file is missing, this returns without a word and the upgrade
		// chain goes no further.
		if (!file.exists())
			return;

		bluetoothManager.setDevice(bd);
		iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", bd.getAddress());
		iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", bleDeviceItem.getBleDeviceAddress());
		iBraceletplusHelper.addRunningData("OTA_LAST_NAME", bd.getName());
		iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "0");
		// Connects to the device set just above; each BluetoothGatt the task publishes is stored
		// in BluetoothGattSingleton.
		new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager) {

			@Override
			protected void onProgressUpdate(BluetoothGatt... values) {
				BluetoothGattSingleton.setGatt(values[0]);
			}
		}.execute();
	}

	private void startUpdate() {
		try {
			// An IOException is only logged; the settings below are still applied.
			bluetoothManager.setFile(File.getByFileName(SysUtil.createSDCardDir("/TECNOBand/firmware") + "/firmware.bin"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		bluetoothManager.setMemoryType(0x0003);

		bluetoothManager.getFile().setFileBlockSize(240);

		// Pass GPIO values to bluetoothManager
		bluetoothManager.setCS_GPIO(3); // CS
		bluetoothManager.setMISO_GPIO(5); // MISO
		bluetoothManager.setMOSI_GPIO(6); // MOSI
		bluetoothManager.setSCK_GPIO(0); // SCK

		Intent intent = new Intent();
		// The BluetoothGattUpdate case hands this step 1 to bluetoothManager.processStep.
		intent.setAction("BluetoothGattUpdate");
		intent.putExtra("step", 1);
		sendBroadcast(intent);
	}

	/**
	 * 下载固件文件
	 */
	private void downloadFirmware(String url) {
		String directory = SysUtil.createSDCardDir("/TECNOBand/firmware");
		// An empty directory path skips the download, yet the check button is still hidden below.
		if (directory.length() != 0) {
			String path = directory + "/firmware.bin";
			// DownloadFile gets DOWNLOAD_START as its action; that case reads the code extra,
			// where "200" means success.
			new DownloadFile(this, url, path, "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START").execute();
			setText(getString(R.string.download_new_firmware_version_file_proceeding));
		}
		bCheck.setVisibility(View.GONE);
	}

	private void startDeviceScan() {
		// bScan guards stopDeviceScan, so a stop after a match and the 10000 ms timeout never stop
		// the scan twice.
		bScan = true;
		setText(this.getResources().getString(R.string.state_connecting));
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				stopDeviceScan();
			}
		}, 10000);
	}

	private void stopDeviceScan() {
		if (bScan) {
			bScan = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Scan results come in off the UI thread, so the work is moved onto it before tvMessage is
	 * touched.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
					@Override
					public void onLeScan(final BluetoothDevice btDevice, int rssi,
										 final byte[] scanRecord) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The loop body never uses uuid: it runs only when the
								// advertisement lists at least one UUID, once for each until a
								// match breaks out.
								for (UUID uuid : Uuid.parseFromAdvertisementData(scanRecord)) {
									setText(getString(R.string.device_mac) + " : " + btDevice.getName());
									Log.i(TAG, btDevice.getName() + " " + btDevice.getAddress());
									// Matches when the name equals the stored address without
									// colons, ignoring case (AA:BB:CC:DD:EE:FF matches
									// aabbccddeeff), or, with bUpgrade set, when it equals the
									// stored device name.
									if ((btDevice.getName() != null
											&& btDevice.getName().equalsIgnoreCase(bleDeviceItem.getBleDeviceAddress().replace(":", "")))
											|| (bUpgrade && bleDeviceItem.getBleDeviceName().equals(btDevice.getName()))) {
										bd = btDevice;
										setText(getString(R.string.state_connected));
										stopDeviceScan();
										// The UPGRADE_START case then calls startOtaService with
										// bd already set.
										Intent intent = new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
										sendBroadcast(intent);
										break;
									}
								}
							}
						});
					}
			};

	private boolean bScan = false;

	/**
	 * Created with the activity, so messages are handled on the main thread and may touch dl; a
	 * reply that is empty or lacks updateInfo, versionCode or fwUrl is only logged, and dl is
	 * still dismissed.
	 */
	private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			Log.i(TAG, "upgrade result:" + result);
			try {
				JSONObject jo = new JSONObject(result);
				jo = jo.getJSONObject("updateInfo");
				// Both values must be JSON strings; any other type throws a ClassCastException,
				// which is caught below.
				String versionCode = (String) jo.get("versionCode");
				String fwUrl = (String) jo.get("fwUrl");
				Intent intent = new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
				intent.putExtra("versionCode", versionCode);
				intent.putExtra("fwUrl", fwUrl);
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dl.dismiss();
			}
			return true;
		}
	});

	private Runnable firmwareUpgradeRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread started by the DEVICE_FIRMWARE_VERSION case; the first 8
			// characters of the stored version fill the URL path, so a version shorter than 8
			// throws here.
			String result = firmwareUpgrade(bleDeviceItem.getNickname().substring(0,
	8));
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
			firmwareUpgradeHandler.sendMessage(msg);
		}
	};

	private String firmwareUpgrade(String mDeviceVersion) {
		String result = "";
		HttpClient client = new DefaultHttpClient();
		// A language containing zh picks the zh path and any other picks en; e.g. zh with ABCDEFGH
		// gives .../fwupdater/zh/ABCDEFGH/update.json.
		boolean isZh = Locale.getDefault().getLanguage().contains("zh");
		String urlZh = "http://download.firmware-host.example/apps/smartband/tecnoband/fwupdater/%1$s/%2$s/update.json";
		String lang = isZh ? "zh" : "en";
		urlZh = String.format(urlZh, lang, mDeviceVersion);
		HttpPost request = new HttpPost(urlZh);
		try {
			// On any failure the empty string is returned, and the handler's JSONObject then
			// throws.
			result = EntityUtils.toString(client.execute(request).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Call only on the UI thread, since it sets tvMessage.
	 */
	private void setText(String text) {
		Log.i(TAG, text);
		tvMessage.setText(text);
	}

	private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			switch (action) {
				case "tecnobandACTION_NOTIFY_DEVICE_FIRMWARE_VERSION": {
					// Reloads the device record before storing the reported version as its
					// nickname.
					bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
					String deviceVersion = intent.getStringExtra("version");
					//update firmware
					bleDeviceItem.setNickname(deviceVersion);
					tvDeviceVersion.setText(deviceVersion);
					// E.g. the 12-character ABCDEFGHV100 ends in V100 and sets bUpgrade; any other
					// length never does.
					if (deviceVersion.length() == 12 && deviceVersion.substring(8, 12).equals("V100")) {
						bUpgrade = true;
					}
					// The HTTP request runs on its own thread; firmwareUpgradeHandler brings the
					// reply back.
					new Thread(firmwareUpgradeRunnable).start();
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_VERSION": {
					String newVersion = intent.getStringExtra("versionCode");
					tvServerVersion.setText(newVersion);
					setText(getString(R.string.action_new_firmware_message_fmt) + newVersion);
					String compareNewVersion = newVersion;
					// For 12-character versions only the last four characters are compared, as
					// strings: V110 against V109 first differs at index 2, where '1' > '0', so the
					// server is newer and the upgrade is offered.
					if (newVersion.length() == 12)
						compareNewVersion = newVersion.substring(8, 12);
					String deviceVersion = bleDeviceItem.getNickname();
					if (deviceVersion.length() == 12) {
						deviceVersion = deviceVersion.substring(8, 12);
					}
					// An equal or older server version ends the check here unless bUpgrade forces
					// the upgrade.
					if (compareNewVersion.compareTo(deviceVersion) <= 0 && !bUpgrade) {
						setText(getString(R.string.cur_firmware_version_is_newest));
						DialogPicker dp = new DialogPicker(getActivity());
						dp.showDialog(getString(R.string.cur_firmware_version_is_newest), null, false);
						return;
					}
					final String url = intent.getStringExtra("fwUrl");
					if (bAuto) {
						downloadFirmware(url);
					} else {
						AlertDialog dialog = new AlertDialog.Builder(OtaActivity.this)
								.setMessage(getString(R.string.action_new_firmware_message_fmt) + compareNewVersion)
								.setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										downloadFirmware(url);
									}
								})
								.setNegativeButton(R.string.action_cancel, null).create();
						dialog.show();
						// getButton returns the buttons only after show(); BUTTON1 is the positive
						// upgrade button.
						dialog.getButton(AlertDialog.BUTTON1).setTextColor(getResources()
								.getColor(R.color.blue));
					}
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START": {
					String result = intent.getStringExtra("code");
					if (result.equals("200")) {
						setText(getString(R.string.download_new_firmware_version_file_success));
						try {
							// Sent before the 3000 ms delay, after which runnable broadcasts
							// DOWNLOAD_SUCCESS.
							DupMainActivity.mService.setDeviceMode(1);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						handler.postDelayed(runnable, 3000);
					} else {
						setText(getString(R.string.download_new_firmware_version_file_error));
						Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast
								.LENGTH_SHORT).show();
					}
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS": {
					// Cancels runnable if it is still pending, so it can't broadcast
					// DOWNLOAD_SUCCESS a second time.
					handler.removeCallbacks(runnable);
					dl.show();
					setText(getString(R.string.upgrade_new_firmware_version));
					// the band's 5 s to switch are waited for off the UI thread
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								// Timeline from this case: disconnect at 5 s, scan start and dl
								// dismissed at 25 s, and the scan stops itself by 35 s if nothing
								// matches.
								DupMainActivity.mService.disconnectBt(false);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										startDeviceScan();
										dl.dismiss();
									}
								}, 20000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 5000);
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START": {
					setText(getString(R.string.upgrade_new_firmware_version_proceed));
					startOtaService();
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING": {
					setText(getString(R.string.upgrade_new_firmware_version_proceed));
					// Sets up the transfer and feeds step 1 to processStep.
					startUpdate();
				}
				break;

				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS": {
					setText(getString(R.string.upgrade_new_firmware_version_success));
					bCheck.setVisibility(View.VISIBLE);
					DialogPicker dp = new DialogPicker(getActivity());
					dp.showDialog(getString(R.string.upgrade_new_firmware_version_success), new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Success and error dialogs end alike: a reboot signal, the main
								// service reconnects to the stored device, and the screen closes;
								// a RemoteException keeps it open.
								bluetoothManager.sendRebootSignal();
								DupMainActivity.mService.connectBt(bleDeviceItem.getBleDeviceName(), bleDeviceItem.getBleDeviceAddress());
								finish();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}, false);
				}
				break;
				case "tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR": {
					setText(getString(R.string.upgrade_new_firmware_version_failure));
					bCheck.setVisibility(View.VISIBLE);
					String error = intent.getStringExtra("error");
					DialogPicker dp = new DialogPicker(getActivity());
					dp.showDialog(error, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								bluetoothManager.sendRebootSignal();
								DupMainActivity.mService.connectBt(bleDeviceItem.getBleDeviceName(), bleDeviceItem.getBleDeviceAddress());
								finish();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}, false);
				}
				break;
				case "BluetoothGattUpdate":
					// Every transfer step comes back through this case to bluetoothManager.
					bluetoothManager.processStep(intent);
					break;
				case "ProgressUpdate":
					// A missing progress extra reads as 0; the value shows as a percent in
					// tvMessage and on pbOta.
					int progress = intent.getIntExtra("progress", 0);

					// Update the progressBar
					setText(getString(R.string.upgrade_new_firmware_version_proceed) + " : " + progress + "%");
					pbOta.setProgress(progress);
					break;
				case "ConnectionState":
					intent.getIntExtra("state", 0);
					break;
			}
		}
	};
	private Handler handler = new Handler();
	/**
	 * Posted 3000 ms after a 200 download result; its broadcast moves the chain on to the
	 * disconnect-and-scan stage.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			sendBroadcast(new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS"));
		}
	};

}
