/*
 * Sends HTTP POST requests with a string or byte payload to a URL and returns the server's reply.
 * The constructor builds one pooled client that sets timeouts, UTF-8 content, redirect following
 * and the http and https schemes. Each public overload wraps its payload in an entity and hands it
 * to the private method. That method sets the headers, runs the POST, retries once on an early
 * failure and rejects any status other than 200. The static timeout is read only in the
 * constructor, so `setTimeOut` must be called before an instance is built to change that instance.
 */
package com.dramenia.UnionPayLib.net;

import com.dramenia.UnionPayLib.exception.UnionPayPaymentException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;


import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * The class is to transfer http package
 * 
 */
public class HttpTransfer {
    // schemes
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    // connection settings
    private static final int MAX_TOTAL_CONNECTIONS = 20;
    private static final int WAIT_DATA_TIMEOUT = 30000;
    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int SOCKET_BUFFER_SIZE = 8192;
    /**
     * Socket read timeout in milliseconds, shared by all instances; changing it affects only
     * clients constructed afterwards.
     */
    private static int mTimeOut = 30000;

    /**
     * The single client behind every overload; its thread-safe pool lets several threads post
     * through one instance.
     */
    DefaultHttpClient mHttpClient;

    /**
     * Construct
     */
    public HttpTransfer() {
        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.

        HttpParams params = new BasicHttpParams();

        // set the max total connections to 20
        ConnManagerParams.setMaxTotalConnections(params,
                MAX_TOTAL_CONNECTIONS);

        // set the timeout in milliseconds until a connection is established
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);

        // set the default socket timeout(SO_TIMEOUT) in milliseconds which is
        // the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, mTimeOut);
        // Size in bytes of the socket buffers used by each connection.
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

        // Set the specified protocol version to use.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params,
                "UTF-8");

        // follow 301 302
        HttpClientParams.setRedirecting(params, true);

        // registers schemes for both http and https
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(SCHEME_HTTP, PlainSocketFactory
                .getSocketFactory(), 8080));
        schemeRegistry.register(new Scheme(SCHEME_HTTP, PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme(SCHEME_HTTPS,
                SSLSocketFactory.getSocketFactory(), 8443));
        schemeRegistry.register(new Scheme(SCHEME_HTTPS,
                SSLSocketFactory.getSocketFactory(), 10080));
        schemeRegistry.register(new Scheme(SCHEME_HTTPS,
                SSLSocketFactory.getSocketFactory(), 443));

        // The pool allows at most twenty connections in total across all hosts, so a twenty-first
        // concurrent request waits for a free one.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        mHttpClient = new DefaultHttpClient(cm, params);
    }

    /**
     * Post a http package
     * 
     * @param content
     *            package to post
     * @param path
     *            remote address
     * @return remote server return
     * @throws ParseException
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public String transferHttpPkg(String content, String path)
            throws ParseException, IOException, UnionPayPaymentException {
        // HTTP Post
        HttpResponse response = transferHttpPkg(content, path, null);

        // This line is reached only with status 200, because the private overload throws
        // otherwise.
        HttpEntity entity = response.getEntity();
        byte[] bt = EntityUtils.toByteArray(entity);
        // The body is always decoded as UTF-8, whatever charset the server declares.
        return new String(bt, "UTF-8");
    }

    /**
     * Post a http package
     * 
     * @param content
     *            package to post
     * @param path
     *            remote address
     * @param headers
     *            some header
     * @return response
     * @throws ParseException
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public HttpResponse transferHttpPkg(String content, String path,
            Hashtable<String, String> headers) throws ParseException,
            IOException, UnionPayPaymentException {
        HttpEntity httpEntity = null;
        // Null or empty content produces a POST with no body, not an empty entity.
        if (content != null && !"".equals(content)) {
            httpEntity = new StringEntity(content,
                    "UTF-8");
        }
        return transferHttpPkg(httpEntity, path, headers);
    }

    /**
     * Post a http package
     * 
     * @param content
     *            package to post
     * @param path
     *            remote address
     * @param headers
     *            some header
     * @return remote server return
     * @throws ParseException
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    public byte[] transferHttpPkg(byte[] content, String path,
            Hashtable<String, String> headers) throws ParseException,
            IOException, UnionPayPaymentException {
        HttpEntity httpEntity = null;
        // As with the string overload, a null or zero-length array sends the POST without an
        // entity.
        if (content != null && content.length != 0) {
            httpEntity = new ByteArrayEntity(content);
        }
        HttpResponse response = transferHttpPkg(httpEntity, path, headers);

        HttpEntity entity = response.getEntity();
        // The whole body is read into memory and returned as raw bytes, without decoding.
        return EntityUtils.toByteArray(entity);
    }

    /**
     * Post a http package
     * 
     * @param httpEntity
     *            package to post
     * @param path
     *            remote address
     * @param headers
     *            some header
     * @return remote server return
     * @throws ParseException
     * @throws IOException
     * @throws UnionPayPaymentException
     */
    private HttpResponse transferHttpPkg(HttpEntity httpEntity, String path,
            Hashtable<String, String> headers) throws ParseException,
            IOException, UnionPayPaymentException {
        // A missing URL fails with code 2 before any connection is attempted.
        if (path == null || "".equals(path)) {
            throw new UnionPayPaymentException(2);
        }

        // HTTP Post
        HttpPost httppost = new HttpPost(path);
        // Hashtable enumeration order is unspecified, so headers are added in no fixed order.
        // `setHeader` replaces any header of the same name already on the request.
        if (headers != null && headers.size() > 0) {
            Enumeration<String> keys = headers.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                httppost.setHeader(key, headers.get(key));
            }
        }

        if (httpEntity != null) {
            httppost.setEntity(httpEntity);
        }

        HttpResponse response = null;

        // Start time used to tell a quick failure from a timeout in the retry logic below.
        long time1 = Calendar.getInstance().getTimeInMillis();

        try {
            // 同步到服务器
            response = mHttpClient.execute(httppost);
        } catch (IOException ioe) {
            // Failures within ten seconds get exactly one retry, and an exception from the retry
            // propagates. For example, a connection refused after 200 ms is retried. A read
            // timeout after the default 30000 ms exceeds 10000 and is rethrown.
            long time2 = Calendar.getInstance().getTimeInMillis();
            // 如果超时前提前异常了，则重新连接
            if (time2 - time1 > 10000) {
                throw ioe;
            } else {
                response = mHttpClient.execute(httppost);
            }
        }
        catch (NullPointerException npe) {
            // Applies the same ten-second rule as the IOException branch, with one retry for a
            // quick failure.
            long time2 = Calendar.getInstance().getTimeInMillis();
            // 如果超时前提前异常了，则重新连接
            if (time2 - time1 > 10000) {
                throw npe;
            } else {
                response = mHttpClient.execute(httppost);
            }
        }

        // Redirects have already been followed at this point. Any other final code, such as 201,
        // 204 or 500, fails with code 12, so callers never see the body of a non-200 response.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new UnionPayPaymentException(12);
        }

        return response;
    }

    /**
     * Takes seconds and stores milliseconds; for example, `setTimeOut(60)` stores 60000. Because
     * the field is static, the new value applies to every HttpTransfer constructed afterwards, but
     * not to clients that already exist.
     */
    public static void setTimeOut(int timeOut) {
        mTimeOut = timeOut * 1000;
    }

}
