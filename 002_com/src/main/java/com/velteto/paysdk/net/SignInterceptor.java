/*
 * Rewrites every outgoing request into a signed, encrypted form post. It reads the original body
 * as text, builds a signature from a timestamp, a random nonce, the sign key, the system id and
 * that text. The body is then replaced by a single paramjson form field holding the text encrypted
 * with the private key. Timestamp, nonce, signature and system id go out as headers, while the
 * sign key is only mixed into the signature.
 */
package com.velteto.paysdk.net;

import com.velteto.accompanying.base.utils.Md5SaltEncode;
import com.velteto.accompanying.base.utils.ThreeDesUtils;
import com.velteto.paysdk.utils.PayLogS;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SignInterceptor implements Interceptor {
    /**
     * One shared generator for all nonces; SecureRandom may be used from several OkHttp threads at
     * once.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    private final String signKey;
    private final String privateKey;
    private final String sysid;

    public SignInterceptor(String signkey, String privateKey, String sysid) {
        this.signKey = signkey;
        this.privateKey = privateKey;
        this.sysid = sysid;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String paramJson = null;//请求的参数

        //以流 Okio.buffer 的形式读取
        Buffer requestBuffer = new Buffer();
        try {
            requestBody.writeTo(requestBuffer);//写入
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The charset comes from the body's content type, falling back to UTF-8 when there is no
        // content type or it names none.
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8);
        }

        paramJson = requestBuffer.readString(charset);

        //加签
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // nextInt(900000) yields 0 to 899999, so adding 100000 always gives a six-digit nonce from
        // 100000 to 999999.
        String nonce = String.valueOf(100000 + NONCE_RANDOM.nextInt(900000));
        Object[] keys;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("timestamp", timeStamp);
        paramMap.put("nonce", nonce);
        paramMap.put("signkey", signKey);
        paramMap.put("sysid", sysid);
        paramMap.put("paramjson", paramJson);

        keys = paramMap.keySet().toArray();
        // Sorting fixes the order whatever HashMap iteration does: nonce, paramjson, signkey,
        // sysid, timestamp.
        Arrays.sort(keys);

        StringBuilder stringBuilder = new StringBuilder();

        // Each key is followed directly by its value with no separator, e.g. nonce 123456 and
        // sysid 7 give nonce123456paramjson...signkey...sysid7timestamp...; a null value is
        // appended as the text null.
        for (Object key : keys) {
            stringBuilder.append(key);
            stringBuilder.append(paramMap.get(key));
        }

        String sign = Md5SaltEncode.getMD5(stringBuilder.toString());
        try {
            // The signature covers the plain text, not this encrypted form that is sent.
            String remoteParamsJson = ThreeDesUtils.encryptThreeDESECB(paramJson, privateKey);
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("paramjson", remoteParamsJson);
            // header replaces any same-named header, and post swaps the body and its content type
            // for the form body whatever the original body type was.
            Request newRequest = request.newBuilder()
                    .header("timestamp", paramMap.get("timestamp"))
                    .header("nonce", paramMap.get("nonce"))
                    .header("sign", sign)
                    .header("sysid", sysid)
                    .post(formBuilder.build())
                    .build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            e.printStackTrace();
            PayLogS.d("请求异常 ->" + e.toString());
            // intercept may only throw IOException, so other exceptions are wrapped; failures from
            // chain.proceed are also caught here, logged and rethrown.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
