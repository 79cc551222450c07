/*
 * Converts a response body to T by reading the whole body into a string, then parsing it with the
 * Gson adapter held in adapter.
 */
package com.velteto.paysdk.sign;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class BcResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    TypeAdapter<T> adapter;

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        return adapter.fromJson(response);
    }
}
