/*
 * Method and server-relative path of a request that HttpManager.request sends unchanged.
 */
package request;

import net.HttpMethod;

/**
 * Immutable; the path is appended directly to AdConfigHolder.serverUrl.
 */
public class SignableRequest {
    private final HttpMethod method;
    private final String path;

    public SignableRequest(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }
}
