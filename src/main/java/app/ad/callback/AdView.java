package app.ad.callback;

import listener.AdListener2;

public interface AdView {
    void load();

    void refresh();

    boolean isLoaded();

    boolean isExpired();

    void setVisible(boolean visible);

    void hide();

    void setClickable(boolean clickable);

    void setListener(AdListener2 callback);

    boolean isShowing();

    void destroy();
}
