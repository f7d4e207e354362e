/*
 * Shows a non-cancellable app-rating dialog that asks for a star rating and then branches on it. A
 * rating above 3 schedules the next prompt far ahead and, after the presenter's delayed call back
 * to openGooglePlay, sends the user to the app's store page. A lower rating schedules the next
 * prompt sooner and reveals a review field with submit and skip buttons. Choosing later only
 * defers the next prompt by a day. The presenter handles the scheduling and the delay, and
 * RatingUtils receives the rating and any review text.
 */
package ru.zenrivia.store.rating;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ToastUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreDialogFragment;
import ru.zenrivia.store.utils.MetricaUtils;

public class RatingDialog extends BaseStoreDialogFragment implements RatingDialogMvpView {

    public static final String TAG = "RatingDialog";

    @InjectPresenter
    RatingDialogPresenter mPresenter;

    @BindView(R.id.rating_title)
    TextView mRatingTitle;
    @BindView(R.id.rating_message)
    TextView mRatingMessage;
    @BindView(R.id.rating_review)
    EditText mReview;
    @BindView(R.id.rating_value)
    RatingBar mRatingValue;
    @BindView(R.id.rating_review_length)
    TextView mReviewLength;

    @BindViews({R.id.rating_positive, R.id.rating_skip, R.id.rating_review})
    List<View> mReviewList;

    @BindViews({R.id.rating_value, R.id.rating_later, R.id.rating_title})
    List<View> mSuccessHideList;

    public RatingDialog() {
        super();
        setStyle(STYLE_NORMAL, R.style.DialogRatingBar_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through its
        // buttons or the store redirect.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    /**
     * Required by the view interface; the dialog shows no loading state.
     */
    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @OnClick({R.id.rating_positive, R.id.rating_skip, R.id.rating_later})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rating_later:
                MetricaUtils.skipRating();
                // Defers the next prompt by one day.
                mPresenter.setLater();
                dismiss();
                break;
            case R.id.rating_positive:
            case R.id.rating_skip:
                // Trimming means a review made only of spaces counts as empty and is not saved;
                // both buttons close the dialog either way.
                String review = mReview.getText().toString().trim();
                if (review.length() != 0) {
                    RatingUtils.setReview(review);
                }
                dismiss();
                break;
        }
    }

    @OnTextChanged(R.id.rating_review)
    public void onReviewTyping(CharSequence text, int start, int before, int count) {
        // Shows the typed length against 250, such as "210 / 250", and only once the text reaches
        // 200 characters; at 199 characters the counter stays hidden.
        ViewCollections.set(mReviewLength, ViewUtils.TEXT_STRING, String.format("%s / %s", text.length(), 250));
        ViewCollections.set(mReviewLength, ViewUtils.VISIBLE, text.length() >= 200);
    }

    private void setupViews() {
        mRatingValue.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            RatingUtils.setRating(rating);
            // The rating is a float, so any value over 3 counts as positive, including 3.5; a
            // rating of exactly 3 is negative.
            boolean positive = rating > 3;
            // Pushes the next prompt 100 days ahead for a positive rating and 10 days for a
            // negative one.
            mPresenter.setNextShow(positive);
            ViewCollections.set(mReviewList, ViewUtils.VISIBLE, !positive);
            // The stars, the later button and the title are hidden after any rating, so the user
            // cannot change the rating afterwards.
            ViewCollections.set(mSuccessHideList, ViewUtils.VISIBLE, false);
            if (!positive) {
                mRatingTitle.setText(R.string.rating_title_wrong);
                mRatingMessage.setText(R.string.rating_message_wrong);
            } else {
                mRatingMessage.setText(R.string.rating_message_google_play);
                // setTextSize with a single argument uses scaled pixels, and the bottom padding
                // converts 30 dp to pixels for the current screen.
                mRatingMessage.setTextSize(18);
                mRatingMessage.setPadding(0, 0, 0, PixelUtils.getPixelsFromDp(getContext(), 30));
                // The store does not open at once: the presenter waits three seconds and then
                // calls openGooglePlay on this view.
                mPresenter.openGooglePlay();
            }
        });
    }

    @Override
    public void openGooglePlay() {
        ToastUtils.show(R.string.rating_message_google_play);
        String packageName = getContext().getApplicationContext().getPackageName();
        // The store link is the prefix held in the string resource followed by this app's package
        // name.
        String url = getString(R.string.store_uri_started) + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
        // The dialog closes right after handing the link to whichever app handles ACTION_VIEW.
        dismiss();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.rating_dialog;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }
}
