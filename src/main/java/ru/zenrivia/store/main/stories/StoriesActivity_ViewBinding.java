/*
 * Binds the stories screen's views and clicks in the ButterKnife style: each required view is
 * looked up under a root view, stored in the activity's fields, and wired to debouncing click
 * listeners. The overlay buttons call onTouchOverlay, and the link button calls onClick and then
 * onTouchOverlay. unbind clears the fields and listeners and throws if it is called a second time.
 */
package ru.zenrivia.store.main.stories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class StoriesActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private StoriesActivity target;

    private View linkView;
    private View overlayBackView;
    private View overlayForwardView;

    public StoriesActivity_ViewBinding(StoriesActivity target) {
        // Without an explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StoriesActivity_ViewBinding(final StoriesActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.story_image, "field 'mImage'", ImageView.class);
        target.mStoriesProgressView = Utils.findRequiredViewAsType(source, R.id.story_progress_view, "field 'mStoriesProgressView'", StoriesProgressView.class);
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.story_video, "field 'mVideo'", VideoView.class);
        target.mProgress = Utils.findRequiredView(source, R.id.story_progress, "field 'mProgress'");
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);

        // One lookup serves the mLink field and both click methods, because the link button is
        // bound to all three.
        View view = Utils.findRequiredView(source, R.id.story_link, "field 'mLink', method 'onClick', and method 'onTouchOverlay'");
        target.mLink = Utils.castView(view, R.id.story_link, "field 'mLink'", Button.class);

        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick runs first, so a deep link can finish the activity before onTouchOverlay
                // runs its empty case for this button.
                target.onClick(p0);
                target.onTouchOverlay(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.story_overlay_back, "method 'onTouchOverlay'");
        overlayBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTouchOverlay(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.story_overlay_forward, "method 'onTouchOverlay'");
        overlayForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTouchOverlay(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StoriesActivity target = this.target;

        // Clearing target makes a second unbind fail loudly rather than clear the bindings twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mImage = null;
        target.mStoriesProgressView = null;
        target.mVideo = null;
        target.mProgress = null;
        target.mRoot = null;
        target.mLink = null;

        // The listeners are detached so that the views no longer call back into the released
        // activity.
        linkView.setOnClickListener(null);
        linkView = null;

        overlayBackView.setOnClickListener(null);
        overlayBackView = null;

        overlayForwardView.setOnClickListener(null);
        overlayForwardView = null;

        super.unbind();
    }
}
