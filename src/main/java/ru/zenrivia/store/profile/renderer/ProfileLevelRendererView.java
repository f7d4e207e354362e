/*
 * Renders loyalty levels as list rows and styles each one by whether the user has reached it. The
 * renderer keeps the user's current rating and a checked flag, and passes both to the holder at
 * every bind. As a result, setCurrentRating and setCheckedUser affect only rows bound afterwards.
 * The holder derives current, done and enabled states from the level and these values. From those
 * states it picks icons, colors and captions, and decides whether to show a call area, which
 * appears only for an enabled gold level when the user is not checked. Clicks on the call area or
 * the whole row go to the shared listener together with the clicked view.
 */
package ru.zenrivia.store.profile.renderer;

import static ru.zenrivia.base.utils.ViewUtils.ENABLED;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ViewCollections;

import java.util.List;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

public class ProfileLevelRendererView extends RendererView<ProfileLevelRendererView.ProfileLevelRendererModel,
        ProfileLevelRendererView.ProfileLevelRendererHolder> {
    /**
     * Starts at 0.0, so until setCurrentRating is called, no level with a positive upper rating
     * counts as done.
     */
    private double mCurrentRating = 0.0;
    private boolean mCheckedUser;

    private final OnViewsClickListener<ProfileLevel> mOnItemClickListener;

    public ProfileLevelRendererView(Context context, int dataType, OnViewsClickListener<ProfileLevel> onItemClickListener) {
        super(context, dataType);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(ProfileLevelRendererModel model, ProfileLevelRendererHolder holder, int position) {
        holder.bindData(model.getProfileLevel(), mCurrentRating, mCheckedUser);
    }

    @Override
    public ProfileLevelRendererHolder createViewHolder(ViewGroup parent) {
        return new ProfileLevelRendererHolder(inflate(parent), mOnItemClickListener);
    }

    public void setCurrentRating(double currentRating) {
        this.mCurrentRating = currentRating;
    }

    public double getCurrentRating() {
        return mCurrentRating;
    }

    public void setCheckedUser(boolean checkedUser) {
        mCheckedUser = checkedUser;
    }

    class ProfileLevelRendererHolder extends RendererViewsHolder<ProfileLevel> {

        @BindView(R.id.level_logo)
        ImageView mLevelLogo;

        @BindView(R.id.level_title)
        TextView mLevelTitle;

        @BindView(R.id.level_subtitle)
        TextView mLevelSubtitle;

        @BindView(R.id.level_range)
        TextView mLevelRange;

        @BindView(R.id.level_current)
        TextView mCurrentLevel;

        @BindView(R.id.level_call_root)
        ViewGroup mCallRoot;

        @BindView(R.id.level_call_image)
        ImageView mCallImage;

        @BindView(R.id.level_call_label)
        TextView mCallLabel;

        @BindViews({
                R.id.level_call_root,
                R.id.level_root
        })
        List<View> mClickViews;

        /**
         * This value is in pixels, since GradientDrawable corner radii are pixel values.
         */
        private final static int CORNER_RADIUS = 16;

        /**
         * Each holder owns its two shapes and recolors them on every bind, so rows never share a
         * background drawable.
         */
        private GradientDrawable mShapeRange = new GradientDrawable();
        private GradientDrawable mShapeCurrentLevel;

        public ProfileLevelRendererHolder(View itemView, OnViewsClickListener<ProfileLevel> onViewsClickListener) {
            super(itemView, onViewsClickListener);

            // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the range badge rounds only its top-right corner.
            mShapeRange.setCornerRadii(new float[]{
                    0, 0,
                    CORNER_RADIUS, CORNER_RADIUS,
                    0, 0,
                    0, 0
            });

            mShapeCurrentLevel = new GradientDrawable();
            // Only the top-left corner of the current-level badge is rounded.
            mShapeCurrentLevel.setCornerRadii(new float[]{
                    CORNER_RADIUS, CORNER_RADIUS,
                    0, 0, 0, 0, 0, 0
            });

            // Both the call area and the whole row forward the clicked view itself to onItemClick.
            for (View clickView : mClickViews) {
                clickView.setOnClickListener(view -> onItemClick(view));
            }
        }

        public void bindData(ProfileLevel data, double currentRating, boolean checkedUser) {
            super.bindData(data);

            boolean current = data.isCurrent();
            // toRating must be a numeric string, or parseDouble throws. For example, against
            // "1000" a rating of 1500 makes the level done, while 500 does not.
            boolean done = currentRating >= Double.parseDouble(data.getToRating());
            // A level is enabled when it is the current one or its upper bound has already been
            // reached. Any other level is drawn in the disabled color.
            boolean enable = current || done;
            // Gold is matched by keycode, ignoring case.
            boolean isGold = "gold".equalsIgnoreCase(data.getKeycode());
            boolean isGoldChecked = isGold && checkedUser;

            // Icons are looked up by name from the lowercased keycode, so keycode GOLD maps to
            // vector_level_gold and vector_level_gold_disable. A result of zero or less falls back
            // to the placeholder image below.
            @DrawableRes int levelIcon = Utils.getResourceId(
                    getContext(),
                    String.format("vector_level_%s", data.getKeycode().toLowerCase()),
                    "drawable");
            @DrawableRes int levelDisableIcon = Utils.getResourceId(
                    getContext(),
                    String.format("vector_level_%s_disable", data.getKeycode().toLowerCase()),
                    "drawable");

            @ColorInt int mainColor = ContextCompat.getColor(getContext(), R.color.color_base_Color);
            @ColorInt int disableColor = ContextCompat.getColor(getContext(), R.color.color_assets_10);
            @ColorInt int currentColor = ContextCompat.getColor(getContext(), R.color.color_text_accent);

            mShapeCurrentLevel.setColor(current ? currentColor : disableColor);
            mShapeRange.setColor(enable ? mainColor : disableColor);

            mLevelTitle.setTextColor(enable ? Color.BLACK : disableColor);
            mLevelSubtitle.setTextColor(enable ? Color.BLACK : disableColor);
            mCallLabel.setTextColor(enable ? Color.BLACK : disableColor);

            // The call area and the subtitle are exactly complementary. An enabled, unchecked gold
            // level shows the call area and hides the subtitle. A checked or disabled gold level
            // shows only the subtitle, and non-gold levels always show the subtitle and never the
            // call area.
            ViewCollections.set(mCallRoot, VISIBLE, enable && isGold && !checkedUser);
            ViewCollections.set(mLevelSubtitle, VISIBLE, !isGold || !enable || checkedUser);
            // Visibility and enabled state are both reset on every bind, so a recycled row keeps
            // neither from an earlier level.
            ViewCollections.set(mCallRoot, ENABLED, enable);

            if (enable) {
                mLevelLogo.setImageDrawable(ContextCompat.getDrawable(
                        getContext(),
                        levelIcon > 0 ? levelIcon : R.drawable.vector_no_image_product));

                mCallImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_call));

                // done is checked first, so a current level whose bound is already met shows the
                // done caption.
                if (done) {
                    mCurrentLevel.setText(R.string.profile_level_done);
                } else {
                    mCurrentLevel.setText(R.string.profile_level_current);
                }
            } else {
                mLevelLogo.setImageDrawable(ContextCompat.getDrawable(
                        getContext(),
                        levelDisableIcon > 0 ? levelDisableIcon : R.drawable.vector_no_image_product));

                mCallImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vector_call_disable));
            }

            // Only an enabled gold level for a checked user gets the fixed caption. All other
            // levels show their short description.
            final String subtitle = enable && isGoldChecked
                    ? getContext().getString(R.string.profile_level_gold_checked)
                    : data.getShortDescription();

            mLevelSubtitle.setText(subtitle);
            mLevelTitle.setText(data.getName());
            mLevelRange.setText(data.getRange());
            mLevelRange.setBackground(mShapeRange);

            // When the level is neither current nor done, the label keeps its text from a previous
            // bind, but it is hidden here.
            ViewCollections.set(mCurrentLevel, VISIBLE, current || done);
            mCurrentLevel.setBackground(mShapeCurrentLevel);
        }
    }

    public static class ProfileLevelRendererModel implements RendererModel {
        public static final int TYPE = R.layout.profile_level_holder;
        private final ProfileLevel mProfileLevel;

        public ProfileLevelRendererModel(ProfileLevel profileLevel) {
            this.mProfileLevel = profileLevel;
        }

        public ProfileLevel getProfileLevel() {
            return mProfileLevel;
        }

        @Override
        public String getId() {
            // The keycode serves as the id, so two levels with the same keycode get the same id.
            return mProfileLevel.getKeycode();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
