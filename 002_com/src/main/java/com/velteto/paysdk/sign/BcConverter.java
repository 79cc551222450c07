/*
 * Supplies a Retrofit converter factory that holds a lenient Gson instance. Instances come only
 * from create. Its response-body hook resolves a Gson adapter for the requested type but returns
 * no converter.
 */
package com.velteto.paysdk.sign;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BcConverter extends Converter.Factory {

    private final Gson gson = new GsonBuilder().setLenient().create();

    private BcConverter() {

    }

    public static BcConverter create() {
        return new BcConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        gson.getAdapter(TypeToken.get(type));
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit moves
        // on to the next registered factory.
        return null;
    }

}
