/*
 * Full-screen viewer that plays one group of child stories taken from a list of main stories,
 * showing each child as an image or a video under a segmented progress bar. A caller launches it
 * through start() with the whole list and a group index. onCreate runs initData, which picks that
 * group's children, and then setupViews, which wires up gestures and the progress listener and
 * shows the first child. The index mCounter selects the current child and moves only in the
 * progress callbacks. Moving past either end of the group relaunches this activity for the
 * neighbouring group and finishes the current one. Progress starts once, when the first image
 * loads or the first video is prepared, and mStarted tracks this.
 */
package ru.zenrivia.store.main.stories;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.main.Story;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.deeplink.DeepLinkActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.ui.CustomDetector;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.image.RestMapImage;

public class StoriesActivity extends BaseStoreActivity {
    public static final String EXTRA_MAIN_STORIES = "EXTRA_MAIN_STORIES";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_STORIES = "EXTRA_STORIES";

    /**
     * Default length of each segment in milliseconds, used for every child at first; for a video
     * child, the segment length is replaced by the clip's duration once the clip is prepared.
     */
    public static final long STORY_DURATION = 10_000L;

    @BindView(R.id.story_image)
    ImageView mImage;
    @BindView(R.id.story_progress_view)
    StoriesProgressView mStoriesProgressView;
    @BindView(R.id.story_video)
    VideoView mVideo;
    @BindView(R.id.story_progress)
    View mProgress;
    @BindView(R.id.root)
    ViewGroup mRoot;
    @BindView(R.id.story_link)
    Button mLink;

    /**
     * Full list passed in through the intent; it is passed on unchanged to start() when moving to
     * another group.
     */
    private List<Story> mMainStories;
    /**
     * Children of the selected group; every per-item lookup indexes this list with mCounter.
     */
    private List<Story> mStories;
    /**
     * Index of the shown group within mMainStories, as passed in, even when initData had to fall
     * back to group 0.
     */
    private int mStoryPosition;

    /**
     * Ensures startStories() is called once per activity instance; after that the progress view
     * moves through the segments itself.
     */
    private boolean mStarted;
    /**
     * Index of the current child in mStories, changed only by the onNext and onPrev callbacks.
     */
    private int mCounter = 0;

    /**
     * Set by a long press; while it is true, overlay taps are ignored and the next finger-up
     * resumes progress instead of being dispatched.
     */
    private boolean mPause;

    private GestureDetector mGestureDetector;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only that
     * type.
     */
    public static void start(Context context, List<Story> stories, int position) {
        Intent intent = new Intent(context, StoriesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MAIN_STORIES, new ArrayList<>(stories));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initData();

        setupViews();

        // Uses the same out-of-range fallback as initData, so the metric names the group that is
        // actually displayed.
        MetricaUtils.openStories(mMainStories.get(mMainStories.size() > mStoryPosition ? mStoryPosition : 0));
    }

    /**
     * Opens the current child's link after a network check: app links are handed to
     * DeepLinkActivity and the viewer closes, while any other URL is opened through Utils.openUrl
     * and the viewer stays open.
     */
    @OnClick(R.id.story_link)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.story_link:

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(R.string.сheck_network_connection);
                    return;
                }

                String url = getUrlByButtonUrl();

                if (PojoUtils.isNotNull(url)) {
                    // Product and category links built by getUrlByButtonUrl always carry this
                    // prefix, and so does any plain story URL that contains it.
                    if (url.contains("tornado:///")) {
                        DeepLinkActivity.openDeepLink(StoriesActivity.this, Uri.parse(url), false);

                        finish();
                    } else {
                        Utils.openUrl(this, url);
                    }
                }
                break;
        }
    }

    /**
     * The link button is bound here too, and its click runs onClick first and then this method;
     * its case is empty, so tapping the link never moves between stories.
     */
    @OnClick({R.id.story_overlay_back, R.id.story_overlay_forward, R.id.story_link})
    public void onTouchOverlay(View view) {
        if (mPause) {
            return;
        }

        switch (view.getId()) {
            case R.id.story_overlay_back:
                // Neither call changes mCounter here; the counter moves in the onNext and onPrev
                // listener registered in setupViews.
                mStoriesProgressView.reverse();
                break;
            case R.id.story_overlay_forward:
                mStoriesProgressView.skip();
                break;
            case R.id.story_link:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mVideo.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mVideo.resume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Releasing the finger after a long press resumes the paused story
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mPause) {
                mStoriesProgressView.resume();
                mPause = false;

                // Consuming the release stops the lifted finger from also registering as a tap on
                // a back or forward overlay.
                return true;
            }
        }

        if (mGestureDetector != null) {
            // When the detector reports the event as handled, it is not passed on to the views
            // underneath.
            if (mGestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        mStoriesProgressView.destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

        // Passing zero for both animations closes the viewer without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Expects both extras to be present and the main list to be non-empty. A position at or past
     * the list size falls back to the first group: for example, position 5 with 3 groups shows the
     * children of group 0.
     */
    private void initData() {
        mMainStories = getIntent().getParcelableArrayListExtra(EXTRA_MAIN_STORIES);
        mStoryPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);

        if (mMainStories.size() > mStoryPosition) {
            mStories = mMainStories.get(mStoryPosition).getChilds();
        } else {
            mStories = mMainStories.get(0).getChilds();
        }
    }

    private void setupViews() {
        getNavigationToolbar().setVisibility(View.GONE);

        // Swipe up does nothing and swipe down closes the viewer. A long press pauses progress and
        // sets mPause, so that dispatchTouchEvent resumes progress on the next finger-up.
        mGestureDetector = new GestureDetector(this, new CustomDetector(new CustomDetector.TypeGestureListener() {
            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeDown() {
                finish();
            }

            @Override
            public void onStartLongPress() {
                mPause = true;

                mStoriesProgressView.pause();
            }
        }));

        // One entry per child, all the same; for example, 3 children give {10000, 10000, 10000}.
        long[] durations = new long[mStories.size()];

        for (int i = 0; i < mStories.size(); i++) {
            durations[i] = STORY_DURATION;
        }

        mStoriesProgressView.setStoriesCount(mStories.size());
        mStoriesProgressView.setStoriesCountWithDurations(durations);
        mStoriesProgressView.setStoriesListener(new StoriesProgressView.StoriesListener() {
            @Override
            public void onNext() {
                // Advances to the next child, or to the next group once the last child has passed.
                // For example, with 3 children and mCounter at 2, the counter becomes 3, which is
                // at least 3, so startNextStory runs.
                ++mCounter;

                if (mCounter >= mStories.size()) {
                    startNextStory();
                } else {
                    updateItem();
                }
            }

            @Override
            public void onPrev() {
                // On the first child, this relaunches the viewer for the previous group with a
                // slide animation, and does nothing at group 0; otherwise it steps back one child.
                if (mCounter - 1 < 0) {
                    int newPosition = mStoryPosition - 1;

                    if (newPosition < 0) {
                        return;
                    }

                    start(StoriesActivity.this, mMainStories, newPosition);

                    finish();

                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    --mCounter;

                    updateItem();
                }
            }

            @Override
            public void onComplete() {
                startNextStory();
            }
        });

        // Shows the first child; the progress bar waits until its image loads or its video is
        // prepared.
        updateItem();

        // After a 500 ms delay, prefetches images for the children after the first, since the
        // first is already loading through updateImage.
        mStoriesProgressView.postDelayed(() -> StoriesUtils.cacheNextStories(mStories), 500L);
    }

    /**
     * On the last group the viewer simply closes. Otherwise a new instance opens for the next
     * group and this one finishes, so each group gets its own activity and the back stack does not
     * grow.
     */
    private void startNextStory() {
        if ((mMainStories.size() - 1) == mStoryPosition) {
            finish();

            overridePendingTransition(0, 0);
        } else {
            start(StoriesActivity.this, mMainStories, mStoryPosition + 1);

            finish();

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    private void updateItem() {
        // A child counts as video only when mCounter is in range and the child has a non-null
        // video URL; otherwise its image is shown.
        boolean isVideoUrls = (mCounter < mStories.size() && PojoUtils.isNotNull(mStories.get(mCounter).getVideoUrl()));

        // The video view is always hidden first and is made visible in workWithVideo. The spinner
        // stays visible until the image loads or the video is prepared.
        ViewCollections.set(mVideo, ViewUtils.VISIBLE, false);
        ViewCollections.set(mImage, ViewUtils.VISIBLE, !isVideoUrls);
        ViewCollections.set(mProgress, ViewUtils.VISIBLE, true);

        updateButton();

        if (isVideoUrls) {
            // The post runs workWithVideo on a later pass of the main-thread queue, after the
            // visibility changes above.
            mVideo.post(this::workWithVideo);
        } else {
            updateImage();
        }
    }

    private void updateButton() {
        // The button is shown only when the current child yields a link; its label falls back to
        // the fixed text when the child has no button label.
        ViewCollections.set(mLink, ViewUtils.VISIBLE, getUrlByButtonUrl() != null);

        if (!mStories.isEmpty()) {
            Story story = mStories.get(mCounter);
            mLink.setText(PojoUtils.isNotNull(story.getButtonLabel()) ? story.getButtonLabel() : "Подробнее");
        }
    }

    private String getUrlByButtonUrl() {
        if (mStories != null && !mStories.isEmpty()) {
            Story story = mStories.get(mCounter);

            boolean isUrl = PojoUtils.isNotNull(story.getUrl());
            boolean isCategoryId = PojoUtils.isNotNull(story.getCategoryId());
            boolean isProductId = PojoUtils.isNotNull(story.getProductId());

            if (isProductId) {
                return String.format("tornado:///product/%s", story.getProductId());
            } else if (isCategoryId) {
                return String.format("tornado:///category/%s", story.getCategoryId());
            } else if (isUrl) {
                return story.getUrl();
            }
        }

        return null;
    }

    private void workWithVideo() {
        ViewCollections.set(mVideo, ViewUtils.VISIBLE, true);
        mVideo.setVideoPath(mStories.get(mCounter).getVideoUrl());

        // Each new clip replaces the previous prepared listener. On preparation it shows the
        // progress bar, hides the spinner, sets the segment length to the clip's duration, starts
        // progress if this is the first item, and then starts playback.
        mVideo.setOnPreparedListener(mp -> {
            ViewCollections.set(mStoriesProgressView, ViewUtils.VISIBLE, true);
            ViewCollections.set(mProgress, ViewUtils.VISIBLE, false);

            mStoriesProgressView.setStoryDuration(mp.getDuration());

            if (!mStarted) {
                mStoriesProgressView.startStories();

                mStarted = true;
            }

            mVideo.start();
        });
    }

    private void updateImage() {
        if (!mStories.isEmpty()) {
            // Loads the large variant of the child's main image. If the map is null or empty, or
            // has no large image, nothing is loaded and the spinner stays visible.
            RestMapImage mapImage = mStories.get(mCounter).getMainImage();

            if (mapImage != null) {
                if (!CollectionsUtils.wrapMapNonNull(mapImage).isEmpty()) {
                    RestImage restImage = mapImage.getLarge();

                    if (restImage != null) {
                        Picasso
                                .get()
                                .load(restImage.getUrl())
                                .into(mImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ViewCollections.set(mStoriesProgressView, ViewUtils.VISIBLE, true);
                                        ViewCollections.set(mProgress, ViewUtils.VISIBLE, false);

                                        if (!mStarted) {
                                            mStoriesProgressView.startStories();

                                            mStarted = true;
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // A failed image load asks the progress view to skip this
                                        // child rather than leaving the viewer waiting on it.
                                        mStoriesProgressView.skip();
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.stories;
    }
}
