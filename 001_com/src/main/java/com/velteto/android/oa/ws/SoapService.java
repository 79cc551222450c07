package com.velteto.android.oa.ws;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SOAP 1.1 调用 .asmx 服务：参数都是字符串，返回 &lt;操作名Result&gt; 中的文本；失败时返回 null。
 */
public class SoapService {
	public static final String NAMESPACE = "http://tempuri.org/";
	private static final int TIMEOUT = 20000;

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	protected String call(String op, String[] names, String... values) {
		return invoke(url, op, names, values);
	}

	public static String invoke(String url, String op, String[] names, String[] values) {
		if (url == null) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(op).append(" xmlns=\"").append(NAMESPACE).append("\">");
		for (int i = 0; i < names.length; i++) {
			body.append('<').append(names[i]).append('>').append(escape(values[i]))
					.append("</").append(names[i]).append('>');
		}
		body.append("</").append(op).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + op + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			Matcher m = Pattern.compile("<" + op + "Result>(.*?)</" + op + "Result>", Pattern.DOTALL)
					.matcher(buf.toString("UTF-8"));
			return m.find() ? unescape(m.group(1)) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}
