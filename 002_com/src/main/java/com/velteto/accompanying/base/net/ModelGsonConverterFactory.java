package com.velteto.accompanying.base.net;

import com.google.gson.Gson;
import com.velteto.accompanying.base.utils.CheckTextUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口数据与模型（Result 等）之间的 Gson 转换，使用应用统一的 Gson
 */
public class ModelGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory factory;

    private ModelGsonConverterFactory(Gson gson) {
        factory = GsonConverterFactory.create(gson);
    }

    public static ModelGsonConverterFactory create() {
        return new ModelGsonConverterFactory(CheckTextUtil.getGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return factory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
