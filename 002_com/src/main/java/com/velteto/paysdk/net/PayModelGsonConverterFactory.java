package com.velteto.paysdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velteto.accompanying.base.utils.ThreeDesUtils;
import com.velteto.paysdk.utils.PayLogS;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 支付接口返回：result 为 3DES 密文，解密后的 json 字符串放入 data
 */
public class PayModelGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();
    private final String privateKey;

    private PayModelGsonConverterFactory(String privateKey) {
        this.privateKey = privateKey;
    }

    public static PayModelGsonConverterFactory create(String privateKey) {
        return new PayModelGsonConverterFactory(privateKey);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) value -> {
            try {
                JsonObject json = JsonParser.parseString(value.string()).getAsJsonObject();
                JsonElement result = json.get("result");
                if (result != null && result.isJsonPrimitive() && !TextUtils.isEmpty(result.getAsString())) {
                    String plain = ThreeDesUtils.decryptThreeDESECB(result.getAsString(), privateKey);
                    PayLogS.d("解密结果-->" + plain);
                    json.addProperty("data", plain);
                    json.addProperty("result", plain);
                } else if (!json.has("data")) {
                    json.addProperty("data", "");
                }
                return gson.fromJson(json, type);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("解密失败", e);
            } finally {
                value.close();
            }
        };
    }
}
