/*
 * Shows loyalty levels in a bottom sheet: a paged horizontal list of levels, a seek bar with ticks
 * and a marker image above it, the current rating, and a rating-decrease notice. create stores the
 * profile, which both the presenter factory and setupViews read. onResume asks the presenter for
 * levels, and the presenter answers through onChangeListLevels, which fills the list, sets the
 * ticks and progress, and places the marker. When the user pages the list, the scroll listener
 * moves the marker to the starting rating of the visible level. Most views are bound optionally,
 * so each use checks them for null.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.RecyclerHorizontalScrollListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;
import ru.zenrivia.store.profile.loyalty.levels.renderers.LevelsRendererView;
import ru.zenrivia.store.ui.TickSeekBar;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import shop.tornado.base.api.entities.pojo.profile.Profile;

public class LevelsBottomSheetDialog extends BaseStoreBottomSheetDialog implements LevelsMvpView {

    @InjectPresenter
    LevelsDialogPresenter mPresenter;

    @BindView(R.id.loyalty_desc_seek_bar)
    TickSeekBar mLevelsSeekBar;
    @BindView(R.id.loyalty_desc_levels_recycler)
    RecyclerView mLevelsRecycler;
    @BindView(R.id.loyalty_desc_current)
    TextView mProfileLevel;
    @BindView(R.id.loyalty_desc_rating_decrease)
    TextView mProfileRatingDecrease;
    @BindView(R.id.loyalty_bonus_question)
    ImageView mProfileRatingDecreaseFaq;
    @BindView(R.id.loyalty_desc_current_list)
    ImageView mCurrentList;
    @BindView(R.id.loyalty_desc_indicator)
    ScrollingPagerIndicator mImageIndicator;

    private LevelsRendererView mLevelsRendererView;
    private RendererRecyclerAdapter mLevelsAdapter;
    /**
     * Set only by create; a dialog built any other way has a null profile, and setupViews then
     * skips the checked-user flag and the decrease notice.
     */
    private Profile mProfile;

    public static LevelsBottomSheetDialog create(Profile profile) {
        LevelsBottomSheetDialog dialog = new LevelsBottomSheetDialog();
        dialog.mProfile = profile;
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.loyalty_description_bottom_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Levels are requested on every resume, so the list is refreshed each time the dialog
        // comes back to the foreground.
        mPresenter.obtainUserLevels();
    }

    @Optional
    @OnClick(R.id.loyalty_bonus_question)
    public void onViewClicked(View view) {
        // The dialog closes before the FAQ screen opens, whichever view was clicked.
        dismiss();
        switch (view.getId()) {
            case R.id.loyalty_bonus_question:
                FaqActivity.start(getContext(), "72");
                break;
        }
    }

    @ProvidePresenter
    LevelsDialogPresenter provideLevelsDialogPresenter() {
        // Reads mProfile at the moment Moxy asks for the presenter, so the presenter gets the
        // profile stored by create.
        return new LevelsDialogPresenter(
                getRepositoriesFacade(),
                mProfile
        );
    }

    private void setupViews() {
        setTitle(R.string.loyalty_current);

        mLevelsAdapter = new RendererRecyclerAdapter();
        // Row clicks are routed by view id; only the call button acts, and it opens the dialer
        // prefilled with a fixed number.
        mLevelsRendererView = new LevelsRendererView(
                requireContext(),
                R.layout.loyalty_level_description_holder,
                (view, item, position) -> {
                    switch (view.getId()) {
                        case R.id.level_call_root:
                            Uri number = Uri.parse("tel:70000000000");
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                            // resolveActivity returns null when no app can handle ACTION_DIAL, for
                            // example on a device without telephony. The toast then replaces a
                            // startActivity call that would otherwise throw.
                            if (callIntent.resolveActivity(requireContext().getPackageManager()) != null) {
                                startActivity(callIntent);
                            } else {
                                ToastUtils.show(R.string.main_intent_not_support);
                            }
                            break;
                    }
                }
        );

        if (mProfile != null) {
            mLevelsRendererView.setCheckedUser(mProfile.isCheckedUser());
            setupRatingDecrease();
        }

        // The renderer is registered even when the recycler is absent, so the adapter stays usable
        // by onChangeListLevels.
        mLevelsAdapter.registerRenderer(mLevelsRendererView);

        if (mLevelsRecycler != null) {
            mLevelsRecycler.setAdapter(mLevelsAdapter);

            ((SimpleItemAnimator) mLevelsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            // The cast assumes the recycler's item animator is a SimpleItemAnimator. Turning off
            // change animations stops rows from cross-fading when the rating update rebinds them.
            mLevelsRecycler.setNestedScrollingEnabled(false);
            SnapHelper snapHelper = new PagerSnapHelper();
            // SnapHelper.attachToRecyclerView throws if another OnFlingListener is already set, so
            // clearing it first keeps the attach from failing. PagerSnapHelper then settles on one
            // level per page.
            mLevelsRecycler.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mLevelsRecycler);

            if (mImageIndicator != null) {
                mImageIndicator.attachToRecyclerView(mLevelsRecycler);
            }
            // After each page change, the marker follows the visible item. A level model moves it
            // to that level's starting rating, and any other model moves it to 100.
            mLevelsRecycler.addOnScrollListener(new RecyclerHorizontalScrollListener(position -> {
                RendererModel rendererModel = mLevelsAdapter.getItem(position);
                if (rendererModel instanceof LevelsRendererView.LevelRendererModel) {
                    changeLevelListPosition(((LevelsRendererView.LevelRendererModel) rendererModel).getProfileLevel().getFromRating());
                } else {
                    changeLevelListPosition("100");
                }
            }));
        }
    }

    /**
     * Shows how much rating will be lost on the profile's decrease date: the amount above 20,
     * capped at 100. Examples: a rating of 50 gives 30; a rating of 150 gives 130, capped to 100.
     * At 20 or below, or with no date, both the text and its FAQ icon are hidden.
     */
    private void setupRatingDecrease() {
        String ratingDecreaseDate = mProfile.getDateRatingDecrease();
        if (ratingDecreaseDate != null) {
            String dateDecrease = DateUtils.getUserShortFormattedDate(ratingDecreaseDate);
            // Unboxed in the comparison below, so a null rating would throw a
            // NullPointerException.
            Double currentRating = mProfile.getRating();

            if (currentRating > 20) {
                double decreaseRating = currentRating - 20;
                if (decreaseRating > 100) {
                    decreaseRating = 100;
                }
                ViewCollections.set(mProfileRatingDecrease, ViewUtils.VISIBLE, true);
                ViewCollections.set(mProfileRatingDecreaseFaq, ViewUtils.VISIBLE, true);
                String ratingFormatted = FormatUtils.formatDecreaseRating(decreaseRating);
                mProfileRatingDecrease.setText(
                        getString(R.string.profile_rating_decrease,
                                dateDecrease,
                                ratingFormatted
                        )
                );
            } else {
                ViewCollections.set(mProfileRatingDecrease, ViewUtils.VISIBLE, false);
                ViewCollections.set(mProfileRatingDecreaseFaq, ViewUtils.VISIBLE, false);
            }
        } else {
            ViewCollections.set(mProfileRatingDecrease, ViewUtils.VISIBLE, false);
            ViewCollections.set(mProfileRatingDecreaseFaq, ViewUtils.VISIBLE, false);
        }
    }

    /**
     * Moves the marker image to the seek-bar track position of the given rating string and picks
     * its icon. parseFloat throws on non-numeric text. The icon is done when the level is not 100
     * and the current rating has reached it. Examples: with a rating of 35, a level at 20 is done,
     * a level at 50 is soon, and 100 is always soon.
     */
    private void changeLevelListPosition(String rating) {
        float level = Float.parseFloat(rating);
        if (mCurrentList != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                    mCurrentList.getLayoutParams();
            if (mLevelsSeekBar != null) {
                // The margin is only updated when the seek bar exists; the layout params are
                // reapplied either way so that the change takes effect.
                layoutParams.leftMargin = mLevelsSeekBar.getPositionOnTrack(level);
            }
            mCurrentList.setLayoutParams(layoutParams);

            // Reads the rating the renderer holds, which onChangeListLevels sets before it calls
            // this method.
            boolean done = level != 100 && !(mLevelsRendererView.getCurrentRating() < level);
            mCurrentList.setImageDrawable(ContextCompat.getDrawable(mCurrentList.getContext(),
                    done ? R.drawable.vector_level_tick_mark_done : R.drawable.vector_level_mark_soon)
            );
        }
    }

    @Override
    public void onChangeListLevels(List<RendererModel> rendererModels, double rating, int position) {
        if (mProfileLevel != null) {
            mProfileLevel.setText(getString(R.string.profile_rating, FormatUtils.formatRating(rating)));
        }
        // The rating must reach the renderer before the items and the marker are updated, because
        // changeLevelListPosition compares against it.
        mLevelsRendererView.setCurrentRating(rating);
        mLevelsAdapter.setItems(rendererModels, Utils.diffCallback);
        mLevelsRecycler.scrollToPosition(position);

        if (mLevelsSeekBar != null) {
            // The item at position is cast to a level model, so the presenter must put a level
            // model there or this line throws a ClassCastException.
            LevelsRendererView.LevelRendererModel currentLevel = (LevelsRendererView.LevelRendererModel) rendererModels.get(position);
            ProfileLevel profileLevel = currentLevel.getProfileLevel();
            for (int i = 0; i < rendererModels.size(); i++) {
                RendererModel levelModel = rendererModels.get(i);
                if (levelModel instanceof LevelsRendererView.LevelRendererModel) {
                    ProfileLevel profileLevel1 = ((LevelsRendererView.LevelRendererModel) levelModel).getProfileLevel();
                    // Every level with a nonzero starting rating becomes a tick. Example: levels
                    // starting at 0, 20 and 50 give ticks at 20 and 50 only.
                    if (Float.parseFloat(profileLevel1.getFromRating()) != 0) {
                        mLevelsSeekBar.setTickValue(Float.parseFloat(profileLevel1.getFromRating()));
                    }
                }
            }

            mLevelsSeekBar.setProgress((float) rating);
            // After the progress is set, the marker is placed on the current level's starting
            // rating, not on the user's exact rating.
            changeLevelListPosition(profileLevel.getFromRating());
        }

        if (mImageIndicator != null) {
            // Keeps the page indicator in step with the programmatic scroll above.
            mImageIndicator.setCurrentPosition(position);
        }
    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onAuthenticationFail() {

    }
}
