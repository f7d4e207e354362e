/*
 * Renders one row per loyalty level: the name and text, an icon looked up by keycode, a circular
 * progress ring measured against the user's rating, and a call button that is enabled, coloured
 * and shown according to that rating. The rating and the checked flag are stored on the renderer
 * and read by every holder in bindView. New values from the setters therefore apply only to rows
 * bound afterwards. Clicks on the call area pass through the holder to the OnViewsClickListener
 * given at construction.
 */
package ru.zenrivia.store.profile.loyalty.levels.renderers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

public class LevelsRendererView extends RendererView<LevelsRendererView.LevelRendererModel, LevelsRendererView.LevelRendererHolder> {

    private final OnViewsClickListener<ProfileLevel> mOnViewsClickListener;

    /**
     * Shared by every row; changing either value leaves visible rows as they are until they are
     * rebound.
     */
    private boolean mCheckedUser;
    private double mCurrentRating = 0d;

    public LevelsRendererView(Context context, int resourceId, OnViewsClickListener<ProfileLevel> onViewsClickListener) {
        super(context, resourceId);
        mOnViewsClickListener = onViewsClickListener;
    }

    @Override
    public void bindView(LevelRendererModel model, LevelRendererHolder holder, int position) {
        holder.bindData(model.getProfileLevel(), mCurrentRating, mCheckedUser);
    }

    public double getCurrentRating() {
        return mCurrentRating;
    }

    public void setCurrentRating(double currentRating) {
        mCurrentRating = currentRating;
    }

    public void setCheckedUser(boolean checkedUser) {
        mCheckedUser = checkedUser;
    }

    @Override
    public LevelRendererHolder createViewHolder(ViewGroup parent) {
        return new LevelRendererHolder(inflate(parent), mOnViewsClickListener);
    }

    public static class LevelRendererModel implements RendererModel {

        /**
         * The layout id doubles as the row's view type.
         */
        public static final int TYPE = R.layout.loyalty_level_description_holder;

        private final ProfileLevel mProfileLevel;

        public LevelRendererModel(ProfileLevel profileLevel) {
            mProfileLevel = profileLevel;
        }

        public ProfileLevel getProfileLevel() {
            return mProfileLevel;
        }

        @Override
        public String getId() {
            // The keycode serves as the row id, so two levels with the same keycode share one id.
            return mProfileLevel.getKeycode();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    class LevelRendererHolder extends RendererViewsHolder<ProfileLevel> {

        @BindView(R.id.level_bonus_progress)
        CircularProgressBar mLevelProgress;
        @BindView(R.id.level_bonus_image)
        ImageView mLevelImage;
        @BindView(R.id.level_current)
        TextView mCurrentLevel;
        @BindView(R.id.level_description)
        TextView mDescription;
        @BindView(R.id.level_call_root)
        ViewGroup mCallRoot;
        @BindView(R.id.level_call_image)
        ImageView mCallImage;
        @BindView(R.id.level_call_label)
        TextView mCallLabel;
        @BindViews({R.id.level_call_root})
        List<View> mClickViews;

        public LevelRendererHolder(View itemView, OnViewsClickListener<ProfileLevel> listener) {
            super(itemView, listener);
            // Each view in mClickViews, here only the call area, reports clicks through
            // onItemClick.
            for (View view : mClickViews) {
                view.setOnClickListener(v -> onItemClick(v));
            }
        }

        public void bindData(ProfileLevel profileLevel, double currentRating, boolean checkedUser) {
            super.bindData(profileLevel);
            String description;
            // Enabled for the current level, or once the rating reaches toRating, which the
            // presenter set to the next level's fromRating (100.00 for the last level). With a
            // toRating of 70, a rating of 45 leaves a non-current level disabled, and a rating of
            // 70 enables it. toRating must parse as a number, or parseDouble throws.
            boolean buttonEnabled = profileLevel.isCurrent() || currentRating >= Double.parseDouble(profileLevel.getToRating());
            boolean goldLevel = "gold".equalsIgnoreCase(profileLevel.getKeycode());
            // The gold description is replaced by the checked text only when the button is enabled
            // and the user is checked; non-gold levels always show getDescription instead of the
            // short description.
            boolean specialCaseGoldLevel = goldLevel && buttonEnabled && checkedUser;
            if (specialCaseGoldLevel) {
                description = LevelsRendererView.this.getContext().getString(R.string.profile_level_gold_checked);
            } else {
                description = profileLevel.getShortDescription();
            }
            mCurrentLevel.setText(profileLevel.getName());
            if (goldLevel) {
                mDescription.setText(description);
            } else {
                mDescription.setText(profileLevel.getDescription());
            }
            // The drawable name is vector_level_ plus the lowercased keycode; a result of 0 or
            // below means no such drawable, so the unknown-level icon is shown instead.
            int resId = Utils.getResourceId(LevelsRendererView.this.getContext(), String.format("vector_level_%s", profileLevel.getKeycode().toLowerCase()), "drawable");
            if (mLevelImage != null) {
                if (resId > 0) {
                    mLevelImage.setImageDrawable(ContextCompat.getDrawable(LevelsRendererView.this.getContext(), resId));
                } else {
                    mLevelImage.setImageDrawable(ContextCompat.getDrawable(LevelsRendererView.this.getContext(), R.drawable.vector_level_unknown));
                }
            }
            // The ring is full once the rating reaches the level's fromRating, partly filled
            // between minRating and fromRating, and empty below minRating. With minRating 30 and
            // fromRating 70, a rating of 45 gives a maximum of 70 and progress of 45, a rating of
            // 80 fills the ring, and a rating of 10 leaves it at 0.
            if (mCurrentRating >= Double.parseDouble(profileLevel.getFromRating())) {
                mLevelProgress.setProgressMax(100f);
                mLevelProgress.setProgress(100f);
            } else if (mCurrentRating >= Double.parseDouble(profileLevel.getMinRating()) && mCurrentRating < Double.parseDouble(profileLevel.getFromRating())) {
                mLevelProgress.setProgressMax(Float.parseFloat(profileLevel.getFromRating()));
                mLevelProgress.setProgress((float) mCurrentRating);
            } else if (mCurrentRating < Double.parseDouble(profileLevel.getMinRating())) {
                mLevelProgress.setProgressMax(100f);
                mLevelProgress.setProgress(0f);
            }
            int colorDisable = ContextCompat.getColor(LevelsRendererView.this.getContext(), R.color.color_assets_10);
            mCallLabel.setTextColor(buttonEnabled ? Color.BLACK : colorDisable);
            // Visibility and enablement are set separately: the call area shows only for an
            // enabled gold level whose user is not checked, while enablement follows buttonEnabled
            // alone.
            ViewCollections.set(mCallRoot, ViewUtils.VISIBLE, buttonEnabled && goldLevel && !checkedUser);
            ViewCollections.set(mCallRoot, ViewUtils.ENABLED, buttonEnabled);
            if (buttonEnabled) {
                mCallImage.setImageDrawable(ContextCompat.getDrawable(LevelsRendererView.this.getContext(), R.drawable.vector_call));
            } else {
                mCallImage.setImageDrawable(ContextCompat.getDrawable(LevelsRendererView.this.getContext(), R.drawable.vector_call_disable));
            }
        }

    }

}
