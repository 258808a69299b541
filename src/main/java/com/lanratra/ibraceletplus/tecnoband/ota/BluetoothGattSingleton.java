package com.lanratra.ibraceletplus.tecnoband.ota;

import android.bluetooth.BluetoothGatt;

/**
 * The GATT connection to the band in update mode, shared by the connect task and the manager.
 */
public class BluetoothGattSingleton {
	/**
	 * Null until DeviceConnectTask finds the update service. The manager's reads and writes assume
	 * it is set by then.
	 */
	private static BluetoothGatt gatt = null;

	public static BluetoothGatt getGatt() {
		return gatt;
	}

	public static void setGatt(BluetoothGatt gatt) {
		BluetoothGattSingleton.gatt = gatt;
	}
}
