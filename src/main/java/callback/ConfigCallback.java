/*
 * A single-method completion hook, so callers can pass a lambda.
 */
package callback;

public interface ConfigCallback {
    void onComplete();
}
