/*
 * Turns a response body into a typed value by streaming its characters through a JsonReader into
 * the Gson type adapter chosen for the target type.
 */
package com.drabenix.wawaji.network.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      return adapter.read(jsonReader);
    } finally {
      // The body is closed whether parsing succeeds or throws, so the connection is released
      // either way.
      value.close();
    }
  }
}
