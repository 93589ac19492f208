/*
 * Single-method contract for anything released through destroy.
 */
package app.ad.callback;

public interface AdLifecycle {
    void destroy();
}
