/*
 * Stand-in for a floating-window library, which no registry serves, kept under the names the SDK
 * calls: a builder that adds a view to the activity's decor view at a gravity, shifted by x and y.
 * OooOooO(activity) starts it, OooOoO0 inflates the layout, OooOOOo lets it be dragged, Oooo0o0
 * tags it (a tag already shown on the activity is not added again), Oooo0OO sets the side it snaps
 * to, OooOo0 places it and Oooo0o adds it.
 */
package o000000;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import o00000O.OooOO0_2;

public class OooO0O0_2 {
    private final Activity activity;
    private View view;
    private boolean drag;
    private String tag;
    private o00000O0.OooO0O0_2 side;
    private int gravity;
    private int x;
    private int y;

    private OooO0O0_2(Activity activity) {
        this.activity = activity;
    }

    public static OooO0O0_2 OooOooO(Activity activity) {
        return new OooO0O0_2(activity);
    }

    public OooO0O0_2 OooOoO0(int layoutId, OooOO0_2 invokeView) {
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        invokeView.OooO00o(view);
        return this;
    }

    public OooO0O0_2 OooOOOo(boolean drag) {
        this.drag = drag;
        return this;
    }

    public OooO0O0_2 Oooo0o0(String tag) {
        this.tag = tag;
        return this;
    }

    public OooO0O0_2 Oooo0OO(o00000O0.OooO0O0_2 side) {
        this.side = side;
        return this;
    }

    public OooO0O0_2 OooOo0(int gravity, int x, int y) {
        this.gravity = gravity;
        this.x = x;
        this.y = y;
        return this;
    }

    public void Oooo0o() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (tag != null && decor.findViewWithTag(tag) != null) {
            return;
        }
        view.setTag(tag);
        view.setTranslationX(x);
        view.setTranslationY(y);
        if (drag) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float lastX, lastY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        moved = false;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        moved = true;
                        v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                        v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && moved
                            && side == o00000O0.OooO0O0_2.RESULT_HORIZONTAL) {
                        int width = ((View) v.getParent()).getWidth();
                        boolean left = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f < width / 2f;
                        v.setTranslationX(left ? -v.getLeft() : width - v.getRight());
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // A press that did not move stays a click.
                    return moved;
                }
            });
        }
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }
}
