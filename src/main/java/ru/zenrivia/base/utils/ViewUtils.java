/*
 * ButterKnife Setter constants that apply one value to a list of views, a tiled-bitmap background
 * helper, and androidx transition sets. Every Setter ignores its index, so all views in the list
 * get the same value. The two TransitionSet constants are shared single instances, while the
 * getProduct methods build a new set on each call.
 */
package ru.zenrivia.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import butterknife.Setter;

public class ViewUtils {
    /**
     * true shows the view; false hides it and frees its layout space (GONE).
     */
    public static final Setter<View, Boolean> VISIBLE
            = (view, value, index) -> view.setVisibility(value ? View.VISIBLE : View.GONE);

    /**
     * Inverted: true hides the view but keeps its space (INVISIBLE); false shows it.
     */
    public static final Setter<View, Boolean> INVISIBLE
            = (view, value, index) -> view.setVisibility(value ? View.INVISIBLE : View.VISIBLE);

    public static final Setter<View, Boolean> ENABLED
            = (view, value, index) -> view.setEnabled(value);

    public static final Setter<CompoundButton, Boolean> CHECKED
            = (view, value, index) -> view.setChecked(value);

    public static final Setter<View, Boolean> VISIBLE_ENABLED
            = (view, value, index) -> {
        ENABLED.set(view, value, index);
        VISIBLE.set(view, value, index);
    };

    /**
     * Also inverted: true disables and hides with space kept; false enables and shows.
     */
    public static final Setter<View, Boolean> INVISIBLE_DISABLE
            = (view, value, index) -> {
        ENABLED.set(view, !value, index);
        view.setVisibility(!value ? View.VISIBLE : View.INVISIBLE);
    };

    /**
     * The view's layout params must be MarginLayoutParams or the cast throws; they are edited in
     * place, so the new margin shows on the next layout pass.
     */
    public static final Setter<View, Integer> MARGIN_BOTTOM
            = (view, value, index) -> {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = value;
    };

    public static final Setter<View, Integer> MARGIN_TOP
            = (view, value, index) -> {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = value;
    };

    /**
     * IMAGE, DRAWABLE_RIGHT and TEXT take resource ids; TEXT_COLOR and BACKGROUND_COLOR take
     * colour ints, not resource ids.
     */
    public static final Setter<ImageView, Integer> IMAGE
            = (view, value, index) -> view.setImageResource(value);

    /**
     * The zeros clear the left, top and bottom drawables.
     */
    public static final Setter<TextView, Integer> DRAWABLE_RIGHT
            = (view, value, index) -> view.setCompoundDrawablesWithIntrinsicBounds(0, 0, value, 0);

    public static final Setter<TextView, Integer> TEXT
            = (view, value, index) -> view.setText(value);

    public static final Setter<TextView, String> TEXT_STRING
            = (view, text, index) -> view.setText(text);

    public static final Setter<TextView, Integer> TEXT_COLOR
            = (view, value, index) -> view.setTextColor(value);

    public static final Setter<View, Integer> BACKGROUND_COLOR
            = (view, value, index) -> view.setBackgroundColor(value);

    /**
     * Decodes the resource at full size and draws it as a background tiled by the given mode on
     * each axis.
     */
    public static void setTileModeBackground(View view,
                              int drawableId,
                              Shader.TileMode tileModex,
                              Shader.TileMode tileModey) {
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), drawableId);
        BitmapDrawable bgBrick = new BitmapDrawable(view.getResources(), bitmap);
        bgBrick.setTileModeXY(tileModex, tileModey);
        view.setBackground(bgBrick);
    }

    /**
     * Sequential 100 ms fade out then 100 ms fade in, 200 ms total, with no bounds animation.
     */
    public static final TransitionSet TRANSITION_WITHOUT_BOUNDS = new TransitionSet()
            .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
            .addTransition(new Fade(Fade.OUT)
                    .setDuration(100))
            .addTransition(new Fade(Fade.IN)
                    .setDuration(100));

    /**
     * Sequential: 300 ms fade out, then ChangeBounds at its default duration, then 300 ms fade in.
     */
    public static final TransitionSet TRANSITION_MAIN = new TransitionSet()
            .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
            .addTransition(new Fade(Fade.OUT)
                    .setDuration(300))
            .addTransition(new ChangeBounds())
            .addTransition(new Fade(Fade.IN)
                    .setDuration(300));

    /**
     * ChangeBounds (300 ms) runs alongside a nested sequence of 200 ms fade out and 300 ms fade
     * in, so the set lasts 500 ms.
     */
    public static TransitionSet getProductTransition() {
        return new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTransition(new ChangeBounds().setDuration(300))
                .addTransition(new TransitionSet()
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                        .addTransition(new Fade(Fade.OUT)
                                .setDuration(200))
                        .addTransition(new Fade(Fade.IN)
                                .setDuration(300)));
    }

    /**
     * Bounds and image matrix animate together over 100 ms.
     */
    public static TransitionSet getProductImageTransition() {
        return new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTransition(new ChangeBounds().setDuration(100))
                .addTransition(new ChangeImageTransform().setDuration(100));
    }

    /**
     * Unlike getProductTransition, both fades run at the same time as ChangeBounds, so the set
     * ends after 300 ms.
     */
    public static TransitionSet getProductActivityTransition() {
        return new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTransition(new ChangeBounds().setDuration(300))
                .addTransition(new Fade(Fade.OUT)
                        .setDuration(200))
                .addTransition(new Fade(Fade.IN)
                        .setDuration(300));
    }
}
