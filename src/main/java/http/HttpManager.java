/*
 * Sends every backend request through one shared OkHttpClient, with relative paths resolved
 * against AdConfigHolder.serverUrl. get adds the identifier map that refresh builds to each
 * request and reports the result as text through a RemoteConfigListener. request passes a
 * SignableRequest's method and path on unchanged and returns the raw status and bytes through a
 * RequestCallback. Calls are enqueued, so every callback runs on an OkHttp worker thread, never on
 * the thread that made the call.
 */
package http;

import com.ht.adsdk.core.config.AdConfigHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import request.HttpResponse;
import request.RequestCallback;
import request.SignableRequest;

/**
 * Requests to the SDK backend at AdConfigHolder.serverUrl, over one OkHttpClient. Answers arrive on
 * OkHttp's threads.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * A single client for every call, so the calls share its connection pool and threads.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * The map is only swapped whole, never changed in place. volatile makes a reader on any thread
     * see either the old map or the new one, never a half-built one. It stays empty until refresh
     * first runs.
     */
    private volatile Map<String, String> commonParams = new HashMap<>();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Rebuilds the query parameters that every GET carries from AdConfigHolder's identifiers.
     */
    public void refresh() {
        // Built in a local map and published by one assignment at the end, so concurrent get calls
        // never see a partial map.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(AdConfigHolder.htAppId));
        params.put("channel", AdConfigHolder.channel);
        params.put("packageName", AdConfigHolder.packageName);
        params.put("versionCode", String.valueOf(AdConfigHolder.versionCode));
        params.put("deviceId", AdConfigHolder.deviceId);
        params.put("imei", AdConfigHolder.imei);
        params.put("androidId", AdConfigHolder.androidId);
        params.put("mac", AdConfigHolder.macAddress);
        params.put("oaid", AdConfigHolder.oaid);
        params.put("city", AdConfigHolder.city);
        commonParams = params;
    }

    /**
     * GET path with the common parameters and params (null values left out). A 2xx answer's text
     * goes to onSuccess; any other answer or a failed call goes to onFail.
     */
    public void get(String path, HashMap<String, String> params, RemoteConfigListener listener) {
        // HttpUrl.get throws IllegalArgumentException on the caller's thread when serverUrl plus
        // path is no valid HTTP URL.
        HttpUrl.Builder url = HttpUrl.get(AdConfigHolder.serverUrl + path).newBuilder();
        // The copy keeps per-call params out of the shared map. Because putAll runs second, a
        // call's key replaces a common one with the same name.
        Map<String, String> all = new HashMap<>(commonParams);
        // params must not be null. A null value here still replaces a common value, and the loop
        // below then drops it, so for example AdTracker's null adType sends no adType at all.
        all.putAll(params);
        for (Map.Entry<String, String> param : all.entrySet()) {
            if (param.getValue() != null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        okHttpClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFail(e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Closing the response in every path hands its connection back to the pool.
                try (Response r = response) {
                    // The body is read before the status is checked. On a non-2xx answer it is
                    // consumed and then thrown away, so onFail gets only the status code.
                    String text = r.body().string();
                    if (r.isSuccessful()) {
                        listener.onSuccess(text);
                    } else {
                        listener.onFail("code=" + r.code());
                    }
                }
            }
        });
    }

    /**
     * Sends the request to its path and hands back whatever the server answers.
     */
    public void request(SignableRequest request, RequestCallback callback) {
        // The body is null, which OkHttp allows only for methods without a body, such as GET, the
        // only HttpMethod there is.
        Request call = new Request.Builder().url(AdConfigHolder.serverUrl + request.getPath())
                .method(request.getMethod().name(), null).build();
        okHttpClient.newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Only network failures come here; an HTTP error status still arrives through
                // onResponse.
                callback.onError(request, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response r = response) {
                    // Status and body bytes are passed on for every status code; the callback
                    // decides what counts as success.
                    callback.onResponse(request, new HttpResponse(r.code(), r.body().bytes()));
                }
            }
        });
    }
}
