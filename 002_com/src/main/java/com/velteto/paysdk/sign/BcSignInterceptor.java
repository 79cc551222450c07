/*
 * Signs and encrypts form posts that carry a json field, and decrypts flagged responses. The
 * interceptor builds an MD5 signature over fixed nonce and sysid values, a timestamp, signKey and
 * the JSON. It encrypts the JSON with Triple-DES ECB under privateKey and resends it as one
 * paramjson field, with the signature values in headers. A successful reply whose encrypt header
 * is 1 has its result decrypted and is rebuilt as JSON with code, message and data.
 */
package com.velteto.paysdk.sign;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velteto.accompanying.base.utils.Md5SaltEncode;
import com.velteto.accompanying.base.utils.ThreeDesUtils;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.utils.PayLogS;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BcSignInterceptor implements Interceptor {
    private final String signKey; //秘钥配置
    private final String privateKey; //秘钥配置

    public BcSignInterceptor(String signKey, String privateKey) {
        //添加地签名拦截器已使用请配置以下字段
        this.signKey = signKey;
        this.privateKey = privateKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // A null body casts fine and yields zero fields, so the request passes through below; a
        // non-form body makes this cast throw ClassCastException.
        FormBody body = (FormBody) oldRequest.body();
        Map params = new HashMap();
        int size = body == null ? 0 : body.size();
        for (int i = 0; i < size; i++) {
            // If a field name repeats, only its last value is kept.
            params.put(body.name(i), body.value(i));
        }

        if (!params.containsKey("json")) {
            return chain.proceed(oldRequest);
        }
        String json = (String) params.get("json");
        PayLogS.i("原始参数 --> {} " + json);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map signParams = new HashMap();
        signParams.put("nonce", "123456");
        signParams.put("timestamp", timestamp);
        signParams.put("sysid", "101");
        signParams.put("signkey", signKey);
        signParams.put("paramjson", json);

        // Sign source: keys in sorted order, each followed by its value
        Object[] keys = signParams.keySet().toArray();
        // Keys sort as nonce, paramjson, signkey, sysid, timestamp, giving a source like
        // nonce123456paramjson{...}signkey<key>sysid101timestamp<ms>.
        Arrays.sort(keys);
        StringBuilder signBuilder = new StringBuilder();
        for (Object key : keys) {
            // A null signKey is appended as the text null.
            signBuilder.append(key).append((String) signParams.get(key));
        }
        String sign = Md5SaltEncode.getMD5(signBuilder.toString());


        try {
            String encryptedJson = ThreeDesUtils.encryptThreeDESECB(json, privateKey);
            FormBody.Builder formBuilder = new FormBody.Builder();
            // The new body holds only the encrypted JSON, so all other original form fields are
            // dropped.
            formBuilder.add("paramjson", encryptedJson);
            Request newRequest;
            newRequest = oldRequest.newBuilder()
                    .header("timestamp", (String) signParams.get("timestamp"))
                    .header("nonce", (String) signParams.get("nonce"))
                    .header("sign", sign)
                    .header("sysid", (String) signParams.get("sysid"))
                    .post(formBuilder.build())
                    .build();
            Response response = chain.proceed(newRequest);
            // Unsuccessful responses are returned untouched and are never decrypted.
            if (!response.isSuccessful()) {
                return response;
            }
            // A missing header defaults to an empty string, so only an explicit 1 triggers
            // decryption.
            String encrypt = response.header("encrypt", "");
            if ("1".equals(encrypt)) {
                Gson gson = new Gson();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    PayResult resultOut;
                    resultOut = gson.fromJson(responseBody.string(), new TypeToken<PayResult<String>>() {
                    }.getType());
                    // The result field is expected to hold the ciphertext as a string.
                    String resultJson = ThreeDesUtils.decryptThreeDESECB((String) resultOut.result, privateKey);
                    PayResult<Object> decrypted = new PayResult<>();
                    decrypted.code = resultOut.code;
                    decrypted.message = resultOut.message;
                    // Gson parses the plain JSON into generic maps, lists and doubles, and the
                    // value moves from result into data.
                    decrypted.data = gson.fromJson(resultJson, Object.class);
                    // Calling string() consumed the original body, so a fresh body must replace
                    // it.
                    ResponseBody decryptedBody = ResponseBody.create(MediaType.parse("application/json"), gson.toJson(decrypted));
                    response = response.newBuilder().body(decryptedBody).build();
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // IOExceptions are rethrown as they are, and other exceptions are wrapped to fit the
            // throws clause of intercept.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
