/*
 * Wraps a pluggable secure-element transport in a singleton that builds ISO 7816-style APDUs,
 * sends them through the selected SeInterface and turns the status word of each reply into
 * returned data or an exception. Each card operation (select, binary and record files, PIN
 * handling, bank-card records, encryption and MAC) goes through sendCommand, which assembles the
 * bytes, and sendDirectAPDU, which follows 61xx with GET RESPONSE and resends on 6Cxx. The
 * transport, the logical channel ORed into CLA, and the cached 8-byte PIN block with its validity
 * flag are shared by every call. The encryption helpers always issue initForDescrypt before their
 * descrypt calls, and powerUp opens the transport before commands are sent.
 */
package com.dramenia.UnionPayLib.smartcard;

import android.content.Context;
import android.util.Log;

import com.dramenia.UnionPayLib.basestructer.BankCardInfo;
import com.dramenia.UnionPayLib.exception.SmartCardStatusWordException;
import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;
import com.dramenia.UnionPayLib.util.Constants;
import com.dramenia.UnionPayLib.util.StringEncode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SmartCardReader {
    private static SmartCardReader mSmartCardReader;
    
    /**
     * Static, and replaced on every getInstance call, so every holder of the singleton talks to
     * whichever device type was requested most recently.
     */
    private static SeInterface mSeInterface;
    
    /**
     * AID used only by selectCupmobile as the body of SELECT by name.
     */
    private static final byte[] CUPMOBILE_AID = new byte[]{(byte)0xa0,0x00,0x00,0x03,0x33,0x43,0x55,0x50,0x2d,0x4d,0x4f,0x42,0x49,0x4c,0x45};
    
    /**
     * Size of the block genarateMagicNum builds from a date/time string and passes as
     * key-derivation data to initForDescrypt.
     */
    private static final int MAGICNUM_LENGTH = 8;
    
    private static final int ICPIN_LENGTH = 8;
    
    /**
     * Chunk size for descrypt; it is 28 blocks of 8 bytes, so every full chunk sent by
     * encryptMessage, decryptMessage and calcMAC stays 8-byte aligned.
     */
    private static final int MAX_DES_DATA_LENGTH = 224;
    
    /**
     * Base CLA values; sendCommand and commandDebouble OR mChannel into them before sending.
     */
    private static final byte CLASS_80 = (byte)0x80;
    private static final byte CLASS_00 = (byte)0x00;
    
    /** APDU COMMAND 80 */
    private static final byte COMMAND_VERIFY = (byte)0x20;
    private static final byte COMMAND_CHANGEPIN = (byte)0x5e;
    private static final byte COMMAND_GETBANKCARDINFO = (byte)0xF8;
    private static final byte COMMAND_UPDATECARDNAME = (byte)0xD4;
    private static final byte COMMAND_GENERATEAC = (byte)0xAE;
    private static final byte COMMAND_GPO = (byte)0xA8;
    private static final byte COMMAND_UNBLOCKPIN = (byte)0x2C;
    private static final byte COMMAND_GETBANKCARDFILEENTRY = (byte)0xF2;
    private static final byte COMMAND_DESCRYPT = (byte)0xFA;
    private static final byte COMMAND_INITFORDESCRYPT = (byte)0x1A;
    private static final byte COMMAND_PERSONALCOMMAND = (byte)0xe0;
    private static final byte COMMAND_VIPOS = (byte)0x7E;
    
    /** APDU COMMAND 00 */
    private static final byte COMMAND_EXTERNALAUTH = (byte)0x82;
    private static final byte COMMAND_READBINARY = (byte)0xB0;
    private static final byte COMMAND_UPDATEBINARY = (byte)0xD6;
    private static final byte COMMAND_UPDATERECORD = (byte)0xDC;
    private static final byte COMMAND_GETRESPONSE = (byte)0xC0;
    private static final byte COMMAND_SELECT = (byte)0xA4;
    private static final byte COMMAND_CASHBALANCE = (byte)0xCA;
    private static final byte COMMAND_TRANSACTIONS  = (byte)0x70;
    private static final byte COMMAND_READRECORD = (byte)0xb2;
    
    /** APDU前四个字节 */
    private static final int APDU_HEAD_LEN = 4;

    /** 状态 */
    private static final int APDU_STATUS_WORD_LENGTH = 2;
    /**
     * Only this status word counts as success; any other trailing word is thrown as
     * SmartCardStatusWordException.
     */
    private static final int APDU_STAUS_WORD_SUCCESS = 0x9000;

    /**
     * When a two-byte reply starts with this byte, its second byte is the number of bytes to fetch
     * with GET RESPONSE.
     */
    private static final byte APDU_STAUS_WORD_NEED_RESPONSE = 0x61;
    /**
     * When a two-byte reply starts with this byte, its second byte is the Le the card wants; the
     * command is resent with it, except for verify-type commands.
     */
    private static final byte APDU_STAUS_WORD_NEED_RESEND = 0x6c;

    /** 空白文件 */
    private static final int APDU_STAUS_WORD_NOTPERSONAL = 0x6d00;

    /** 默认pin */
    private static final byte[] DEFAULT_KEY = new byte[]{0x00, 0x00, 0x00, -1, -1, -1, -1, -1};

    /** 加密模块类型 */
    public static final byte ENCRYPT_DEVTYPE_UPCARD = 1;
    public static final byte ENCRYPT_DEVTYPE_VIPOS = 8;

   
    
    /** 银行卡最大数 */
    private static final int MAX_CARD_NUM = 10;

    /**
     * Set true after a successful verify, PIN change or PUK unblock, and by setSmartCardPin;
     * cleared only when verify() with the cached PIN gets a status-word error.
     */
    private boolean isIcPinValid = false;

    /**
     * Written into the low bits of CLA for each built command and used as the whole CLA of GET
     * RESPONSE; both power-down methods reset it to 0.
     */
    private byte mChannel = 0;
    /**
     * Cached PIN block: three PIN bytes followed by five 0xFF bytes, as built by verify,
     * changePin, unblockPIN and setSmartCardPin.
     */
    private byte[] mIcPin = new byte[8];
    
    private SmartCardReader(){}
    
    /**
     * Creates the singleton once but rebinds the static transport on every call; any type other
     * than SD, VIPOS or TSM falls back to the SD transport.
     */
    public static SmartCardReader getInstance(SmartCardType deviceType){
        if(mSmartCardReader == null){
            mSmartCardReader = new SmartCardReader();
        }
        
        switch (deviceType) {
        case SD:
            mSeInterface = SDSmartCard.getInstance();
            break;
        case VIPOS:
            mSeInterface = ViposSmartCard.getInstance();
            break;
        case TSM:
            mSeInterface = TSMSmartCard.getInstance();
            break;
        default:
            mSeInterface = SDSmartCard.getInstance();
            break;
        }
        
        return mSmartCardReader;
    }
    /**
     * Same transport selection as the single-argument overload, returning the same shared
     * instance.
     */
    public static SmartCardReader getInstance(SmartCardType deviceType, Context cxt){
        if(mSmartCardReader == null){
            mSmartCardReader = new SmartCardReader();
        }
        
        switch (deviceType) {
        case SD:
            mSeInterface = SDSmartCard.getInstance();
            break;
        case VIPOS:
            mSeInterface = ViposSmartCard.getInstance();
            break;
        case TSM:
            mSeInterface = TSMSmartCard.getInstance();
            break;
        default:
            mSeInterface = SDSmartCard.getInstance();
            break;
        }
        
        return mSmartCardReader;
    }
    /**
     * 比较两个软件版本号。 两个 版本号格式必须一致，比如 2.3.4.5 比 1.2.3.4 要新； 小于0表示 前面的老
     * 
     * @param str0
     * @param str1
     * @return 比较结果
     */
    public static int compare(String str0, String str1) {
        // Null handling: two nulls are equal and a null version sorts before any non-null one.
        if(str0 == null && str1 == null){
            return 0;
        }
        
        if(str0 == null){
            return -1;
        }
        
        if(str1 == null){
            return 1;
        }

        String[] items0 = str0.split("[^a-zA-Z0-9]+");
        String[] items1 = str1.split("[^a-zA-Z0-9]+");

        int cnt = Math.min(items0.length, items1.length);

        // Runs one step past the shorter length so a prefix sorts first: "1.2" vs "1.2.3" reaches
        // i == 2 == items0.length and returns -1.
        for (int i = 0; i <= cnt; i++) {
            if (i == items0.length) {
                return i == items1.length ? 0 : -1;
            }

            if (i == items1.length) {
                return 1;
            }

            // A segment that does not parse as an int stays Integer.MAX_VALUE, so it sorts after
            // any numeric segment; two such segments fall through to the string comparison below.
            int n0 = Integer.MAX_VALUE;
            try {
                n0 = Integer.parseInt(items0[i]);
            } catch (Exception e) {
            }

            int n1 = Integer.MAX_VALUE;
            try {
                n1 = Integer.parseInt(items1[i]);
            } catch (Exception e) {
            }

            // Returns the difference rather than just its sign: "2.3" vs "2.10" gives 3 - 10 = -7.
            if (n0 != n1) {
                return n0 - n1;
            }

            // Breaks ties between segments with equal numeric value but different text, e.g. "01"
            // vs "1" both parse to 1 and compareTo gives '0' - '1' = -1.
            int c = items0[i].compareTo(items1[i]);

            if (c != 0) {
                return c;
            }
        }

        return 0;
    }

    /**
     * 初始化安全模块。
     * @param context
     */
    public void init(Context context) {
        // Does nothing until getInstance has chosen a transport.
        if (mSeInterface != null) {
            mSeInterface.init(context);
        }
    }

    /**
     * 释放安全模块。
     * @param cxt
     */
    public void destroy(Context cxt) {
        if (mSeInterface != null) {
            mSeInterface.destroy(cxt);
        }
    }
    
    public boolean isIcPinValid(){
        return isIcPinValid;
    }
    
    /**
     * Only the low byte is kept for CLA; when the configured device type is TSM, the full int is
     * also stored on the TSM transport.
     */
    public void setChannel(final int channel){
        mChannel = (byte)channel;
        
        if(Constants.SMARTDEVICE_TYPE == SmartCardType.TSM){
            ((TSMSmartCard)mSeInterface).mChannelID = channel;
        }
    }
    
    public String[] GetSDCardMountRoots(){
        return mSeInterface.GetSDCardMountRoots();
    }
    
    /**
     * Opens the transport first, because resetDevice is sent over it; returns whatever bytes the
     * reset reports.
     */
    public byte[] powerUp() throws UnionPayPaymentException, IOException{
        mSeInterface.open();
        return mSeInterface.resetDevice();
    }
    
    /**
     * Clears the channel so later commands use CLA without channel bits, resets the transport's
     * search index, then closes; failures are only printed, never thrown.
     */
    public void powerDown(){
        try {
            mChannel = 0;
            mSeInterface.resetSearchIndex();
            mSeInterface.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnionPayPaymentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as powerDown except that the transport's search index is kept.
     */
    public void powerDownNoReset() {
        try {
            mChannel = 0;
            mSeInterface.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnionPayPaymentException e) {
            e.printStackTrace();
        }
    }
    
    public byte getDevType() {
        return mSeInterface.getDevType();
    }

    /**
     * 生成密钥. 根据时间生成密钥。
     * @param dateAndTime
     * @return
     */
    private byte[] genarateMagicNum(final String dateAndTime){
        // Hex-decodes the date string, copies at most 8 bytes and then forces byte 7 to 0x80. A
        // 14-digit string decodes to 7 bytes filling bytes 0..6; a 12-digit one fills bytes 0..5
        // and leaves byte 6 at zero.
        byte[] magic = new byte[MAGICNUM_LENGTH];
        byte[] temp = StringEncode.hexDecode(dateAndTime);
        int len = magic.length;
        if(temp.length < len){
            len = temp.length;
        }
        System.arraycopy(temp, 0, magic, 0, len);
        
        magic[7] = (byte)0x80;

        return magic;
    }
    
    /**
     * 获取响应数据。
     * 
     * @param number 长度
     * @return 数据
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    private byte[] getResponse(final byte number) throws IOException, UnionPayPaymentException{
        // Five-byte GET RESPONSE with the channel as CLA and the length taken from the 61xx reply
        // as Le.
        byte[] command = new byte[]{
                mChannel,
                COMMAND_GETRESPONSE,
                0,
                0,
                number
        };
        
        byte[] ret = mSeInterface.sendCommand(command);
        
        // A reply shorter than two bytes has no status word and is reported as error code 22.
        if(ret.length < APDU_STATUS_WORD_LENGTH){
            throw new UnionPayPaymentException(22);
        }
        
        // The last two bytes are the status word; anything other than 9000 is thrown with that
        // word.
        int statusWord = StringEncode.convertTwoBytesToInt(ret, ret.length - APDU_STATUS_WORD_LENGTH);

        if (APDU_STAUS_WORD_SUCCESS != statusWord) {
            throw new SmartCardStatusWordException(statusWord);
        }

        // Returns the reply with the trailing status word removed.
        byte[] data = new byte[ret.length - APDU_STATUS_WORD_LENGTH];
        System.arraycopy(ret, 0, data, 0, data.length);
        
        return data;        
    }
    
    /**
     * 发送APDU命令。
     * 此函数不检查四字节头。可以直接传整段APDU。
     * 会根据状态码自动获取数据，并返回状态码前的数据。
     * 
     * @param command APDU命令
     * @param isVerify 是否外部验证PIN
     * @return 数据
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    private byte[] sendDirectAPDU(byte[] command, boolean isVerify) throws IOException, UnionPayPaymentException{
        // Sends the bytes exactly as given; the 61xx and 6Cxx handling below only applies when the
        // reply is exactly two bytes.
        byte[] response = mSeInterface.sendCommand(command);

        /** 返回GetResponse */
        if(APDU_STATUS_WORD_LENGTH == response.length 
                && APDU_STAUS_WORD_NEED_RESPONSE == response[0]){
            // Returns the bytes fetched by GET RESPONSE instead of this reply.
            return getResponse(response[1]);
        }
        
        /** 重发 */
        if(APDU_STATUS_WORD_LENGTH == response.length 
                && APDU_STAUS_WORD_NEED_RESEND == response[0]){
            // For verify-type commands a 6Cxx is not resent but turned into 63C0 plus the low two
            // bits of xx; a reply of 6C 02 becomes 0x63C2.
            if(isVerify){
                /** 修改状态码，返回 */
                int statusWord = 0x63C0 | (response[1] & 0x03);
                throw new SmartCardStatusWordException(statusWord);
            }else{
                byte[] com;
                
                // For a header-only or header+Le command, the resend is the header with the
                // corrected Le in byte 4: 00 B0 83 00 08 answered with 6C 0A becomes 00 B0 83 00
                // 0A.
                if(APDU_HEAD_LEN == command.length
                        || 5 == command.length){
                    com = new byte[5];
                    System.arraycopy(command, 0, com, 0, command.length);
                    com[APDU_HEAD_LEN] = response[1];
                }else{
                    // Otherwise byte 4 is read as Lc, and header, Lc and data are copied with the
                    // corrected Le appended; with Lc 3 the new command is 4 + 1 + 3 + 1 = 9 bytes.
                    int le = command[APDU_HEAD_LEN] & 0xff;
                    com = new byte[APDU_HEAD_LEN + 1 + le + 1];
                    System.arraycopy(command, 0, com, 0, APDU_HEAD_LEN + 1 + le);
                    com[APDU_HEAD_LEN + 1 + le] = response[1];
                }
                
                // Resends recursively, so a further 6Cxx reply is handled again by the same rules.
                return sendDirectAPDU(com, isVerify);
            }
        }
        
        /** 状态码 */
        if(response.length < APDU_STATUS_WORD_LENGTH){
            /** 其它错误 */
            throw new UnionPayPaymentException(22);
        }
        
        // A longer reply, including one with data before a 61xx or 6Cxx word, must end in 9000;
        // the data before the status word is returned.
        int statusWord = StringEncode.convertTwoBytesToInt(response, response.length - APDU_STATUS_WORD_LENGTH);
        
        if (APDU_STAUS_WORD_SUCCESS != statusWord) {
            throw new SmartCardStatusWordException(statusWord);
        }
        
        byte[] data = new byte[response.length - APDU_STATUS_WORD_LENGTH];
        System.arraycopy(response, 0, data, 0, data.length);

        return data;
    }
    /**
     * 发送APDU命令。
     * 此函数不检查四字节头。可以直接传整段APDU。
     * 会根据状态码自动获取数据，并返回状态码前的数据。
     * 
     * @param command APDU命令
     * @return 数据
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public byte[] sendDirectAPDU(byte[] command) throws IOException, UnionPayPaymentException{
        // Uses the non-verify path, so a 6Cxx reply is always resent.
        return sendDirectAPDU(command, false);
    }
 
    
    /**
     * 发送APDU命令。
     * 如果C-APDU中包含LC，不要把LC和数据链接在一起。
     * 
     * @param cla CLA
     * @param ins INS
     * @param p1 P1
     * @param p2 P2
     * @param data 数据
     * @param le Le
     * @param isVerify 是否是验证
     * @return ＡＰＤＵ数据
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    private byte[] sendCommand(byte cla, byte ins, byte p1, byte p2, 
            byte[] data, int le,
            boolean isVerify) throws IOException, UnionPayPaymentException{

        // Builds header, then Lc and data only when data is non-null, then always one Le byte even
        // when it is 0; readBinary(3, 8) produces 00 B0 83 00 08. Lc is written with
        // ByteArrayOutputStream.write(int), which keeps only the low 8 bits, so data must fit in
        // 255 bytes; commandDebouble writes a two-byte length instead.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(mChannel | cla);
        bout.write(ins);
        bout.write(p1);
        bout.write(p2);
        
        if(null != data){
            bout.write(data.length);
            bout.write(data);
        }
        bout.write(le);
        

        byte[] command = bout.toByteArray();
        
        return sendDirectAPDU(command, isVerify);
    }
    
    /**
     * 发送APDU命令。
     * 如果C-APDU中包含LC，不要把LC和数据链接在一起。
     * 
     * @param cla CLA
     * @param ins INS
     * @param p1 P1
     * @param p2 P2
     * @param data 数据
     * @param le Le
     * @return ＡＰＤＵ数据
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public byte[] sendCommand(byte cla, byte ins, byte p1, byte p2, 
            byte[] data, int le) throws IOException, UnionPayPaymentException{
        return sendCommand(cla, ins, p1, p2, data, le, false);
    }
    
    /**
     * 描述：初始化用于数据加密解密。
     * @param kid 密钥ID
     * @param index 密钥索引
     * @param netdata 用于产生密钥的数据
     */
    public void initForDescrypt(int kid, int index, byte[] netdata) throws IOException, UnionPayPaymentException{
        // Key id goes in P1 and key index in P2; this file's callers use ids 0x13
        // (encryptMessage), 0x17 (decryptMessage), 0x14 (encryptPIN) and 0x15 (calcMAC), each with
        // index 1 and a genarateMagicNum block.
        sendCommand(CLASS_80, COMMAND_INITFORDESCRYPT, (byte)kid, (byte)index, netdata, 0);
    }
    
    /**
     * 描述：数据加密解密。
     * 加密过程必须先使用 initForDescrypt 初始化，
     * @param p1 处理标志
     * @param data 待处理的数据
     * @return 处理后的数据
     */
    public byte[] descrypt(byte p1, byte[] data) throws IOException, UnionPayPaymentException{
        // P1 selects the processing step: message encryption and decryption use 2 for non-final
        // chunks and 0 for the last one; calcMAC uses 5 for a single block, 7 for the first chunk,
        // 3 for middle chunks and 1 for the last.
        return sendCommand(CLASS_80, COMMAND_DESCRYPT, p1, (byte)0, data, 0);
    }
    
    /**
     * 使用默认密钥解锁PIN上锁的智能卡。
     */
    public void unblockPIN() throws IOException, UnionPayPaymentException{
        // Body is DEFAULT_KEY twice, 16 bytes; the cached PIN and its validity flag are left
        // unchanged.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(DEFAULT_KEY);
        bout.write(DEFAULT_KEY);
        sendCommand(CLASS_80, COMMAND_UNBLOCKPIN, (byte)0, (byte)0, bout.toByteArray(), 0);
    }
    
    
    /**
     * PUK解锁智能卡。 
     * @param puk
     * @param rawPin
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public void unblockPIN(String puk, String rawPin) throws IOException, UnionPayPaymentException{
        ByteArrayOutputStream bout = new ByteArrayOutputStream();        
        // Each string is hex-decoded and only its first three bytes are kept, padded to 8 with
        // 0xFF: "123456" becomes 12 34 56 FF FF FF FF FF; fewer than three decoded bytes throws
        // ArrayIndexOutOfBoundsException.
        byte[] pin = StringEncode.hexDecode(puk);
        byte[] tPuk = new byte[8];
        tPuk[0] = pin[0];
        tPuk[1] = pin[1];
        tPuk[2] = pin[2];
        for(int i = 3; i < tPuk.length; i++){
            tPuk[i] = (byte)0xff;
        }
        pin = StringEncode.hexDecode(rawPin);
        byte[] tRawPin = new byte[8];
        tRawPin[0] = pin[0];
        tRawPin[1] = pin[1];
        tRawPin[2] = pin[2];
        for(int i = 3; i < tPuk.length; i++){
            tRawPin[i] = (byte)0xff;
        }
        
        bout.write(tPuk);
        bout.write(tRawPin);
        
        /** 解锁 */
        sendCommand(CLASS_80, COMMAND_UNBLOCKPIN, (byte)0, (byte)0, bout.toByteArray(), 0);
        
        // Reached only when the unblock returned 9000, since sendCommand throws otherwise; the new
        // PIN then becomes the cached one.
        System.arraycopy(tRawPin, 0, mIcPin, 0, ICPIN_LENGTH);
        isIcPinValid = true;
    }
    
    /**
     * 更新银行卡卡别名信息。
     * @param index 银行卡序号
     * @param cardName 卡别名
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void updateCardName(int index, String cardName) throws IOException, UnionPayPaymentException{
        // The name field is a fixed 20 bytes: the UTF-8 bytes are truncated by byte count or
        // padded with zeros, and P2 is fixed at 36.
        byte[] name = new byte[20];
        
        byte[] n = StringEncode.removeSpecialCharacters(cardName).getBytes("UTF-8");
        
        if(n.length > name.length){
            System.arraycopy(n, 0, name, 0, name.length);
        }else{
            System.arraycopy(n, 0, name, 0, n.length);
        }
        
        sendCommand(CLASS_80, COMMAND_UPDATECARDNAME, (byte)index, (byte)36, name, 0);
    }

    /**
     * 删除银行卡。
     *
     * @param index
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public void deleteBankcard(int index) throws IOException, UnionPayPaymentException{
    	// Marks the slot empty by writing 108 bytes of 0xFF as record index of SFI 4, then writes
    	// 20 0xFF bytes as its name; a failure of the name write is only printed, so the call
    	// succeeds once the record write does.
    	byte[] bankCardInfo = new byte[108];
    	for (int i = 0; i < bankCardInfo.length; i++) {
    		bankCardInfo[i] = (byte)0xff;
		}
    	updateBankCardInfo(index, bankCardInfo);
    	/** 清数据 */
    	byte[] name = new byte[20];
    	System.arraycopy(bankCardInfo, 0, name, 0, name.length);
    	try{
    		sendCommand(CLASS_80, COMMAND_UPDATECARDNAME, (byte)index, (byte)36, name, 0);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * 通过AID选择DF目录。 
     * @param name AID
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void selectByName(byte[] name) throws IOException, UnionPayPaymentException{
        // P1 04 selects by DF name with the AID as data; sendCommand appends an Le of 0.
        byte p1 = (byte)0x04;
        byte p2 = (byte)0x00;
        sendCommand(CLASS_00, COMMAND_SELECT, p1, p2, name, 0);
    }
    

    /**
     * 同selectByName,只不过存在返回值返回。
     * 
     * @param name
     * @return
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public byte[] selectByNameWithResult(byte[] name) throws IOException, UnionPayPaymentException {
        byte p1 = (byte)0x04;
        byte p2 = (byte)0x00;
        return sendCommand(CLASS_00, COMMAND_SELECT, p1, p2, name, 0);
    }   
    
    /**
     * 通过AID选择统一支付DF目录。 
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void selectCupmobile() throws IOException, UnionPayPaymentException{
        selectByName(CUPMOBILE_AID);
    }
    
    /**
     * 获取文件入口。
     * @return 文件入口数据
    * @throws IOException IO异常
    * @throws UnionPayPaymentException 银联支付异常
     */
    public int getBankCardFileEntry() throws IOException, UnionPayPaymentException{
        // P2 01 asks for the whole entry; the first two reply bytes form a bitmap that
        // getBankCardInfoList reads from bit 0x8000 down, a clear bit marking a used slot.
        byte[] ret = sendCommand(CLASS_80, COMMAND_GETBANKCARDFILEENTRY, (byte)0x00, (byte)0x01, null, 2);
        
        if(ret.length < 2){
            throw new UnionPayPaymentException(22);
        }
        
        int entry = StringEncode.convertTwoBytesToInt(ret, 0);
            
        return entry;
    }
    /**
     * 根据卡号获取文件入口。
     * @param cardNumber
     * @return 文件入口数据，左移16位
    * @throws IOException IO异常
    * @throws UnionPayPaymentException 银联支付异常
     */
    public int getBankCardFileEntry(String cardNumber) throws IOException, UnionPayPaymentException{
        // The card number's bytes in the platform default charset go into a fixed 10-byte field,
        // truncated or zero-padded, and are sent with P2 02.
        byte[] number = cardNumber.getBytes();
        byte[] data = new byte[10];
        if(number.length < data.length){
            System.arraycopy(number, 0, data, 0, number.length);
        }else{
            System.arraycopy(number, 0, data, 0, data.length);
        }
        byte[] ret = sendCommand(CLASS_80, COMMAND_GETBANKCARDFILEENTRY, (byte)0x00, (byte)0x02, data, 2);
        
        if(ret.length < 2){
            throw new UnionPayPaymentException(22);
        }
        
        int entry = StringEncode.convertTwoBytesToInt(ret, 0);
            
        // The two-byte entry is moved into the upper 16 bits, so 0x0003 becomes 0x00030000.
        return entry << 16;
    }

    /**
     * PIN验证。使用缓存的PIN码。
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void verify() throws IOException, UnionPayPaymentException{
        // Sent as a verify-type command so a 6Cxx reply is reported as 63Cx; a status-word failure
        // clears isIcPinValid before rethrowing, while an IOException leaves the flag as it was.
        try {
            sendCommand(CLASS_00, COMMAND_VERIFY, (byte)0, (byte)0, mIcPin, 0, true);
        } catch (SmartCardStatusWordException e) {
            isIcPinValid = false;
            throw e;
        }
        
        isIcPinValid = true;
    }
    
    /**
     * IC卡PIN验证。通常用于缓存记录PIN码。
     * @param pin 前三个字节必须代表密码。
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void verify(String pin) throws IOException, UnionPayPaymentException{
        /** 生成PIN */
        byte[] pinData = StringEncode.hexDecode(pin);        
        // Builds the same 3-byte-plus-0xFF block as the other PIN methods; the cache is written
        // only after the card accepted it, and a failure here does not clear the flag.
        byte[] temp = new byte[ICPIN_LENGTH];
        temp[0] = pinData[0];
        temp[1] = pinData[1];
        temp[2] = pinData[2];
        for(int i = 3; i < temp.length; i++){
            temp[i] = (byte)0xFF;
        }
        
        sendCommand(CLASS_00, COMMAND_VERIFY, (byte)0, (byte)0, temp, 0, true);
        
        System.arraycopy(temp, 0, mIcPin, 0, ICPIN_LENGTH);
        isIcPinValid = true;
    }
    
    /**
     * 修改PIN码。
     * @param oldPin 老pin码（前３个字节有效）
     * @param newPin 新pin码（前３个字节有效）
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public void changePin(String oldPin, String newPin) throws IOException, UnionPayPaymentException {
        // Body is three old-PIN bytes, one 0xFF byte and three new-PIN bytes, 7 bytes in all, sent
        // with P1 1; a PIN that decodes to fewer than three bytes makes write throw
        // IndexOutOfBoundsException.
        byte[] oldData = StringEncode.hexDecode(oldPin);
        byte[] newData = StringEncode.hexDecode(newPin);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(oldData, 0, 3);
        bout.write(0xFF);
        bout.write(newData, 0, 3);

        sendCommand(CLASS_80, COMMAND_CHANGEPIN, (byte) 1, (byte) 0, bout.toByteArray(), 0, true);

        // After the card accepted the change, the cache holds the new PIN padded with 0xFF.
        mIcPin[0] = newData[0];
        mIcPin[1] = newData[1];
        mIcPin[2] = newData[2];
        for (int i = 3; i < mIcPin.length; i++) {
            mIcPin[i] = (byte) 0xFF;
        }

        isIcPinValid = true;
    }

    /**
     * 获取银行卡信息。
     * @param index 银行卡序号
     * @param dateAndTime 日期和时间("yyyyMMddHHmmss")
     * @return 银行卡信息表
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public BankCardInfo getBankCardInfo(int index, String dateAndTime) throws IOException, UnionPayPaymentException{
        // P1 02 with the slot index in P2 and the date-derived block as data; the decrypted or raw
        // reply bytes are handed to BankCardInfo.buildBankCardInfo with the same index.
        byte[] magic = genarateMagicNum(dateAndTime);
        byte[] infor = sendCommand(CLASS_80, COMMAND_GETBANKCARDINFO, (byte)0x02, (byte)index, magic, 0);

        return BankCardInfo.buildBankCardInfo(index, infor);
    }

    /**
     * 获取默认银行卡信息。
     * @param dateAndTime
     * @return 银行卡信息表
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public BankCardInfo getDefaultBankCardInfo(String dateAndTime) throws IOException, UnionPayPaymentException {
        // Slot 0 is the one asked for when the default card is wanted.
        return getBankCardInfo(0, dateAndTime);
    }

    /**
     * 设置默认银行卡。
     * @param index
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public void setDefaultBankCard(int index) throws IOException, UnionPayPaymentException {
        // Writes 8 bytes at offset 0 of SFI 3: the index in byte 0 and zeros after it.
        byte[] data = new byte[8];
        data[0] = (byte)index;
        updateBinary(3, 0, data);
    }

    /**
     * 获取默认银行卡序号
     * @return
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public int getDefaultBankCardIndex() throws IOException, UnionPayPaymentException {
        // Reads 8 bytes of SFI 3 and returns byte 0 widened as a signed byte, so values above 127
        // come back negative.
        return readBinary(3, 8)[0];
    }
    
    /**
     * 读二进制文件
     * 
     * @param sfi
     * @param readLen 待读取的长度
     * @return data
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public byte[] readBinary(int sfi, int readLen) throws IOException, UnionPayPaymentException {
    	// P1 with bit 0x80 set carries a short file identifier in its low five bits, so SFI 3
    	// gives 0x83; P2 is offset 0 and readLen is sent as Le.
    	byte p1 = (byte)((sfi & 0x1f) | 0x80);
    	
        return sendCommand(CLASS_00, COMMAND_READBINARY, p1, (byte)0, null, readLen);
    }
    
    public void personalCommand() throws IOException, UnionPayPaymentException {
        // Header with no data and an Le of 0.
        sendCommand(CLASS_80, COMMAND_PERSONALCOMMAND, (byte)0, (byte)0, null, 0);
    }
    
    /**
     * 写二进制文件。
     * @param sfi
     * @param offset
     * @param data
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public void updateBinary(int sfi,int offset,byte[] data) throws IOException, UnionPayPaymentException {
        // Same SFI encoding as readBinary; the offset goes in P2, so only offsets 0..255 are
        // reachable.
        byte p1 = (byte)((sfi & 0x1f) | 0x80);
        sendCommand(CLASS_00, COMMAND_UPDATEBINARY, p1, (byte)offset, data, 0); 
    }

    /**
     * 获取银行卡信息表
     * @param dateAndTime 日期和时间("yyyyMMddHHmmss")
     * @return 银行卡信息表列表
     */
    public ArrayList<BankCardInfo>  getBankCardInfoList(String dateAndTime) {
        // Walks ten slots, shifting the mask right from 0x8000; an entry of 0x3FFF has bits 0x8000
        // and 0x4000 clear, so slots 1 and 2 are fetched. Any exception stops the walk and the
        // cards gathered so far are returned.
        ArrayList<BankCardInfo> bankCardList = new ArrayList<BankCardInfo>();
        try {
            int cardPosition = getBankCardFileEntry();
            int mask = 0x8000;
            for(int cardIndex = 1; cardIndex <= 10; cardIndex++){
                if((cardPosition & mask) == 0){
                    BankCardInfo info = getBankCardInfo(cardIndex, dateAndTime);
                    bankCardList.add(info);
                }
                mask >>= 1;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (UnionPayPaymentException e1) {
            e1.printStackTrace();
        }
        
        return bankCardList;
    }
    
    /**
     * 读取卡序列号。
     * @return 卡序列号（16进制）
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 
     * 银联支付异常。读取失败时抛出卡号未找到异常。
     */
    public String getCardSerialNumber() throws IOException, UnionPayPaymentException{
        try{
            // Reads 10 bytes from SFI 2; any card-side failure is rethrown as error code 19, while
            // an IOException passes through unchanged.
            byte[] num = readBinary(2, 10);
            return StringEncode.hexEncode(num);
        }catch(UnionPayPaymentException e){
            throw new UnionPayPaymentException(19);
        } 
    }
    
    /**
     * 读取持卡人信息文件数据。
     * @return 持卡人信息（16进制）
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常。
     */
    public String getCardHolderInfo() throws IOException, UnionPayPaymentException{
        // Reads 64 bytes from SFI 1 and returns them hex-encoded.
        byte[] info = readBinary(1,64);
        
        return StringEncode.hexEncode(info);
    }
    
    /**
     * 更新记录表
     * @param sfi
     * @param recordNum the num record
     */
    public void updateRecord(int sfi, int recordNum, byte[] data) throws IOException, UnionPayPaymentException {
    	// P2 is the SFI shifted left 3 with 4 added, the ISO 7816 form where P1 is a record
    	// number; SFI 4 gives 0x24.
    	byte p2 = (byte)((sfi << 3) + 4);
    	sendCommand(CLASS_00, COMMAND_UPDATERECORD, (byte)recordNum, p2, data, 0);
    }
    
    /**
     * 读记录表
     * @param sfi
     * @param recordNum the num record
     * @return record
     */
    public byte[] readRecord(int sfi, int recordNum) throws IOException, UnionPayPaymentException {
    	// Same P2 encoding as updateRecord, with Le 0.
    	byte p2 = (byte)((sfi << 3) + 4);
    	return sendCommand(CLASS_00, COMMAND_READRECORD, (byte)recordNum, p2, null, 0);
    }
    
    /**
     * 更新银行卡信息
     * @param index the num record
     * @param data the data of bankCardInfo
     */
    public void updateBankCardInfo(int index, byte[] data) throws IOException, UnionPayPaymentException {
    	// Bank-card records live in SFI 4, with the slot index used as the record number.
    	updateRecord(4, index, data);
    }
    
    /**
     * 描述：数据加密  | 只能加密串类型，不能加密二进制数据。
     * @param message 待加密的数据。如果包含中文，可能加解密后不能匹配。
     * @param dateAndTime 日期和时间("yyyyMMddHHmm")
     * @return 返回hexEncode
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常。
     */
    public String encryptMessage(String message, final String dateAndTime)
            throws IOException, UnionPayPaymentException {
        /** 返回值存储 */
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        /** 两步加密 */
        /** 生成密钥 */
        byte[] data = message.getBytes();
        // The key is derived with id 0x13 from the date block before any data is sent; the message
        // bytes use the platform default charset.
        byte[] magic = genarateMagicNum(dateAndTime);
        initForDescrypt(0x13, 1, magic);

        /** 加密数据 */
        byte p1;
        // Splits into 224-byte chunks: 500 bytes gives times 2 and restLen 52, so two chunks go
        // with P1 2 and the last 52 bytes, padded to 56, go with P1 0. With exactly 448 bytes
        // restLen is 0, so the second chunk itself gets P1 0. An empty message sends nothing after
        // the init and returns an empty hex string.
        int times = data.length / MAX_DES_DATA_LENGTH;
        int restLen = data.length % MAX_DES_DATA_LENGTH;
        for (int i = 0; i < times; i++) {
            byte[] one = new byte[MAX_DES_DATA_LENGTH];
            System.arraycopy(data, i * MAX_DES_DATA_LENGTH, one, 0, MAX_DES_DATA_LENGTH);
            p1 = (byte)0x02;
            if (restLen == 0 && i == times - 1) {
                p1 = (byte)0;
            }
            byte[] ret = descrypt(p1, one);
            bout.write(ret);
        }

        /** 加密剩余数据 */
        if (restLen > 0) {
            int len = restLen;
            // Rounds the tail up to a multiple of 8, padding with zero bytes, e.g. 52 to 56.
            if (len % 8 != 0) {
                len = (len / 8 + 1) * 8;
            }
            byte[] rest = new byte[len];
            System.arraycopy(data, times * MAX_DES_DATA_LENGTH, rest, 0, restLen);
            for (int i = restLen; i < len; i++) {
                rest[i] = (byte)0;
            }
            byte[] ret = descrypt((byte)0, rest);
            bout.write(ret);
        }

        return StringEncode.hexEncode(bout.toByteArray());
    }

    /**
     * 描述：数据解密。
     * @param encryptMessage 待解密的数据。如果包含中文，可能加解密后不能匹配。
     * @param dateAndTime 日期和时间("yyyyMMddHHmm")
     * @return 返回明文串
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public String decryptMessage(String encryptMessage, final String dateAndTime) throws IOException, UnionPayPaymentException
    {
        /** 返回值存储 */
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        /** 两步解密 */
        /** 生成密钥 */
        byte[] magic = genarateMagicNum(dateAndTime);
        // Uses key id 0x17; the ciphertext is processed in the same 224-byte chunking as
        // encryptMessage, with P1 2 and then 0.
        initForDescrypt(0x17, 1, magic);

        /** 解密数据 */
        byte[] data = StringEncode.hexDecode(encryptMessage);
        byte p1;
        int times = data.length / MAX_DES_DATA_LENGTH;
        int restLen = data.length % MAX_DES_DATA_LENGTH;
        for (int i = 0; i < times; i++) {
            byte[] one = new byte[MAX_DES_DATA_LENGTH];
            System.arraycopy(data, i * MAX_DES_DATA_LENGTH, one, 0, MAX_DES_DATA_LENGTH);
            p1 = (byte)0x02;
            if (restLen == 0 && i == times - 1) {
                p1 = (byte)0;
            }
            byte[] ret = descrypt(p1, one);
            bout.write(ret);
        }

        /** 解密剩余数据 */
        if (restLen > 0) {
            // The tail is sent unpadded, since output of encryptMessage is already a multiple of 8
            // bytes.
            byte[] rest = new byte[restLen];
            System.arraycopy(data, times * MAX_DES_DATA_LENGTH, rest, 0, restLen);
            byte[] ret = descrypt((byte)0, rest);
            bout.write(ret);
        }
 
        /** 去除末尾填充的0 **/
        byte[] plainData = bout.toByteArray();
        // Strips the zero bytes added by encryptMessage; any zero bytes that ended the original
        // text are removed as well.
        int i = plainData.length - 1;
        for(; i >= 0; i--){
            if(plainData[i] != 0){
                break;
            }
        }
        
        // A result of only zero bytes, or none, gives the empty string.
        if(i < 0){
            return "";
        }
        
        return new String(plainData, 0, i + 1, "UTF-8");
    }
    
    /**
     * 描述：给银联pin码加密
     * @param pin 待加密的数据。长度为6位。16进制。
     * @param dateAndTime 日期和时间("yyyyMMddHHmm")
     * @return 返回加密后的16进制数据 
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public String encryptPIN(String pin, final String dateAndTime) throws IOException, UnionPayPaymentException
    {
        byte[] magic = genarateMagicNum(dateAndTime);
        // Uses key id 0x14, then builds an 8-byte block filled with 0xFF.
        initForDescrypt(0x14, 1, magic);        
        
        /** 构造pinblock */
        byte[] pinblock = new byte[8];
        for(int i = 0; i < pinblock.length; i++){
            pinblock[i] = (byte)0xff;
        }
        /** 长度 */
        int size = pin.length();
        String temp;
        // Prefixes the PIN with its length as two decimal digits and pads to an even digit count
        // with F: "123456" gives 06 12 34 56 FF FF FF FF, and "12345" gives "0512345F", i.e. 05 12
        // 34 5F FF FF FF FF. A PIN of more than 14 digits does not fit the 8-byte block and
        // arraycopy throws.
        if(size < 10){
            temp = "0"+size+pin;
        }else{
            temp = size+pin;
        }
        /** 奇变偶。末尾填F */
        if(temp.length()%2 != 0){
            temp = temp+"F";
        }
        byte[] p = StringEncode.hexDecode(temp);
        System.arraycopy(p, 0, pinblock, 0, p.length);
        
        // The whole block goes in a single final step with P1 0.
        byte[] ret = descrypt((byte)0, pinblock);
        return StringEncode.hexEncode(ret);
    }
    
    /**
     * 描述：计算MAC
     * @param data 待计算的数据
     * @param dateAndTime 日期和时间("yyyyMMddHHmm")
     * @return 返回16进制的MAC
     * @throws IOException IO异常
     * @throws UnionPayPaymentException 银联支付异常
     */
    public String calcMAC(String data, final String dateAndTime) throws IOException, UnionPayPaymentException{
        byte[] magic = genarateMagicNum(dateAndTime);
        // Uses key id 0x15 from the date block before any data is sent.
        initForDescrypt(0x15, 1, magic);
        
        /** 拼接数据 */
        byte[] macTemp = data.getBytes();
        // Room for the data plus the 0x80 marker, rounded up to 8, plus 8 leading zero bytes. For
        // 10 data bytes: 11 rounds to 16, plus 8 gives 24; bytes 0..7 are zero, 8..17 data, 18 is
        // 0x80 and the rest zero.
        int length = macTemp.length + 1;
        if(length % 8 != 0){
            length = (length/8+1)*8;
        }
        length += 8;
        
        byte[] macBlock = new byte[length];
        System.arraycopy(macTemp, 0, macBlock, 8, macTemp.length);
        /** 填80 */
        macBlock[macTemp.length+ 8] = (byte)0x80;
        /** 计算MAC */
        byte[] mac = null;
        // Up to 224 bytes goes in one call with P1 5. A longer block sends its first chunk with 7
        // and middle chunks with 3, and the last chunk, with P1 1, returns the MAC. For 300 data
        // bytes: 301 rounds to 304, plus 8 gives 312, so times 1 and restLen 88; the loop is
        // skipped and the 88-byte tail goes with P1 1.
        if(macBlock.length > MAX_DES_DATA_LENGTH){
            byte[] one = new byte[MAX_DES_DATA_LENGTH];
            System.arraycopy(macBlock, 0, one, 0, one.length);
            descrypt((byte)7, one);
            byte p1;
            int times = macBlock.length / MAX_DES_DATA_LENGTH;
            int restLen = macBlock.length % MAX_DES_DATA_LENGTH;
            for(int i = 1; i < times; i++){
               
                System.arraycopy(macBlock, i * MAX_DES_DATA_LENGTH, one, 0, MAX_DES_DATA_LENGTH);
                p1 = (byte)0x03;
                // When the length is an exact multiple of 224, the last full chunk is the final
                // step and its reply is kept as the MAC.
                if(restLen == 0 && i == times - 1 ){
                    p1 = (byte)1;
                    mac = descrypt(p1, one);
                }else{
                    descrypt(p1, one);
                }
            }
            
            if(restLen > 0){
                byte[] rest = new byte[restLen]; 
                System.arraycopy(macBlock, times * MAX_DES_DATA_LENGTH, rest, 0, restLen);
                mac = descrypt((byte)1, rest);
            }
        }else{
            mac = descrypt((byte)5, macBlock);
        }
        
        return StringEncode.hexEncode(mac);
    }
 
    
    /**外部认证指令
     * @param data
     * @return
     */
    public String externalAuth(byte[] data) throws IOException, UnionPayPaymentException {
    	// Returns the data before the status word, hex-encoded.
    	byte[] retsult = sendCommand(CLASS_00, COMMAND_EXTERNALAUTH, (byte)0, (byte)0, data, 0);
    	return StringEncode.hexEncode(retsult);
    }

    /**获取处理选项
     * @param data
     * @return
     */
    public byte[] getProcessingOptions(byte[] data) throws IOException, UnionPayPaymentException {
    	// Data is passed through as the command body with P1 and P2 zero.
    	return sendCommand(CLASS_80, COMMAND_GPO, (byte)0, (byte)0, data, 0);
    }

    /**读取电子现金余额
     * @return 余额（16进制）
     */
    public String getCashBanlance() throws IOException, UnionPayPaymentException {
    	// Sent with P1/P2 9F 79 and no data; bytes 3..8 of the reply are returned as hex, so a
    	// reply shorter than 9 bytes makes arraycopy throw.
    	byte[] result = sendCommand(CLASS_80, COMMAND_CASHBALANCE, (byte)0x9F, (byte)0x79, null, 0);
    	byte[] value = new byte[6];
    	System.arraycopy(result, 3, value, 0, value.length);
    	return StringEncode.hexEncode(value);
    }
    
    /**产生应用密文
     * @param p1
     * @param value
     * @return
     */
    public byte[] generateAC(byte p1, byte[] value) throws IOException, UnionPayPaymentException {
    	// P1 is passed through unchanged, with P2 0 and the given value as the body.
    	return sendCommand(CLASS_80, COMMAND_GENERATEAC, p1, (byte)0x00, value, 0);
    }
    
    /**
     * 检查是否为选择指令。
     * @param apdu
     * @return
     */
    public boolean isSelectCmd(byte[] apdu){
        // Matches only CLA 00 with the SELECT INS, so a SELECT carrying channel bits in CLA is not
        // recognised; an array shorter than two bytes throws.
        if(apdu[0] == 0x00 && apdu[1] == COMMAND_SELECT)
            return true;
        else
            return false;
    }
    
    /**
     * Caches the PIN block and marks it valid without sending anything to the card.
     */
    public void setSmartCardPin(String pin){
        byte[] pinData = StringEncode.hexDecode(pin);
        
        mIcPin[0] = pinData[0];
        mIcPin[1] = pinData[1];
        mIcPin[2] = pinData[2];
        
        for (int i = 3; i < mIcPin.length; i++) {
            mIcPin[i] = (byte) 0xFF;
        }
        
        isIcPinValid = true;
    }
    
    /**
     * 发送两字节长度的APDU命令。
     */
    private byte[] commandDebouble(byte cla, byte ins, byte p1, byte p2, 
            byte[] data, byte le,
            boolean isVerify) throws IOException, UnionPayPaymentException{

        // Like sendCommand but with a two-byte Lc, high byte first, so bodies longer than 255
        // bytes keep their full length; the command and the reply are logged as hex.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(mChannel|cla);
        bout.write(ins);
        bout.write(p1);
        bout.write(p2);
        
        if(null != data){
            bout.write((data.length >> 8) & 0xff);
            bout.write(data.length & 0xff);
            bout.write(data);
        }
        
        // le is a signed byte, so only 1..127 is written; 0 and values from 0x80 up produce no Le
        // byte.
        if(le > 0){
            bout.write(le);
        }

        byte[] command = bout.toByteArray();
        
        Log.i("commandDebouble", StringEncode.hexEncode(command));
        byte[] response = mSeInterface.sendCommand(command);

        Log.i("commandDebouble", StringEncode.hexEncode(response));

        /** 返回GetResponse */
        if(APDU_STATUS_WORD_LENGTH == response.length 
                && APDU_STAUS_WORD_NEED_RESPONSE == response[0]){
            return getResponse(response[1]);
        }
        
        /** 重发 */
        if(APDU_STATUS_WORD_LENGTH == response.length 
                && APDU_STAUS_WORD_NEED_RESEND == response[0]){
            if(isVerify){
                /** 修改状态码，返回 */
                int statusWord = 0x63C0 | (response[1] & 0x03);
                throw new SmartCardStatusWordException(statusWord);
            }else{               
                // The resend rebuilds the same command with the card's requested length as le,
                // subject to the same 1..127 rule.
                return commandDebouble(cla, ins, p1, p2, data, response[1], isVerify);
            }
        }
        
        /** 状态码 */
        if(response.length < APDU_STATUS_WORD_LENGTH){
            /** 其它错误 */
            throw new UnionPayPaymentException(22);
        }
        
        int statusWord = StringEncode.convertTwoBytesToInt(response, response.length - APDU_STATUS_WORD_LENGTH);
               
        // The status word is logged before it is checked.
        Log.i("commandDebouble", Integer.toString(statusWord));
        
        if (APDU_STAUS_WORD_SUCCESS != statusWord) {
            throw new SmartCardStatusWordException(statusWord);
        }
        
        byte[] data_temp = new byte[response.length - APDU_STATUS_WORD_LENGTH];
        System.arraycopy(response, 0, data_temp, 0, data_temp.length);

        return data_temp;
    }
    /**
     * 描述：发送VIPOS交易指令。
     * @param p1 P1
     * @param data 交易数据
     * @param isVerify 是否是验证
     * @return 响应数据
     */
    public byte[] Transcation(byte p1, byte[] data, boolean isVerify) throws IOException, UnionPayPaymentException{
        // The VIPOS byte is used as the CLA and the transactions byte as INS, with P2 0 and no Le.
        return commandDebouble(COMMAND_VIPOS, COMMAND_TRANSACTIONS, p1, (byte)0x00, data, (byte)0, isVerify);
    }

    /**
     * Delegates to the transport; powerDown resets this index, while powerDownNoReset keeps it.
     */
    public int getSearchIndex(){
        return mSeInterface.getSearchIndex();
    }
    
    public void resetSearchIndex(){
        mSeInterface.resetSearchIndex();
    }
    
    public String getmSmartCardRoot() {
        return mSeInterface.getmSmartCardRoot();
    }
}
