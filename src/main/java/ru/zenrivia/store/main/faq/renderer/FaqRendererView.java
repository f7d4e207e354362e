/*
 * Renders FAQ entries as collapsible list rows, with at most one row expanded at a time.
 * FaqRendererView keeps the expanded position. bindView compares each row's position with it and
 * passes the result to FaqViewHolder.bindData, which highlights the matched ranges in the question
 * and either loads the answer HTML into the WebView or blanks it. FaqRendererModel wraps one Faq
 * and reports the FAQ layout id as its type. Changing the selected position redraws nothing by
 * itself, because the field is read only while a row is being bound.
 */
package ru.zenrivia.store.main.faq.renderer;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import java.util.List;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.faq.Faq;
import ru.zenrivia.store.api.entities.pojo.faq.WordPosition;

public class FaqRendererView extends RendererView<FaqRendererView.FaqRendererModel, FaqRendererView.FaqViewHolder> {

	private final OnItemClickListener<Faq> mOnItemClickListener;
	// -1 means no item is expanded
	private int mSelectedPosition = -1;

	public FaqRendererView(Context context, int layoutId,
	                       OnItemClickListener<Faq> onItemClickListener) {
		super(context, layoutId);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void bindView(FaqRendererModel rendererModel, FaqViewHolder rendererHolder, int position) {
		rendererHolder.bindData(rendererModel.getFaq(), mSelectedPosition == position);
	}

	/**
	 * Works as a toggle. Picking the expanded position again collapses it, and picking another
	 * position moves the expansion there. For example, choosing 3 and then 3 leaves -1, while
	 * choosing 3 and then 5 leaves 5.
	 */
	public void setSelectedPosition(int position) {
		if (position == mSelectedPosition) {
			mSelectedPosition = -1;
		} else {
			mSelectedPosition = position;
		}
	}

	@Override
	public FaqViewHolder createViewHolder(ViewGroup parent) {
		return new FaqViewHolder(inflate(parent), mOnItemClickListener);
	}

	public class FaqViewHolder extends RendererHolder<Faq> {

		@BindView(R.id.faq_holder_question)
		TextView mQuestion;

		@BindView(R.id.faq_holder_question_image)
		ImageView mImage;

		@BindView(R.id.faq_holder_question_image_down)
		ImageView mArrowDown;

		@BindView(R.id.faq_holder_answer)
		WebView mAnswer;

		@BindView(R.id.faq_holder_answer_root)
		ViewGroup mAnswerRoot;

		public FaqViewHolder(View itemView, OnItemClickListener<Faq> onItemClickListener) {
			super(itemView, onItemClickListener);
		}

		/**
		 * selected decides whether the answer is loaded and shown, and which of the two arrow
		 * images is visible.
		 */
		public void bindData(Faq data, boolean selected) {
			super.bindData(data);

			Spannable result = new SpannableString(data.getQuestion());
			// Read once: the filter may clear or refill the ranges on its own thread meanwhile.
			List<WordPosition> questionWordPositions = data.getQuestionWordPositions();
			if (questionWordPositions != null) {
				final int yellowColor = Color.YELLOW;
				// Each range gets its own yellow background span over [start, end) of the
				// question. setSpan throws IndexOutOfBoundsException if a range runs past the text
				// length.
				for (WordPosition currentWord : questionWordPositions) {
					int startPosition = currentWord.getStartPosition();
					int endPosition = currentWord.getEndPosition();
					result.setSpan(new BackgroundColorSpan(yellowColor),
							startPosition, endPosition, Spannable.SPAN_COMPOSING);
				}
				mQuestion.setText(result);
			} else {
				mQuestion.setText(data.getQuestion());
			}

			if (selected) {
				String mimeType = "text/html; charset=utf-8";
				String encoding = "UTF-8";

				// The prepended style rule scales answer images down to the WebView width and
				// keeps their aspect ratio. The html mime type with UTF-8 keeps non-ASCII answer
				// text intact when loading with a null base URL.
				String answer = "<style>img{display: inline;height: auto;max-width: 100%;}</style>" +
						data.getAnswer();
				mAnswer.loadDataWithBaseURL(null, answer, mimeType, encoding, null);
			} else {
				// Collapsed rows load about:blank, so a recycled holder does not keep showing the
				// answer of the row it displayed before.
				mAnswer.loadUrl("about:blank");
			}

			// The answer container and the down arrow receive selected, and the other image
			// receives !selected, so the two images always get opposite values.
			ViewCollections.set(mAnswerRoot, ViewUtils.VISIBLE, selected);
			mQuestion.setSelected(selected);
			ViewCollections.set(mArrowDown, ViewUtils.VISIBLE, selected);
			ViewCollections.set(mImage, ViewUtils.VISIBLE, !selected);
		}
	}

	public static class FaqRendererModel implements RendererModel {

		/**
		 * getType returns this layout id, so it serves as the view type for rows of this model.
		 */
		public static final int TYPE = R.layout.faq_view_holder;

		private final Faq mFaq;

		public FaqRendererModel(Faq faq) {
			mFaq = faq;
		}

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public String getId() {
			return "";
		}

		public Faq getFaq() {
			return mFaq;
		}
	}
}
