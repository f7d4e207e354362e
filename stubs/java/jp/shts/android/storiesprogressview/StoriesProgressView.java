/*
 * Stand-in for shts' StoriesProgressView (jp.shts.android:storiesprogressview, not served): a row of
 * progress bars, one per story. startStories() fills the current story's bar over its duration;
 * when it is full the next story starts and onNext() is called, or onComplete() after the last.
 * skip() finishes the current story at once (onNext()/onComplete()), reverse() goes back one story
 * (onPrev(), also on the first story, which then starts again). pause() holds the running bar and
 * resume() continues it; destroy() stops it for good.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    /**
     * Length of a story whose duration was not given, in milliseconds.
     */
    private static final long DEFAULT_DURATION = 2000L;
    /**
     * Steps of a bar; a bar shows its story's elapsed time in these steps.
     */
    private static final int PROGRESS_MAX = 1000;
    /**
     * How often a running bar is redrawn, in milliseconds.
     */
    private static final long FRAME_INTERVAL = 16L;
    private static final int GAP_DP = 4;
    private static final int BAR_HEIGHT_DP = 2;

    private final List<ProgressBar> mBars = new ArrayList<>();
    private long[] mDurations = new long[0];
    private StoriesListener mStoriesListener;
    private int mCurrent;
    /**
     * Time already spent in the current story before the running stretch, in milliseconds.
     */
    private long mElapsed;
    /**
     * Uptime when the current stretch started; -1 while the bar is not running.
     */
    private long mRunningSince = -1;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mDestroyed;

    private final Runnable mFrame = this::onFrame;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        long[] durations = new long[storiesCount];
        Arrays.fill(durations, DEFAULT_DURATION);
        setDurations(durations);
    }

    public void setStoriesCountWithDurations(long[] durations) {
        setDurations(durations.clone());
    }

    /**
     * Gives every story this duration in milliseconds; the running story keeps the time it has
     * already shown.
     */
    public void setStoryDuration(long duration) {
        Arrays.fill(mDurations, duration);
        showProgress();
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        mStoriesListener = storiesListener;
    }

    /**
     * Starts the current story (the first, unless skip or reverse moved before the start).
     */
    public void startStories() {
        if (mDestroyed || mDurations.length == 0) {
            return;
        }
        mStarted = true;
        mPaused = false;
        startStory(mCurrent);
    }

    public void skip() {
        if (mDestroyed || mDurations.length == 0) {
            return;
        }
        finishStory();
    }

    public void reverse() {
        if (mDestroyed || mDurations.length == 0) {
            return;
        }
        setBarProgress(mCurrent, 0);
        int previous = Math.max(0, mCurrent - 1);
        if (mStarted) {
            startStory(previous);
        } else {
            mCurrent = previous;
            setBarProgress(previous, 0);
        }
        if (mStoriesListener != null) {
            mStoriesListener.onPrev();
        }
    }

    public void pause() {
        if (mRunningSince >= 0) {
            mElapsed += SystemClock.uptimeMillis() - mRunningSince;
            mRunningSince = -1;
            removeCallbacks(mFrame);
        }
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (mStarted && !mDestroyed && mRunningSince < 0 && mCurrent < mDurations.length) {
            mRunningSince = SystemClock.uptimeMillis();
            postDelayed(mFrame, FRAME_INTERVAL);
        }
    }

    public void destroy() {
        mDestroyed = true;
        mRunningSince = -1;
        removeCallbacks(mFrame);
    }

    private void setDurations(long[] durations) {
        removeCallbacks(mFrame);
        mDurations = durations;
        mCurrent = 0;
        mElapsed = 0;
        mRunningSince = -1;
        mStarted = false;
        removeAllViews();
        mBars.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < durations.length; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(PROGRESS_MAX);
            LayoutParams params = new LayoutParams(0, Math.round(BAR_HEIGHT_DP * density), 1f);
            if (i > 0) {
                params.leftMargin = Math.round(GAP_DP * density);
            }
            addView(bar, params);
            mBars.add(bar);
        }
    }

    /**
     * Makes the story the current one with its bar empty, the earlier bars full and the later ones
     * empty, and runs it unless paused.
     */
    private void startStory(int index) {
        removeCallbacks(mFrame);
        mCurrent = index;
        mElapsed = 0;
        for (int i = 0; i < mBars.size(); i++) {
            setBarProgress(i, i < index ? PROGRESS_MAX : 0);
        }
        if (mPaused) {
            mRunningSince = -1;
        } else {
            mRunningSince = SystemClock.uptimeMillis();
            postDelayed(mFrame, FRAME_INTERVAL);
        }
    }

    /**
     * Fills the current bar and moves on: the next story and onNext(), or onComplete() after the
     * last.
     */
    private void finishStory() {
        removeCallbacks(mFrame);
        mRunningSince = -1;
        setBarProgress(mCurrent, PROGRESS_MAX);
        if (mCurrent + 1 < mDurations.length) {
            if (mStarted) {
                startStory(mCurrent + 1);
            } else {
                mCurrent++;
            }
            if (mStoriesListener != null) {
                mStoriesListener.onNext();
            }
        } else {
            mStarted = false;
            if (mStoriesListener != null) {
                mStoriesListener.onComplete();
            }
        }
    }

    private void onFrame() {
        if (mRunningSince < 0 || mDestroyed) {
            return;
        }
        if (currentElapsed() >= mDurations[mCurrent]) {
            finishStory();
            return;
        }
        showProgress();
        postDelayed(mFrame, FRAME_INTERVAL);
    }

    private long currentElapsed() {
        return mElapsed + (mRunningSince >= 0 ? SystemClock.uptimeMillis() - mRunningSince : 0);
    }

    private void showProgress() {
        if (mCurrent >= mDurations.length) {
            return;
        }
        long duration = mDurations[mCurrent];
        int progress = duration <= 0 ? PROGRESS_MAX
                : (int) Math.min(PROGRESS_MAX, currentElapsed() * PROGRESS_MAX / duration);
        setBarProgress(mCurrent, progress);
    }

    private void setBarProgress(int index, int progress) {
        if (index >= 0 && index < mBars.size()) {
            mBars.get(index).setProgress(progress);
        }
    }
}
