/*
 * Callback for HttpManager.get; either method is called once per request, on an OkHttp thread.
 */
package http;

public interface RemoteConfigListener {
    void onSuccess(String text);

    void onFail(String msg);
}
