package com.lanratra.ibraceletplus.tecnoband.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * What a firmware update needs: the band in update mode, the image and where the band keeps it,
 * and the broadcasts that report the update. The steps are the subclass's.
 */
public abstract class BluetoothManager {
	protected static final String TAG = "BluetoothManager";

	protected final Context context;
	private BluetoothDevice device;
	private File file;
	/**
	 * memoryType goes out as two bytes, low first. Only the low byte of each GPIO is sent.
	 */
	protected int memoryType;
	protected int csGpio, misoGpio, mosiGpio, sckGpio;

	public BluetoothManager(Context context) {
		this.context = context;
	}

	/** Takes the next step on a BluetoothGattUpdate broadcast (extra "step"). */
	public abstract void processStep(Intent intent);

	/** Tells the band to restart from its firmware. */
	public abstract void sendRebootSignal();

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setMemoryType(int memoryType) {
		this.memoryType = memoryType;
	}

	public void setCS_GPIO(int gpio) {
		csGpio = gpio;
	}

	public void setMISO_GPIO(int gpio) {
		misoGpio = gpio;
	}

	public void setMOSI_GPIO(int gpio) {
		mosiGpio = gpio;
	}

	public void setSCK_GPIO(int gpio) {
		sckGpio = gpio;
	}

	/**
	 * Package-private so DeviceConnectTask can report GATT events as steps. The value extra is put
	 * even when null; step 4 carries the band's answer in it.
	 */
	void sendStep(int step, byte[] value) {
		Intent intent = new Intent("BluetoothGattUpdate");
		intent.putExtra("step", step);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	protected void sendProgress(int progress) {
		Intent intent = new Intent("ProgressUpdate");
		intent.putExtra("progress", progress);
		context.sendBroadcast(intent);
	}

	protected void sendSuccess() {
		context.sendBroadcast(new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS"));
	}

	void sendError(String error) {
		Intent intent = new Intent("tecnobandACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
		intent.putExtra("error", error);
		context.sendBroadcast(intent);
	}

	/**
	 * Looked up each time on the shared connection. This needs the connection set and the update
	 * service present, which DeviceConnectTask checks before UPGRADE_PROCEEDING.
	 */
	private BluetoothGattCharacteristic characteristic(UUID uuid) {
		return BluetoothGattSingleton.getGatt().getService(Uuid.UPDATE_SERVICE).getCharacteristic(uuid);
	}

	/**
	 * Only starts the write. Its completion arrives in onCharacteristicWrite, which
	 * DeviceConnectTask reports as step 3 for UPDATE_DATA.
	 */
	protected void write(UUID uuid, byte[] value) {
		BluetoothGattCharacteristic characteristic = characteristic(uuid);
		characteristic.setValue(value);
		BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
	}

	/**
	 * Both parts are needed. The local flag lets Android deliver onCharacteristicChanged, and the
	 * CLIENT_CONFIG write asks the band to notify. That write's callback becomes step 2.
	 */
	protected void enableNotifications(UUID uuid) {
		BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
		BluetoothGattCharacteristic characteristic = characteristic(uuid);
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Uuid.CLIENT_CONFIG);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(descriptor);
	}
}
