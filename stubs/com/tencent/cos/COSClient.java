// Stand-in for com.tencent.cos.COSClient of the Tencent COS v4 Android SDK (not served).
// putObject sends the file to <base>files/v2/<appid>/<bucket>/<cosPath>, where <base> is the app's
// server (the system property wawaji.baseUrl, which the stand-in server sets) or else the region's
// COS host, and reads the file's URLs from the JSON answer ({code, message, access_url, source_url,
// url}).
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class COSClient {
    private final String appid;
    private final COSConfig config;
    private final OkHttpClient http = new OkHttpClient();

    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.appid = appid;
        this.config = config;
    }

    /**
     * Uploads the request's file and returns when it is done, after telling the request's listener.
     * The transfer runs on a worker thread, so a call from the main thread does no network work
     * there; the listener hears from that worker.
     */
    public PutObjectResult putObject(final PutObjectRequest request) {
        final PutObjectResult result = new PutObjectResult();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request, result);
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    private void upload(PutObjectRequest request, PutObjectResult result) {
        File file = new File(request.getSrcPath());
        String base = System.getProperty("wawaji.baseUrl", "https://" + config.getEndPoint().getHost() + "/");
        String path = "files/v2/" + appid + "/" + request.getBucket() + "/" + request.getCosPath();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        try {
            Request put = new Request.Builder()
                    .url(base + path)
                    .header("Authorization", request.getSign() == null ? "" : request.getSign())
                    .put(RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file))
                    .build();
            try (Response response = http.newCall(put).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                result.code = answer.optInt("code", response.isSuccessful() ? 0 : response.code());
                result.msg = answer.optString("message");
                result.url = answer.optString("url", null);
                result.access_url = answer.optString("access_url", null);
                result.source_url = answer.optString("source_url", null);
                result.resource_path = "/" + appid + "/" + request.getBucket() + "/" + request.getCosPath();
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = String.valueOf(e.getMessage());
        }
        if (request.getListener() == null) {
            return;
        }
        if (result.code == 0) {
            request.getListener().onProgress(request, file.length(), file.length());
            request.getListener().onSuccess(request, result);
        } else {
            request.getListener().onFailed(request, result);
        }
    }
}
