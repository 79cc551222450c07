/*
 * Provides one process-wide object that runs each VIPOS smart-card operation as a single locked
 * session. Each operation takes the shared ReentrantLock, powers the reader up, does its work, and
 * then, in a finally block, powers the reader down and releases the lock, so two threads never
 * drive the reader at once. The request builders (balance, purchase, bank-list inquiry, card
 * deletion) check their string arguments, fill a CupmobileDataPackage and pass the powered reader
 * to its buildXML, which returns the request text. purchase also parses the payment activation
 * XML, and values found there take priority over the caller's spId and sysProvide.
 */
package com.dramenia.UnionPayLib;

import android.text.TextUtils;

import com.dramenia.UnionPayLib.basestructer.CupmobileDataPackage;
import com.dramenia.UnionPayLib.basestructer.PBOCContext;
import com.dramenia.UnionPayLib.basestructer.PaymentActivationData;
import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.smartcard.SmartCardReader;
import com.dramenia.UnionPayLib.smartcard.SmartCardType;
import com.dramenia.UnionPayLib.tlv.TLVElement;
import com.dramenia.UnionPayLib.tlv.TLVParser;
import com.dramenia.UnionPayLib.tlv.TLVParserException;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParserException;

public class ViposTransRequest {
    private static String TAG = "ViposTransRequest";

    /**
     * Reader for the VIPOS card type, obtained once in the constructor and shared by every method;
     * it is only powered up while mLock is held.
     */
    private SmartCardReader mSmartCardReader;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and always returns
     * this same object.
     */
    private static ViposTransRequest mSelf = new ViposTransRequest();
    /**
     * Serialises whole power-up/work/power-down sessions, so one caller cannot power the reader
     * down while another is still using it.
     */
    private Lock mLock;

    /**
     * Protected, so objects other than mSelf can be created only from this package or from
     * subclasses.
     */
    protected ViposTransRequest() {
        mSmartCardReader = SmartCardReader.getInstance(SmartCardType.VIPOS);
        mLock = new ReentrantLock();
    }

    public static ViposTransRequest getInstance() {
        return mSelf;
    }

    /**
     * Returns true only when powerUp completes; a failed power-up surfaces as an exception, never
     * as false.
     */
    public boolean isViposAudio() throws UnionPayPaymentException, Exception {
        try {
            mLock.lock();
            mSmartCardReader.powerUp();
            return true;
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    /**
     * @return security device type with the lowest bit cleared.
     */
    public int getSecurityDevType() throws UnionPayPaymentException, Exception {
        int info = 0;
        byte infotype = 0;
        try {
            mLock.lock();
            mSmartCardReader.powerUp();
            infotype = mSmartCardReader.getDevType();
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
        // The mask clears bit 0 and also widens the signed byte to a non-negative int, e.g. byte
        // 0x83 (-125) becomes 0x82 = 130.
        info = infotype & 0xFE;
        return info;
    }

    public String getTransBCardTrack() throws UnionPayPaymentException,
            IOException, TLVParserException {
        // Six-byte command: bytes 0, 2 and 4 hold fixed values and the odd positions stay zero.
        byte[] data = new byte[6];
        data[0] = (byte) 0xCC;
        data[2] = (byte) 0xD0;
        data[4] = (byte) 0xD1;
        try {
            mLock.lock();
            mSmartCardReader.powerUp();
            byte[] response = mSmartCardReader.Transcation((byte) 0, data,
                    false);
            ByteArrayInputStream in = new ByteArrayInputStream(response);
            TLVParser parser = new TLVParser(in);
            Vector<TLVElement> elements = parser.parseAllTLVElement();
            for (int i = 0; i < elements.size(); i++) {
                // Every parsed TLV element is added to the shared PBOCContext store, which the tag
                // lookup below reads back.
                PBOCContext.add(elements.elementAt(i));
            }

            // If the response carries no "CC" element, exception code 28 is thrown; the finally
            // block still powers down and unlocks.
            byte[] cardData = PBOCContext.get("CC");
            if (cardData == null) {
                throw new UnionPayPaymentException(28);
            }
            // Ten bytes or fewer are returned as hex (10 bytes give 20 hex characters); longer
            // data is decoded as text with the platform default charset.
            if (cardData.length <= 10) {
                return StringEncode.hexEncode(cardData);
            } else {
                return new String(cardData);
            }
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    public String balance(int index, String pin, String spId)
            throws UnionPayPaymentException, IOException {

        // Arguments are checked before the lock is taken, so a bad pin or spId (code 2) never
        // touches the reader.
        if (!StringEncode.isValid(pin) || !StringEncode.isValid(spId)) {
            throw new UnionPayPaymentException(2);
        }

        try {
            mLock.lock();
            // Powers down before powering up, so every transaction begins with a fresh power-up.
            mSmartCardReader.powerDown();
            mSmartCardReader.powerUp();

            CupmobileDataPackage cupPackage = new CupmobileDataPackage();
            cupPackage.setBankCardIndex(index);
            cupPackage.setTransactionSubmitTime(StringEncode.getCurrentDateAndTime());
            cupPackage.setTransactionPin(pin);
            cupPackage.setTransactionTypeName("BalanceEnquiry");
            cupPackage.setSpId(spId);
            cupPackage.setSecurityChipTp("51"); 

            // buildXML needs the reader while it is still powered and locked; the finally block
            // runs only after the XML has been built.
            return cupPackage.buildXML(mSmartCardReader, false);
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    public String getDeviceCSN() throws UnionPayPaymentException, IOException {
        try {
            mLock.lock();
            mSmartCardReader.powerUp();
            mSmartCardReader.selectCupmobile();
            return mSmartCardReader.getCardSerialNumber();
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    public String purchase(int index, String pin, String paa, String spId,
            String sysProvide) throws XmlPullParserException,
            UnionPayPaymentException, IOException {
        if (!StringEncode.isValid(pin) || !StringEncode.isValid(paa)
                || !StringEncode.isValid(spId)
                || !StringEncode.isValid(sysProvide)) {
            throw new UnionPayPaymentException(2);
        }

        try {
            mLock.lock();
            mSmartCardReader.powerDown();
            mSmartCardReader.powerUp();

            // A malformed activation document throws XmlPullParserException, which propagates
            // after the reader has been powered down.
            PaymentActivationData p = CupmobileXmlAnalysis
                    .getUPCardPaymentActivationData(paa);

            CupmobileDataPackage cupPackage = getCupmobileDataPackage(p);
            String serviceInfo = p.getServiceInfo();
            if (!TextUtils.isEmpty(serviceInfo)) {
                cupPackage.setServiceInfo(serviceInfo);
            }
            cupPackage.setBankCardIndex(index);

            // Activation data wins when non-empty; for example, an empty p.getSpId() falls back to
            // the caller's spId.
            String temp = p.getSpId();
            if (TextUtils.isEmpty(temp)) {
                cupPackage.setSpId(spId);
            } else {
                cupPackage.setSpId(temp);
            }

            temp = p.getSysProvide();
            if (TextUtils.isEmpty(temp)) {
                cupPackage.setSysProvide(sysProvide);
            } else {
                cupPackage.setSysProvide(temp);
            }

            // Account number 2 is set only when the activation data supplies one; otherwise the
            // package's own default stays.
            temp = p.getAccountNumber2();
            if (!TextUtils.isEmpty(temp)) {
                cupPackage.setAccountNumber2(temp);
            }

            cupPackage.setTransactionPin(pin);
            cupPackage.setSecurityChipTp("51"); 

            return cupPackage.buildXML(mSmartCardReader, false);
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    /**
     * Query the vipos bank list
     * 
     * @param spId
     */

    public String genViposInquiryBankList(String spId)
            throws UnionPayPaymentException, IOException {
        if (!StringEncode.isValid(spId)) {
            throw new UnionPayPaymentException(2);
        }

        try {
            mLock.lock();
            mSmartCardReader.powerDown();
            mSmartCardReader.powerUp();

            CupmobileDataPackage cupPackage = new CupmobileDataPackage();
            cupPackage.setBankCardIndex(-1);
            cupPackage
                    .setTransactionSubmitTime(StringEncode
                            .getCurrentDateAndTime());
            cupPackage.setTransactionTypeName("BillEnquiry");
            cupPackage.setServiceInfo("VI01");
            cupPackage.setSpId(spId);
            cupPackage.setSecurityChipTp("51");

            return cupPackage.buildXML(mSmartCardReader, false);
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    /**
     * Delete a bank card from the vipos device
     * 
     * @param cardNum
     * @param spId
     */

    public String genViposDeleteBankCard(String cardNum, String spId)
            throws UnionPayPaymentException, IOException {
        if (!StringEncode.isValid(cardNum) || !StringEncode.isValid(spId)) {
            throw new UnionPayPaymentException(2);
        }

        try {
            mLock.lock();
            mSmartCardReader.powerDown();
            mSmartCardReader.powerUp();

            CupmobileDataPackage cupPackage = new CupmobileDataPackage();
            cupPackage.setBankCardIndex(-1);
            cupPackage
                    .setTransactionSubmitTime(StringEncode
                            .getCurrentDateAndTime());
            // Deletion uses the same transaction type as the bank-list inquiry; only the service
            // info differs.
            cupPackage.setTransactionTypeName("BillEnquiry");
            // The card number is appended directly to the prefix, e.g. cardNum "1234" gives
            // "VI021234".
            cupPackage.setServiceInfo("VI02" + cardNum);
            cupPackage.setSpId(spId);
            cupPackage.setSecurityChipTp("51");

            return cupPackage.buildXML(mSmartCardReader, false);
        } finally {
            mSmartCardReader.powerDown();
            mLock.unlock();
        }
    }

    /**
     * Copies order, merchant, terminal and amount fields from the activation data into a new
     * package; purchase then adds index, pin and the service fields.
     */
    private CupmobileDataPackage getCupmobileDataPackage(
            PaymentActivationData p) {
        CupmobileDataPackage cupPackage = new CupmobileDataPackage();
        String temp = p.getPaymentType();
        // Keeps only the text before the first dot, e.g. "abc.def" becomes "abc"; a name without a
        // dot is used whole.
        int dotIndex = temp.indexOf('.');
        if (dotIndex >= 0) {
            temp = temp.substring(0, dotIndex);
        }
        cupPackage.setTransactionTypeName(temp);
        cupPackage.setMerchantId(p.getMerchantId());
        cupPackage.setMerchantName(p.getMerchantName());
        cupPackage.setMerchantCountry(p.getMerchantCountry());
        cupPackage.setTransactionOrderId(p.getOrderId());
        String submitTimer = p.getSubmitTime();
        // Only an empty string falls back to the current time; a null submit time is passed
        // through as null.
        if ("".equals(submitTimer)) {
            cupPackage.setTransactionSubmitTime(StringEncode
                    .getCurrentDateAndTime());
        } else {
            cupPackage.setTransactionSubmitTime(submitTimer);
        }

        cupPackage.setTerminalId(p.getTerminalId());
        cupPackage.setTransactionAmount(p.getTransAmount());
        cupPackage.setTransactionAmountCurrency(p.getTransCurrency());
        return cupPackage;
    }

}
