/*
 * Builds the login request XML and parses the reply to it. The builder puts MsgID 11 and the hex
 * login data, as CipherMsg, under a SUMA root, and it returns null if the serializer throws. The
 * parser reads only the ResponseCode child of a SUMA root into a static field and returns it in a
 * map with one entry.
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

public class SumaSD_loginMessage {
	private static XmlPullParserFactory pullFactory;
	private static XmlSerializer xmlSerializer;
	private static StringWriter xmlWriter;

	/**
	 * Sent as the MsgID element of every login request.
	 */
	public static String MsgID = "11";
	public static String CipherMsg;
	/**
	 * Static, so a reply without a ResponseCode element returns the code from an earlier parse, or
	 * null if none was ever read.
	 */
	private static String ResponseCode;

	public static String SumaSD_loginMessageXML(String CipherMsg)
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
			xmlSerializer.startTag("", "CipherMsg");
			xmlSerializer.text(CipherMsg);
			xmlSerializer.endTag("", "CipherMsg");
			xmlSerializer.flush();
			xmlSerializer.endTag("", "SUMA");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return Re;
		}
		Re = xmlWriter.toString();
		return Re;
	}

	public static Map<String, String> parseSumaSD_loginMessage(byte[] xmlData) {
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

			// A root other than SUMA gives null instead of a map.
			Node rootNode = doc.getChildNodes().item(0); // root节点
			if (rootNode != null && !rootNode.getNodeName().equalsIgnoreCase("SUMA")) {
				return null;
			}
			NodeList rootNodeChildList = rootNode.getChildNodes();
			for (int i = 0; i < rootNodeChildList.getLength(); i++) {
				Node rootNodeChild = rootNodeChildList.item(i);
				// Names are compared ignoring case, and only direct children of the root are read;
				// if ResponseCode appears more than once, the last value is kept.
				if (rootNodeChild.getNodeName().equalsIgnoreCase("ResponseCode")) {
					ResponseCode = rootNodeChild.getTextContent();
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the pre-login parser, any parse failure returns null instead of a map of
			// nulls.
			return null;
		}
		downXMLData.put("ResponseCode", ResponseCode);
		return downXMLData;
	}

}
