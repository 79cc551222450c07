/*
 * Builds the pre-login request XML and parses the server's reply to it. The builder writes a SUMA
 * root that holds MsgID 10 and the card serial, type and status as text elements, using a new
 * XmlPull serializer on each call, and returns null if any step throws. The parser reads the reply
 * with DOM and copies four child elements into static fields, which are shared across calls and
 * fill the returned map.
 */
package Torsazo.Library;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SumaSD_PreloginMessage {

	private static XmlPullParserFactory pullFactory;
	private static XmlSerializer xmlSerializer;
	private static StringWriter xmlWriter;

	/**
	 * Sent as the MsgID element of every pre-login request.
	 */
	public static String MsgID = "10";

	public static String CardSerialNum;
	public static String CardType;
	public static String CardStatus;
	public static String ResponseCode;
	public static String CipherKey;
	public static String HostRandom;

	public static String SumaSD_PreloginMessageXML(String CardSerialNum,
			String CardType, String CardStatus)
			throws UnsupportedEncodingException {
		xmlWriter = new StringWriter(2048);
		String Re = null;
		try {
			pullFactory = XmlPullParserFactory.newInstance();
			xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(xmlWriter);

			xmlSerializer.startDocument("utf-8", null);
			xmlSerializer.startTag("", "SUMA");
			xmlSerializer.startTag("", "MsgID");
			xmlSerializer.text(MsgID.toUpperCase());
			xmlSerializer.endTag("", "MsgID");
			xmlSerializer.startTag("", "CardSerialNum");
			xmlSerializer.text(CardSerialNum);
			xmlSerializer.endTag("", "CardSerialNum");
			xmlSerializer.startTag("", "CardType");
			xmlSerializer.text(CardType);
			xmlSerializer.endTag("", "CardType");
			xmlSerializer.startTag("", "CardStatus");
			xmlSerializer.text(CardStatus);
			xmlSerializer.endTag("", "CardStatus");
			xmlSerializer.flush();
			xmlSerializer.endTag("", "SUMA");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return Re;
		}
		// The writer is read only after endDocument, so the string holds the whole closed
		// document.
		Re = xmlWriter.toString();
		return Re;
	}

	public static Map<String, String> parseSumaSD_PreloginResponseMessage(
			byte[] xmlData) {
		// The four keys are always put into the map; when parsing fails all four values are null.
		// A value missing from this response keeps the static value from an earlier call, or null
		// if none was ever read.
		Map<String, String> downXMLData = new HashMap<String, String>();
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = docBuilderFactory
					.newDocumentBuilder();
			// never load external entities or DTDs
			documentBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream bais = new ByteArrayInputStream(xmlData);
			Document doc = documentBuilder.parse(bais);

			// Only the document's first child is checked; if its name is not SUMA, null is
			// returned instead of a map.
			Node rootNode = doc.getChildNodes().item(0); // SUMA
			if (rootNode != null && !rootNode.getNodeName().equalsIgnoreCase("SUMA")) {
				return null;
			}
			NodeList rootNodeChildList = rootNode.getChildNodes();
			// Only direct children of the root are read, and names are compared ignoring case;
			// getTextContent returns all text inside the element, other elements are skipped, and
			// when an element repeats, its last value is kept.
			for (int i = 0; i < rootNodeChildList.getLength(); i++) {
				Node rootNodeChild = rootNodeChildList.item(i);
				String rootNodeChildName = rootNodeChild.getNodeName();
				if (rootNodeChildName.equalsIgnoreCase("ResponseCode")) {
					ResponseCode = rootNodeChild.getTextContent();
				} else if (rootNodeChildName.equalsIgnoreCase("CardStatus")) {
					CardStatus = rootNodeChild.getTextContent();
				} else if (rootNodeChildName.equalsIgnoreCase("CipherKey")) {
					CipherKey = rootNodeChild.getTextContent();

				} else if (rootNodeChildName.equalsIgnoreCase("HostRandom")) {
					HostRandom = rootNodeChild.getTextContent();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResponseCode = null;
			CardStatus = null;
			CipherKey = null;
			HostRandom = null;
		}
		downXMLData.put("ResponseCode", ResponseCode);
		downXMLData.put("CardStatus", CardStatus);
		downXMLData.put("CipherKey", CipherKey);
		downXMLData.put("HostRandom", HostRandom);
		return downXMLData;
	}

}
