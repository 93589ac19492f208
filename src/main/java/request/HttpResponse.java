/*
 * Status code and raw body bytes of a backend answer, as HttpManager.request passes them on.
 */
package request;

public class HttpResponse {
    private final int code;
    private final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }
}
