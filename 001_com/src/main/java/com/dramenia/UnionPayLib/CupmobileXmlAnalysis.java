/*
 * Parses payment activation XML into a flat table of strings and maps it onto a
 * PaymentActivationData, in three variants. getElement walks the document once and files each
 * attribute and each element's text under a derived key. The public get methods pass that table to
 * a builder, then check the result where required. The wallet and light variants throw a
 * UnionPayPaymentException when the check fails; the card variant returns the data unchecked.
 */
package com.dramenia.UnionPayLib;

import android.util.Xml;

import com.dramenia.UnionPayLib.basestructer.PaymentActivationData;
import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CupmobileXmlAnalysis {

    /**
     * Keys for attributes are the element name followed directly by the attribute name, so an
     * element named cupMobile with an attribute version would be stored as cupMobileversion. Keys
     * for element text are the bare element name.
     */
    private static final String CUPMOBILE_APPLICATION = "cupMobileapplication";
    private static final String CUPMOBILE_VERSION = "cupMobileversion";
    private static final String CUPMOBILE_SUBMIT_TIME = "submitTime";
    private static final String CUPMOBILE_ORDER_ID = "orderid";
    private static final String CUPMOBILE_ORDER = "order";
    private static final String CUPMOBILE_TRANS_AMOUNT = "transAmount";
    private static final String CUPMOBILE_TRANS_AMOUNT_CURRENCY = "transAmountcurrency";
    private static final String CUPMOBILE_TERMINAL_ID = "terminalid";
    private static final String CUPMOBILE_MERCHANT_COUNTRY = "merchantcountry";
    private static final String CUPMOBILE_MERCHANT_ID = "merchantid";
    private static final String CUPMOBILE_MERCHANT_NAME = "merchantname";
    private static final String CUPMOBILE_SERVICE_INFO = "serviceInfo";
    private static final String CUPMOBILE_RESULT_URL = "resultURL";
    private static final String CUPMOBILE_CONTENT_PROVIDE = "contentProvide";
    private static final String CUPMOBILE_TRANSACTION_TYPE = "transactiontype";
    private static final String PAYMENT_ACTIVATION_TYPE = "paymentActivationtype";
    private static final String CUPMOBILE_SIGNATURE = "signature";
    private static final String CUPMOBILE_SCDATA = "scdata";
    private static final String CUPMOBILE_SPID = "SpId";
    private static final String CUPMOBILE_ACCOUNTNUMBER2 = "accountNumber2";
    private static final String CUPMOBILE_SENDER_SIGNATURE = "senderSignature";

    private static final String CUPMOBILE_SYSPROVIDE = "SysProvide";

    private static final String CUPMOBILE_DIGEST = "digest";

    /**
     * 获取银联钱包的支付激活授权书信息 -- 存在公钥验签
     *
     * @param xmlPaa
     * @return
     */
    public static PaymentActivationData getPaymentActivationData(String xmlPaa) throws XmlPullParserException,
            UnionPayPaymentException, UnsupportedEncodingException {

        // Parse errors surface here as XmlPullParserException before any field is built.
        Hashtable<String, String> hPaa = getElement(xmlPaa);
        PaymentActivationData paa = buildPaymentActivationData(hPaa, false);

        // Only this full wallet variant is validated with checkPaymentActivationData; a failure
        // raises error code 8 instead of returning partial data.
        if (!paa.checkPaymentActivationData()) {
            throw new UnionPayPaymentException(8);
        }

        return paa;
    }

    /**
     * 获取银联卡的支付激活授权书信息 -- 没有公钥验签
     *
     * @param xmlPaa
     * @return
     */
    public static PaymentActivationData getUPCardPaymentActivationData(String xmlPaa) throws XmlPullParserException,
            UnionPayPaymentException, UnsupportedEncodingException {

        Hashtable<String, String> hPaa = getElement(xmlPaa);
        // Passing true selects the card field layout (paymentActivationtype, scdata, digest and
        // plain signature); no check is run on the result.
        PaymentActivationData paa = buildPaymentActivationData(hPaa, true);

        return paa;
    }

    /**
     * 获取银联钱包的支付激活授权书信息(轻量级)-- 存在公钥验签
     *
     * @param xmlPaa
     * @return
     */
    public static PaymentActivationData getLightPaymentActivationData(String xmlPaa) throws UnionPayPaymentException,
            XmlPullParserException, UnsupportedEncodingException {
        Hashtable<String, String> hPaa = getElement(xmlPaa);
        // The light variant reads only six fields and is validated by its own check, which raises
        // error code 9 on failure.
        PaymentActivationData paa = buildLightPaymentActivationData(hPaa);
        if (!paa.checkLightPaymentActivationData()) {
            throw new UnionPayPaymentException(9);
        }

        return paa;
    }

    /**
     * 解析Xml并存储
     *
     * @param xmlPaa
     * @return
     * @throws XmlPullParserException
     * @throws UnsupportedEncodingException
     */
    public static Hashtable<String, String> getElement(String xmlPaa) throws XmlPullParserException,
            UnsupportedEncodingException {

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例.

        // The string is encoded with the platform default charset and then read back as UTF-8, so
        // the input's bytes must decode under UTF-8.
        parser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlPaa.getBytes()), "UTF-8"));
        Hashtable<String, String> hPaa = new Hashtable<String, String>(); // 存放支付激活授权书信息

        // With namespace processing on, getName returns the local name without any prefix, so keys
        // never contain a namespace prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        try {
            String nodeName = "";
            // Skips the prolog so the loop normally starts on the root START_TAG; the
            // START_DOCUMENT branch only runs if that event is still current.
            parser.nextTag();
            // 当还没到文档末尾时
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                    .next()) {
                switch (eventType) {
                    // 如果是文档的开始
                    case XmlPullParser.START_DOCUMENT: {
                        parser.nextTag();
                        break;
                    }
                    // 如果是标签开始，则记录节点名并保存其属性
                    case XmlPullParser.START_TAG: {
                        // The current element name is remembered so that the following TEXT event
                        // can be stored under it.
                        nodeName = parser.getName();
                        String attName;
                        String keyName;
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            attName = parser.getAttributeName(i);
                            keyName = nodeName + attName;
                            // Put replaces any earlier entry, so a repeated element and attribute
                            // pair keeps only the last value seen.
                            hPaa.put(keyName, parser.getAttributeValue(i));
                        }
                        break;
                    }

                    case XmlPullParser.TEXT: {
                        // Newlines and tabs are dropped character by character, but spaces are
                        // kept; for example "\n\t12 34\n" becomes "12 34".
                        char[] reCode = parser.getText().toCharArray();
                        String value = "";
                        for (int i = 0; i < reCode.length; ++i) {
                            if (reCode[i] == '\n' || reCode[i] == '\t') {
                                continue;
                            }
                            value += reCode[i];
                        }
                        // Text that consists only of newlines and tabs is skipped, so indentation
                        // between tags does not overwrite an element's value.
                        if (value.length() != 0) {
                            hPaa.put(nodeName, value);
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        // Clearing the name stops text that follows a closing tag from being filed
                        // under the element that just closed.
                        nodeName = "";
                        break;
                    }
                }// switch

            }// for

        } catch (Exception e) {
            e.printStackTrace();
            // Every exception from the loop, including runtime ones, is rethrown as
            // XmlPullParserException with the original as its cause.
            throw new XmlPullParserException(e.getMessage(), parser, e);
        }
        return hPaa;
    }


    /**
     * 解析xml获取全量授权书
     *
     * @param hPaa
     * @return
     */
    private static PaymentActivationData buildPaymentActivationData(Hashtable<String, String> hPaa, boolean isUPcard) {
        PaymentActivationData paa = new PaymentActivationData();
        // Hashtable.get returns null for an absent key, so missing elements or attributes leave
        // the matching setter called with null rather than failing here.
        paa.setApplication(hPaa.get(CUPMOBILE_APPLICATION));
        paa.setVersion(hPaa.get(CUPMOBILE_VERSION));
        paa.setSubmitTime(hPaa.get(CUPMOBILE_SUBMIT_TIME));
        paa.setOrderId(hPaa.get(CUPMOBILE_ORDER_ID));
        paa.setOrderInfo(hPaa.get(CUPMOBILE_ORDER));
        paa.setTransAmount(hPaa.get(CUPMOBILE_TRANS_AMOUNT));
        paa.setTransCurrency(hPaa.get(CUPMOBILE_TRANS_AMOUNT_CURRENCY));
        paa.setTerminalId(hPaa.get(CUPMOBILE_TERMINAL_ID));
        paa.setMerchantCountry(hPaa.get(CUPMOBILE_MERCHANT_COUNTRY));
        paa.setMerchantId(hPaa.get(CUPMOBILE_MERCHANT_ID));
        paa.setMerchantName(hPaa.get(CUPMOBILE_MERCHANT_NAME));
        paa.setServiceInfo(hPaa.get(CUPMOBILE_SERVICE_INFO));
        paa.setResultURL(hPaa.get(CUPMOBILE_RESULT_URL));
        paa.setContentProvide(hPaa.get(CUPMOBILE_CONTENT_PROVIDE));
        paa.setSpId(hPaa.get(CUPMOBILE_SPID));
        paa.setSysProvide(hPaa.get(CUPMOBILE_SYSPROVIDE));
        paa.setAccountNumber2(hPaa.get(CUPMOBILE_ACCOUNTNUMBER2));

        // The two layouts differ in where the payment type and the signature come from: the card
        // form reads paymentActivationtype and signature and also sets scdata and digest, while
        // the wallet form reads transactiontype and senderSignature.
        if (isUPcard) {
            paa.setPaymentType(hPaa.get(PAYMENT_ACTIVATION_TYPE));
            paa.setScdata(hPaa.get(CUPMOBILE_SCDATA));
            paa.setDigest(hPaa.get(CUPMOBILE_DIGEST));

            paa.setSignature(hPaa.get(CUPMOBILE_SIGNATURE));
        } else {
            paa.setPaymentType(hPaa.get(CUPMOBILE_TRANSACTION_TYPE));

            paa.setSignature(hPaa.get(CUPMOBILE_SENDER_SIGNATURE));
        }


        return paa;
    }

    /**
     * 解析xml获取轻量级授权书
     *
     * @param hPaa
     * @return
     */
    private static PaymentActivationData buildLightPaymentActivationData(Hashtable<String, String> hPaa) {
        PaymentActivationData paa = new PaymentActivationData();

        // Uses the same key constants as the wallet layout, so a light document is expected to use
        // transactiontype and senderSignature.
        paa.setPaymentType(hPaa.get(CUPMOBILE_TRANSACTION_TYPE));
        paa.setSubmitTime(hPaa.get(CUPMOBILE_SUBMIT_TIME));
        paa.setOrderId(hPaa.get(CUPMOBILE_ORDER_ID));
        paa.setOrderInfo(hPaa.get(CUPMOBILE_ORDER));
        paa.setSignature(hPaa.get(CUPMOBILE_SENDER_SIGNATURE));
        paa.setContentProvide(hPaa.get(CUPMOBILE_CONTENT_PROVIDE));

        return paa;
    }

}
