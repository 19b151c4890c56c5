/*
 * Adds a fixed set of app parameters to GET and POST requests before they are sent, and on the
 * "alpha" channel logs the request and response. GET requests get the pairs as extra query
 * parameters. POST requests have their JSON body parsed, the pairs merged in, the result signed by
 * JsonUtil.signRequest, and that text sent as a new body. Requests using other HTTP methods pass
 * through unchanged.
 */
package com.drabenix.wawaji.network;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class ApiInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Keys and values are paired by index, and both loops run to appkeys.length, so a key
        // added without a matching value throws ArrayIndexOutOfBoundsException.
        String[] appkeys = new String[] {"app_version", "apiname","app_id"};
        String[] appvalues = new String[]{"1.7.2", "wawa_v2", "10001"};

        if ("GET".equals(request.method())) {
            HttpUrl.Builder builder = request.url().newBuilder();
            for (int i = 0; i < appkeys.length; i ++) {
                // addQueryParameter appends, so a key already present in the URL ends up twice
                // rather than being replaced.
                builder.addQueryParameter(appkeys[i], appvalues[i]);
            }
            HttpUrl url = builder.build();
            request = request.newBuilder().url(url).build();
        } else if ("POST".equals(request.method())) {
            RequestBody body = request.body();
            Buffer requestBuffer = new Buffer();
            body.writeTo(requestBuffer);
            // The whole body is copied into memory and decoded as UTF-8 so that it can be parsed
            // as a JSON object.
            String result = requestBuffer.readUtf8();
            try {
                JSONObject json = new JSONObject(result);
                for (int i = 0; i < appkeys.length; i ++) {
                    // put overwrites any key of the same name that the caller sent, so these
                    // values win in the body.
                    json.put(appkeys[i], appvalues[i]);
                }
                String signedJson = JsonUtil.signRequest(json).toString();
                if ("alpha".equals(WaApplication.getInstance().getChannelName())) {
                    LogUtil.logErrorWithMessage("OkHttpInterceptor", "req body: " + signedJson);
                }
                // The new body always takes the media type from JsonMediaTypes, whatever the
                // original body declared.
                request = request.newBuilder().post(RequestBody.create(JsonMediaTypes.jsonMediaType(), signedJson)).build();
            } catch (JSONException e) {
                // A body that is not a JSON object, such as an empty or form-encoded one, ends up
                // here, and the request is sent as it was: unsigned and without the added keys.
                e.printStackTrace();
            }
        }
        if ("alpha".equals(WaApplication.getInstance().getChannelName())) {
            LogUtil.logErrorWithMessage("OkHttpInterceptor", "req send: " + request.url());
            // The response is read in full here so that it can be logged, so the whole body is
            // held in memory.
            Response res = chain.proceed(request);
            String resStr = res.body().string();
            String partUrl = "";
            try {
                // partUrl is the text after the first "v2" up to the last "?". For
                // .../v2/user/info?app_id=1 it is "/user/info". Any exception from substring
                // leaves it empty.
                int beginUri = request.url().toString().indexOf("v2") + 2;
                int endUri = request.url().toString().lastIndexOf("?");
                if (endUri == -1) {
                    endUri = request.url().toString().length();
                }
                partUrl = request.url().toString().substring(beginUri, endUri);
            } catch (Exception e) {

            }
            LogUtil.logErrorWithMessage("OkHttpInterceptor", "req received: " + request.url());
            LogUtil.logInfo("req reveived: " + partUrl, resStr);
            // the body was consumed above, so hand on a fresh copy
            res = res.newBuilder().body(ResponseBody.create(res.body().contentType(), resStr)).build();
            return res;
        } else {
            // Outside the alpha channel the response is passed back unread.
            return chain.proceed(request);
        }
    }
}
