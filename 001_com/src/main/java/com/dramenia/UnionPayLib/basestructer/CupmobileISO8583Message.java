package com.dramenia.UnionPayLib.basestructer;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Message layout: message type as hex-decoded bytes, then an 8-byte primary bitmap, then the field
 * data in the order it was added.
 */
public class CupmobileISO8583Message {

    public static final int BITMAP_BIT_LENGTH = 64;
    public static final int MESSAGE_TYPE_LEN = 2;
    public static final int DOMAIN_PRIMARYACCOUNTNUMBER = 2;
    public static final int DOMAIN_PROCESSING_CODE = 3;
    public static final int DOMAIN_ENTRYMODE = 22;
    public static final int DOMAIN_ICRELATEDDATA = 55;
    public static final int DOMAIN_CARD_SERIAL = 56;
    public static final int DOMAIN_SERVICEREQUEST = 60;
    public static final int DOMAIN_ICOPERATERESULT = 62;

    private String mMessageType;
    private byte[] mBitMap;
    private ByteArrayOutputStream mBout;

    /**
     * This class modeles cupmobile iso 8583 message.
     * 
     * @param messageType
     *            message type
     */
    public CupmobileISO8583Message(String messageType) {
        mMessageType = messageType;
        mBitMap = new byte[BITMAP_BIT_LENGTH / 8];
        mBout = new ByteArrayOutputStream();
    }

    /**
     * Add data to domain
     * 
     * @param domain
     *            domain ID
     * @param data
     *            that needs to be added
     * @throws UnionPayPaymentException
     * @throws IOException
     */
    public void addData(int domain, byte[] data)
            throws UnionPayPaymentException, IOException {
        if (domain < 1 || domain > BITMAP_BIT_LENGTH)
            throw new UnionPayPaymentException(2);

        domain -= 1;
        int row = domain / 8;
        int col = domain % 8;
        // Field 1 maps to the high bit of byte 0, and field 55 maps to byte 6 with mask 0x02.
        mBitMap[row] |= 1 << (7 - col);

        mBout.write(data);
    }

    /**
     * Add String data into the domain.
     * 
     * @param domain
     *            domain ID
     * @param data
     *            that needs to added
     * @throws UnionPayPaymentException
     * @throws IOException
     */
    public void addData(int domain, String data)
            throws UnionPayPaymentException, IOException {
        byte[] bData = data.getBytes("UTF-8");
        addData(domain, bData);
    }

    /**
     * transfer ISO8583 message into byte data.
     * 
     * @return byte array
     * @throws IOException
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(StringEncode.hexDecode(mMessageType));
        bout.write(mBitMap);
        bout.write(mBout.toByteArray());

        return bout.toByteArray();
    }

}
