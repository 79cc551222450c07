/*
 * Drives a card through a native library: the singleton loads the library, SumaSD_Init opens the
 * reader at cardPath, SumaSD_Prelogin reads the card serial and flags and builds the pre-login
 * XML, SumaSD_PreloginResult parses the server reply and hands the key and random to the card, and
 * SumaSD_Login has the card produce login data that is hex-encoded into the login XML. The steps
 * share static fields, so they must run in that order: the result step reads the CardStatus that
 * pre-login set, and login sends the serial bytes that pre-login stored. Each step reports through
 * an int status code.
 */
package Torsazo.Library;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SmartSDLib {
	/**
	 * One-element array used as an out parameter, so a native call can write the response length
	 * into index 0 and the bytes into responseData.
	 */
	public static int[] responseLen = new int[1];
	public static byte[] responseData = new byte[512];
	private String temp;
	private static byte[] isNewCard = new byte[1];
	private static byte[] isActivated = new byte[1];
	/**
	 * Card serial that SDPreLogin fills and SDLogin sends again, so pre-login must run before
	 * login.
	 */
	private static byte[] cardCSNByte = new byte[10];
	private static byte isActivatedByte;
	private static byte[] CipherKeyByte;

	private static byte[] ServerRandomByte;

	private static byte[] loginInfoByte = new byte[512];

	private static byte[] UserNameByte;
	private static byte[] PasswordByte;

	private static int[] loginInfoLength = new int[1];

	private static String CipherKey;
	private static String ServerRandom;
	private static String loginInfo;

	private static String CardType;
	private static String CardSerialNum;
	private static String CardStatus;
	private static String ResponseCode;
	private static Map<String, String> downXMLData;

	private static SmartSDLib SDAndICLibInstance = null;

	public static String cardPath = "";

	/**
	 * The instance is created only after the native library loads; on a load failure null is
	 * returned and the field stays unset, so the next call tries to load it again.
	 */
	public static SmartSDLib getSDAndICLibInstance() {
		if (SDAndICLibInstance == null) {
			try {
				System.loadLibrary("SmartSDCommu4TianxuantongLib");
			} catch (Exception e) {
				return null;
			} catch (UnsatisfiedLinkError e) {
				return null;
			}
			SDAndICLibInstance = new SmartSDLib();
		}
		return SDAndICLibInstance;

	}

	/**
	 * If Initialization fails, the transmission is ended and Initialization and Reset are tried
	 * once more; the last native result is returned, so 0 means the reader is both initialized and
	 * reset.
	 */
	public int SumaSD_Init() {
		commandResult = Initialization(cardPath, responseLen, responseData);
		if (commandResult == 0) {
			commandResult = Reset(responseLen, responseData);
		} else {
			commandResult = Endtransmission(responseLen,responseData);
			if (commandResult == 0) {
				commandResult = Initialization(cardPath, responseLen,responseData);
				if (commandResult == 0) {
					commandResult = Reset(responseLen, responseData);
				}
			}
		}
		return commandResult;
	}

	private static int commandResult;
	private static final String hexString = "0123456789ABCDEF";

	// 登录前
	public int SumaSD_Prelogin(String[] preLoginMsg) {
		int back = 1;
		// 0xFF marks each out byte as unwritten, so a value still at 0xFF after the call shows the
		// native side did not set it.
		cardCSNByte[0] = (byte) 0xFF;
		isNewCard[0] = (byte) 0xFF;
		isActivated[0] = (byte) 0xFF;
		commandResult = SDPreLogin(isNewCard, isActivated, cardCSNByte);
		if (commandResult != 0) {
			// A failed call that wrote no serial leaves nothing to report and returns 1; a failure
			// that did write the serial still builds the message.
			if (cardCSNByte[0] == (byte) 0xFF) {
				back = 1;
				return back;
			} else if (isNewCard[0] == (byte) 0xFF
					|| isActivated[0] == (byte) 0xFF) {

			}

		}

		try {
			CardSerialNum = dumpBytes(cardCSNByte);

			if (isNewCard[0] == 0 || isNewCard[0] == (byte) 0xFF) {
				CardType = "00";
			} else if (isNewCard[0] == 1) {
				CardType = "01";
			}

			// The mapping is inverted: an activated card gets status 00, and a card that is not
			// activated or not reported gets 01; a flag outside 0, 1 and 0xFF keeps the previous
			// value.
			if (isActivated[0] == 0 || isActivated[0] == (byte) 0xFF) {
				CardStatus = "01";
			} else if (isActivated[0] == 1) {
				CardStatus = "00";
			}
			preLoginMsg[0] = null;
			preLoginMsg[0] = SumaSD_PreloginMessage.SumaSD_PreloginMessageXML(
					CardSerialNum, CardType, CardStatus);
			// Returns 0 when XML was built, 3 when the builder gave null or empty text, and -1 on
			// an encoding failure.
			if (preLoginMsg[0] == null
					|| preLoginMsg[0].equalsIgnoreCase(""))
				back = 3;
			else
				back = 0;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			back = -1;
		}
		return back;
	}

	/**
	 * Each byte is written as two hex digits, with 256 added to negative values to reach 0..255;
	 * {0x0A, (byte) 0xFF} gives 0AFF, and an empty array gives an empty string.
	 */
	public static String dumpBytes(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			String hex = Integer.toHexString(bs[i] < 0 ? 256 + bs[i] : bs[i]);
			if (hex.length() < 2)
				hex = "0" + hex;
			if (hex.length() > 2)
				hex = hex.substring(hex.length() - 2);
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	// 登录前结果
	public int SumaSD_PreloginResult(byte[] preLoginReponseMsg) {

		// Stays 8 when the reply is null or the parser returns null.
		int back = 8;
		if (preLoginReponseMsg != null) {
			downXMLData = SumaSD_PreloginMessage
					.parseSumaSD_PreloginResponseMessage(preLoginReponseMsg);
			CipherKey = null;
			ServerRandom = null;
			if (downXMLData != null) {
				ResponseCode = downXMLData.get("ResponseCode");
				CipherKey = downXMLData.get("CipherKey");
				ServerRandom = downXMLData.get("HostRandom");

				// CardStatus must already be set by SumaSD_Prelogin: 00 sends flag 1 with the
				// stored key (5 on native failure), 01 needs a CipherKey and sends flag 0 (6 if
				// missing, 7 on native failure), and both give 1 on success; 02 gives 0, 03 gives
				// -1, anything else gives -2.
				if (ResponseCode != null && ResponseCode.equalsIgnoreCase("00")) {
					if (ServerRandom != null
							&& !ServerRandom.equalsIgnoreCase("")) {
						ServerRandomByte = decode(ServerRandom);
						if (CardStatus.equalsIgnoreCase("00")) {
							isActivatedByte = 0x01;
							commandResult = SDPreLoginResult(isActivatedByte,
									CipherKeyByte, ServerRandomByte);
							if (commandResult != 0) {
								back = 5;
							} else {
								back = 1;
							}
						}

						else if (CardStatus.equalsIgnoreCase("01")) {
							if (CipherKey != null
									&& !CipherKey.equalsIgnoreCase("")) {
								CipherKeyByte = decode(CipherKey);
								temp = dumpBytes(ServerRandomByte);

								isActivatedByte = 0x00;
								commandResult = SDPreLoginResult(
										isActivatedByte, CipherKeyByte,
										ServerRandomByte);
								if (commandResult != 0) {
									back = 7;
								} else {
									back = 1;
								}

							} else {
								back = 6;
							}
						}

						else if (CardStatus.equalsIgnoreCase("02")) {
							back = 0;
						}

						else if (CardStatus.equalsIgnoreCase("03")) {
							back = -1;
						} else {
							back = -2;
						}

					} else {
						// An accepted reply without a host random returns 0 and does not call the
						// card.
						back = 0;
					}
				} else if (ResponseCode != null
						&& !ResponseCode.equalsIgnoreCase("00"))

				{
					// Any other response code gives -1, and a missing code gives 3.
					back = -1;
				} else {
					back = 3;
				}
			}
		}
		return back;
	}

	/**
	 * Each hex character is looked up in hexString, so only uppercase digits map to their values;
	 * with an odd length the last character becomes a byte of its own, so 1A3 gives 0x1A, 0x03.
	 */
	public static byte[] decode(String bytes) {
		ByteArrayOutputStream baos;
		if (bytes.length() % 2 != 0) {
			baos = new ByteArrayOutputStream(
					(bytes.length() + 1) / 2);
		} else {
			baos = new ByteArrayOutputStream(bytes.length() / 2);
		}

		for (int i = 0; i < bytes.length(); i += 2) {
			if (i == bytes.length() - 1) {
				baos.write(hexString.indexOf(bytes.charAt(i)));
			}
			if (i != bytes.length() - 1) {
				baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
						.indexOf(bytes.charAt(i + 1))));
			}

		}
		return baos.toByteArray();
	}

	/**
	 * Returns -1 for a null or empty user name or password, -2 on an encoding failure, 1 when
	 * SDLogin fails or the XML is empty, and 0 otherwise, including when the card reports no login
	 * data and LoginMsg is left unchanged.
	 */
	public int SumaSD_Login(String UserName, String Password, String[] LoginMsg) {
		int back = 1;
		if (UserName == null || UserName.equalsIgnoreCase("")
				|| Password == null || Password.equalsIgnoreCase("")) {
			back = -1;
		} else {
			try {
				UserNameByte = UserName.getBytes("utf-8");
				PasswordByte = Password.getBytes("utf-8");
				// The card writes its data into the 512-byte buffer and its length into
				// loginInfoLength[0], which must not exceed that buffer for the copy below.
				commandResult = SDLogin(UserNameByte, PasswordByte,
						cardCSNByte, loginInfoByte, loginInfoLength);
				temp = dumpBytes(UserNameByte);
				temp = dumpBytes(PasswordByte);
				if (commandResult == 0) {
					if (loginInfoLength[0] > 0) {
						byte[] loginInfoCiphertext = new byte[loginInfoLength[0]];
						for (int i = 0; i < loginInfoLength[0]; i++) {
							loginInfoCiphertext[i] = loginInfoByte[i];
						}
						loginInfo = dumpBytes(loginInfoCiphertext);

						LoginMsg[0] = null;
						LoginMsg[0] = SumaSD_loginMessage
								.SumaSD_loginMessageXML(loginInfo);
						if (LoginMsg[0] != null
								&& !LoginMsg[0].equalsIgnoreCase(""))
							back = 0;
						else
							back = 1;

					} else {
						back = 0;
					}
				} else {
					back = 1;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				back = -2;
			}
		}
		return back;
	}

	/**
	 * Natives return 0 on success, as the callers check, and write their results into the caller's
	 * arrays.
	 */
	public native int Initialization(String readerName, int[] result_size,
			byte[] result);

	public native int SendAPDUCommand(int command_size, byte[] command,
			int[] result_size, byte[] result);

	public native int SendAPDUCommand(int command_size, byte[] command,
			int[] result_size, byte[] result, int DelayMS_TO);

	public native static int Endtransmission(int[] result_size, byte[] result);

	public native static int Reset(int[] result_size, byte[] result);

	public native static int Connect(int[] result_size, byte[] result);

	public native static int SDPreLogin(byte[] isNewCard, byte[] isActivated,
			byte[] cardCSN);

	public native static int SDPreLoginResult(byte isActivated,
			byte[] CipherKey, byte[] ServerRandom);

	public native static int SDLogin(byte[] UserName, byte[] PassWord,
			byte[] cardCSN, byte[] LoginInfo, int[] LoginInfoLength);

	public native static int getSerialNumber(byte[] SerialNumberByte);

}
