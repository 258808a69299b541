package com.lanratra.ibraceletplus.tecnoband.ota;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanratra.ibraceletplus.tecnoband.R;

import java.util.Arrays;

/**
 * Software update over the air, on the band's update service: step 1 switches the answers on,
 * step 2 tells the band where the image goes (memory type and SPI pins), its size and block
 * size, then each block goes in writes of at most 20 bytes, the band confirms it whole, and at
 * the end it checks the image against its length and CRC-32 and its version text.
 */
public class SuotaManager extends BluetoothManager {
	/** Commands written to UPDATE_CONTROL; the band answers each but the reboot with [command, status]. */
	public static final int PREPARE = 0x01, BLOCK = 0x02, FINISH = 0x03, REBOOT = 0x04;
	/** The band's answers: taken, the image came damaged, the image is not for this band. */
	public static final int STATUS_OK = 0, STATUS_DAMAGED = 1, STATUS_WRONG_IMAGE = 2;
	private static final int CHUNK = 20;

	/**
	 * block is the index being sent and offset is the bytes of it already written. Both reset at
	 * step 1.
	 */
	private int block;
	private int offset;

	public SuotaManager(Context context) {
		super(context);
	}

	@Override
	public void processStep(Intent intent) {
		int step = intent.getIntExtra("step", -1);
		switch (step) {
			case 1:
				block = 0;
				offset = 0;
				enableNotifications(Uuid.UPDATE_CONTROL);
				break;
			case 2: {
				File file = getFile();
				int size = file.getSize(), blockSize = file.getFileBlockSize();
				// Thirteen bytes, multi-byte fields low byte first. A 1000-byte image goes as E8
				// 03 00 00, and block size 240 as F0 00.
				write(Uuid.UPDATE_CONTROL, new byte[]{PREPARE, (byte) memoryType, (byte) (memoryType >> 8),
						(byte) csGpio, (byte) misoGpio, (byte) mosiGpio, (byte) sckGpio,
						(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24),
						(byte) blockSize, (byte) (blockSize >> 8)});
			}
			break;
			case 3:
				sendChunk();
				break;
			case 4:
				onAnswer(intent.getByteArrayExtra("value"));
				break;
		}
	}

	/** The next bytes of the block; after its last the band confirms the block. */
	private void sendChunk() {
		byte[] data = getFile().getBlock(block);
		// Once the block is fully written this does nothing. The next chunk waits for the band's
		// BLOCK answer.
		if (offset < data.length) {
			// A 240-byte block goes as 12 writes of 20; a 40-byte last block goes as 20 and 20.
			int end = Math.min(offset + CHUNK, data.length);
			byte[] chunk = Arrays.copyOfRange(data, offset, end);
			offset = end;
			write(Uuid.UPDATE_DATA, chunk);
		}
	}

	private void onAnswer(byte[] value) {
		Log.i(TAG, "answer " + value[0] + " status " + value[1] + " block " + block);
		// Any status but OK stops the update. Only WRONG_IMAGE has its own message; every other
		// status is reported as damaged.
		if (value[1] != STATUS_OK) {
			sendError(context.getString(value[1] == STATUS_WRONG_IMAGE
					? R.string.ota_error_wrong_image : R.string.ota_error_damaged));
			return;
		}
		switch (value[0]) {
			case PREPARE:
				sendChunk();
				break;
			case BLOCK:
				block++;
				offset = 0;
				// Whole percent after each confirmed block: 3 of 5 blocks gives 60.
				sendProgress(block * 100 / getFile().getNumberOfBlocks());
				if (block < getFile().getNumberOfBlocks()) {
					sendChunk();
				} else {
					long crc = getFile().getCrc();
					// The CRC goes as four bytes, low first.
					write(Uuid.UPDATE_CONTROL, new byte[]{FINISH, (byte) crc, (byte) (crc >> 8), (byte) (crc >> 16),
							(byte) (crc >> 24)});
				}
				break;
			case FINISH:
				sendSuccess();
				break;
		}
	}

	@Override
	public void sendRebootSignal() {
		// The band sends no answer to this one.
		write(Uuid.UPDATE_CONTROL, new byte[]{REBOOT});
	}
}
