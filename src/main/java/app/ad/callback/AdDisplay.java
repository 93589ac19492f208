/*
 * Contract for an ad that is prepared, shown, hidden and destroyed.
 */
package app.ad.callback;

public interface AdDisplay {
    void prepare();

    void show();

    void destroy();

    void hide();
}
