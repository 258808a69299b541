package com.lanratra.ibraceletplus.tecnoband.ota;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * A firmware image read from a file, cut into blocks of fileBlockSize bytes for the band.
 */
public class File {
	private final byte[] bytes;
	/**
	 * Can be changed with setFileBlockSize before the update. PREPARE sends it as two bytes.
	 */
	private int fileBlockSize = 240;

	private File(byte[] bytes) {
		this.bytes = bytes;
	}

	public static File getByFileName(String fileName) throws IOException {
		java.io.File file = new java.io.File(fileName);
		// The whole image is held in memory, and its length is cast to int.
		byte[] bytes = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		return new File(bytes);
	}

	public void setFileBlockSize(int fileBlockSize) {
		this.fileBlockSize = fileBlockSize;
	}

	public int getFileBlockSize() {
		return fileBlockSize;
	}

	public int getSize() {
		return bytes.length;
	}

	public int getNumberOfBlocks() {
		// Rounds up: 1000 bytes in 240-byte blocks gives (1000 + 239) / 240 = 5, and the last
		// block holds 40.
		return (bytes.length + fileBlockSize - 1) / fileBlockSize;
	}

	public byte[] getBlock(int index) {
		int from = index * fileBlockSize;
		// The last block may be short: block 4 of that 1000-byte image is bytes 960 to 999.
		return Arrays.copyOfRange(bytes, from, Math.min(from + fileBlockSize, bytes.length));
	}

	/** CRC-32 of the whole image, which the band checks what it received against. */
	public long getCrc() {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}
}
