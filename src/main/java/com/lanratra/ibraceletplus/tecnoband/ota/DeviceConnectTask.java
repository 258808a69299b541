package com.lanratra.ibraceletplus.tecnoband.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lanratra.ibraceletplus.tecnoband.R;

/**
 * Connects to the band in update mode and turns its GATT events into the broadcasts the update
 * screen passes on to the manager: the connection state, UPGRADE_PROCEEDING once the update
 * service is found, then BluetoothGattUpdate steps (2 notifications on, 3 image bytes written,
 * 4 the band's answer in "value"). Callers take the connection in onProgressUpdate.
 */
public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {
	private static final String TAG = "DeviceConnectTask";

	private final Context context;
	private final BluetoothDevice device;
	private final BluetoothManager bluetoothManager;

	public DeviceConnectTask(Context context, BluetoothDevice device, BluetoothManager bluetoothManager) {
		this.context = context;
		this.device = device;
		this.bluetoothManager = bluetoothManager;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.i(TAG, "connect " + device.getAddress());
		BluetoothGatt gatt = device.connectGatt(context, false, callback);
		publishProgress(gatt);
		return gatt != null;
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.i(TAG, "state " + newState + " status " + status);
			Intent intent = new Intent("ConnectionState");
			intent.putExtra("state", newState);
			context.sendBroadcast(intent);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt.close();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(Uuid.UPDATE_SERVICE) != null) {
				// handed over again, so the caller has it before the update starts
				publishProgress(gatt);
				context.sendBroadcast(new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING"));
			} else {
				bluetoothManager.sendError(context.getString(R.string.ota_error_no_service));
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			bluetoothManager.sendStep(2, null);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (Uuid.UPDATE_DATA.equals(characteristic.getUuid())) {
				bluetoothManager.sendStep(3, null);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			bluetoothManager.sendStep(4, characteristic.getValue().clone());
		}
	};
}
