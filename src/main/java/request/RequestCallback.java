/*
 * Receives the result of HttpManager.request on an OkHttp thread.
 */
package request;

public interface RequestCallback {
    void onError(SignableRequest request, Exception exception);

    void onResponse(SignableRequest request, HttpResponse response);
}
