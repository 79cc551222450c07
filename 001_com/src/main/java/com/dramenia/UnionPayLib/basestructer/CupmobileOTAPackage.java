/*
 * Frames a session key ID and a payload for over-the-air exchange and parses such frames back. The
 * frame layout is the START byte, a 4-byte session key ID, a 4-byte BCD payload length, the
 * payload, one XOR check byte over everything before it, and the END byte. toByteArray writes this
 * layout, and buildCupmobileOTAPackage checks each part and throws exception code 1 on any
 * mismatch.
 */
package com.dramenia.UnionPayLib.basestructer;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class CupmobileOTAPackage {

	public static final int SESSIONKEYID_BYTES = 4;
    public static final int DATALEN_BYTES=4;
	public static final byte START = 0x02;
	public static final byte END = 0x03;

	private byte[] mSessionKeyID;
	private int mDataLength;
	private byte[] mData;

	/**
	 * Creates a <code>CupmobileOTAPackage</code> .
	 * 
	 * @param sessionKeyID
	 *            session key ID
	 * @param data
	 *            byte data
	 * @throws UnionPayPaymentException
	 */
	public CupmobileOTAPackage(byte[] sessionKeyID, byte[] data)
			throws UnionPayPaymentException {
		// Only a key ID of exactly four bytes is accepted; the data length is always taken from
		// the payload itself.
		if (sessionKeyID.length != SESSIONKEYID_BYTES) {
			throw new UnionPayPaymentException(1);
		}
		mSessionKeyID = sessionKeyID;
		mDataLength = data.length;
		mData = data;
	}

	/**
	 * build Cupmobile OTA Package.
	 * 
	 * @param readData
	 *            read data
	 * @return cupmobile OTA Package
	 * @throws UnionPayPaymentException
	 * @throws IOException
	 */
	public static CupmobileOTAPackage buildCupmobileOTAPackage(byte[] readData)
			throws UnionPayPaymentException, IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(readData);
		DataInputStream din = new DataInputStream(bin);

		// Empty input makes readByte throw EOFException instead of the payment exception.
		if (din.readByte() != START)
			throw new UnionPayPaymentException(1);

		byte[] sessonKeyId = new byte[SESSIONKEYID_BYTES];
		din.read(sessonKeyId);
		byte[] len = new byte[DATALEN_BYTES];
		din.read(len); 
		int dataLength;
		try {
			// The BCD bytes are read as decimal digits, e.g. 00 00 01 23 gives "00000123", which
			// is 123; a non-decimal nibble such as 0x1A causes NumberFormatException, which is
			// mapped to code 1.
			dataLength = getLength(len);
		} catch (NumberFormatException e) {
			throw new UnionPayPaymentException(1);
		}
		// The length must fit in the bytes left, which also ensures the payload read below is
		// filled completely.
		if (dataLength < 0 || dataLength > din.available())
			throw new UnionPayPaymentException(1);
		byte[] data = new byte[dataLength];
		din.read(data);
		// checklen counts the bytes consumed so far (1 + 4 + 4 + dataLength), so the check covers
		// START, key, length and payload.
		int checklen = readData.length - din.available();
		byte checkCode = din.readByte();
		if (checkCode != getVerifyCode(readData, checklen))
			throw new UnionPayPaymentException(1);

		// Any bytes after END are ignored.
		if (din.readByte() != END) {
			throw new UnionPayPaymentException(1);
		}

		return new CupmobileOTAPackage(sessonKeyId, data);
	}

	/**
	 * transfer OTA package to byte array.
	 * 
	 * @return OTA package byte array
	 * @throws IOException
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(START);
		bout.write(mSessionKeyID);
		
		bout.write(getBCDLength());
		if (mData != null && mData.length > 0) {
			bout.write(mData);
		}
		byte[] temp = bout.toByteArray();
		// The check byte is computed over the complete frame written so far, matching what the
		// parser recomputes.
		bout.write(getVerifyCode(temp, temp.length));
		bout.write(END);

		return bout.toByteArray();
	}

	private byte[] getBCDLength() {
		byte[] ret = new byte[4];
		// Packs two decimal digits per byte, e.g. length 1234 gives 00 00 12 34; only the lowest
		// eight decimal digits are encoded.
		ret[0] = (byte) ((mDataLength / 10000000 % 10 << 4) | (mDataLength / 1000000 % 10));
		ret[1] = (byte) ((mDataLength / 100000 % 10 << 4) | (mDataLength / 10000 % 10));
		ret[2] = (byte) ((mDataLength / 1000 % 10 << 4) | (mDataLength / 100 % 10));
		ret[3] = (byte) ((mDataLength / 10 % 10 << 4) | (mDataLength % 10));

		return ret;
	}

	private static int getLength(byte[] bcd) {
		String temp = StringEncode.hexEncode(bcd);
		return Integer.valueOf(temp);
	}

	/**
	 * XOR of the first length bytes, e.g. 0x02 ^ 0x01 = 0x03; a length of zero gives 0.
	 */
	private static byte getVerifyCode(byte[] data, int length) {
		byte temp = 0;
		for (int i = 0; i < length; i++) {
			temp ^= data[i];
		}
		return temp;
	}

	/**
	 * Get session ID key.
	 */
	public byte[] getSessionKeyID() {
		return mSessionKeyID;
	}

	public byte[] getData() {
		return mData;
	}

}
