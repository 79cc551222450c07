/*
 * Decodes one fixed-layout bank card record into read-only card details. buildBankCardInfo is the
 * only way to get an instance, because the constructor and setters are private. It rejects records
 * shorter than 116 bytes, reads the seven fields in layout order and converts each one: the name
 * as UTF-8 with trailing zero bytes trimmed, the number as hex with non-digits dropped, and
 * track2, track3, the valid date and the dynamic key as hex strings. The reserved field is read
 * only to step past it.
 */
package com.dramenia.UnionPayLib.basestructer;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class represents the bankcard information.
 * 
 */
public class BankCardInfo implements Serializable {

    private static final long serialVersionUID = -4575627931002542685L;
    /**
     * These fields are filled only by buildBankCardInfo; track3 stays null when its data is blank.
     */
    private int mIndex;
    private String mCardName;
    private String mCardNumber;
    private String mTrack2;
    private String mTrack3;
    private String mValidDate;
    private String mDynamicKey;

    private static final int CARDNAME_LENGTH = 20;
    private static final int CARDNUM_LENGTH = 10;
    private static final int CARDTRACK2_LENGTH = 20;
    private static final int CARDTRACK3_LENGTH = 54;
    private static final int CARDVALIDDATE_LENGTH = 2;
    private static final int CARDRFU_LENGTH = 2;
    private static final int CARDDYNAMICKEY_LENGTH = 8;
    /**
     * 20 + 10 + 20 + 54 + 2 + 2 + 8 = 116 bytes; any bytes after the first 116 are ignored.
     */
    private static final int CARDINFO_LENGTH = CARDNAME_LENGTH + CARDNUM_LENGTH
            + CARDTRACK2_LENGTH + CARDTRACK3_LENGTH + CARDVALIDDATE_LENGTH
            + CARDRFU_LENGTH + CARDDYNAMICKEY_LENGTH;

    private BankCardInfo() {
    }

    /**
     * Build bankcard information
     * 
     * @param index
     * @param cardInfo
     * @throws UnionPayPaymentException
     * @throws IOException
     */
    public static BankCardInfo buildBankCardInfo(int index, byte[] cardInfo)
            throws UnionPayPaymentException, IOException {
        // The length check means each read below fills its array completely, because
        // ByteArrayInputStream returns the bytes it has available.
        if (cardInfo.length < CARDINFO_LENGTH)
            throw new UnionPayPaymentException(22);
        BankCardInfo result = new BankCardInfo();

        ByteArrayInputStream bin = new ByteArrayInputStream(cardInfo);

        byte[] cardName = new byte[CARDNAME_LENGTH];
        byte[] cardNum = new byte[CARDNUM_LENGTH];
        byte[] track2 = new byte[CARDTRACK2_LENGTH];
        byte[] track3 = new byte[CARDTRACK3_LENGTH];
        byte[] validData = new byte[CARDVALIDDATE_LENGTH];
        byte[] rfu = new byte[CARDRFU_LENGTH];
        byte[] dynamicKey = new byte[CARDDYNAMICKEY_LENGTH];

        // The read order must match the record layout, since each read continues where the
        // previous one stopped.
        bin.read(cardName);
        bin.read(cardNum);
        bin.read(track2);
        bin.read(track3);
        bin.read(validData);
        bin.read(rfu);
        bin.read(dynamicKey);

        result.setIndex(index);
        // Scans back past zero padding, e.g. a 5-byte name followed by 15 zero bytes gives end =
        // 5; an all-zero name gives an empty string.
        int end = cardName.length;
        for (; end > 0; end--) {
            if (cardName[end - 1] != 0)
                break;
        }
        result.setCardName(new String(cardName, 0, end, "UTF-8"));
        result.setCardNumber(cardNum);
        result.setTrack2(StringEncode.hexEncode(track2));
        String temp = StringEncode.hexEncode(track3);
        // A track3 whose hex starts with "FFFF" or "0000" is treated as absent, and getTrack3 then
        // returns null.
        if (!temp.startsWith("FFFF") && !temp.startsWith("0000")) {
            result.setTrack3(temp);
        }

        result.setValidDate(StringEncode.hexEncode(validData));
        result.setDynamicKey(StringEncode.hexEncode(dynamicKey));
        return result;
    }

    /**
     * Get card name
     * 
     * @return card name
     */
    public String getCardName() {
        return mCardName;
    }

    /**
     * Get card number
     * 
     * @return card number
     */
    public String getCardNumber() {
        return mCardNumber;
    }

    /**
     * Get card index
     * 
     * @return card index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Set card index
     * 
     * @param index
     */
    private void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Get card track2
     * 
     * @return card track2
     */
    public String getTrack2() {
        return mTrack2;
    }

    /**
     * Get card track3
     * 
     * @return card track3
     */
    public String getTrack3() {
        return mTrack3;
    }

    /**
     * Get card valid date
     * 
     * @return card valid date
     */
    public String getValidDate() {
        return mValidDate;
    }

    /**
     * Set card name
     * 
     * @param cardName
     */
    private void setCardName(String cardName) {
        mCardName = cardName;
    }

    /**
     * Set card number
     * 
     * @param cardNum
     */
    private void setCardNumber(byte[] cardNum) {
        // Hex-encodes the bytes and keeps only decimal digits, e.g. bytes 62 12 34 5F FF give
        // "6212345FFF", then "6212345", so filler nibbles are dropped.
        char[] temp = StringEncode.hexEncode(cardNum).toCharArray();
        StringBuffer buffer = new StringBuffer();
        char digital;
        for (int i = 0; i < temp.length; i++) {
            digital = temp[i];
            if (digital >= '0' && digital <= '9') {
                buffer.append(digital);
            }
        }

        mCardNumber = buffer.toString();
    }

    /**
     * Set card track2
     * 
     * @param track2
     */
    private void setTrack2(String track2) {
        mTrack2 = track2;

    }

    /**
     * Set card track3
     * 
     * @param track3
     */
    private void setTrack3(String track3) {
        mTrack3 = track3;
    }

    /**
     * Set card valid date
     * 
     * @param validDate
     */
    private void setValidDate(String validDate) {
        mValidDate = validDate;
    }

    public String getDynamicKey() {
        return mDynamicKey;
    }

    private void setDynamicKey(String dynamicKey) {
        mDynamicKey = dynamicKey;
    }
}
