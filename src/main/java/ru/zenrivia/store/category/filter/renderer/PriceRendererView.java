/*
 * Renders a price filter as two number fields plus a two-thumb range slider and reports the chosen
 * range through OnPriceListener. bindData clamps the stored bounds into the filter's min and max,
 * fills both fields, and sets the slider's range and thumbs. It also stores the Filter as the
 * slider's tag. The two text watchers and the slider's stop-tracking callback read that tag back
 * to report which filter changed. Text is always written with the matching watcher detached, so
 * only user edits and finished drags reach onChangePrice.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Filter;
import ru.zenrivia.store.api.entities.pojo.categories.filters.Price;

public class PriceRendererView extends RendererView<PriceRendererView.PriceRendererModel, PriceRendererView.PriceRendererHolder> {

    private final OnItemClickListener<Price> mOnItemClickListener;
    private final OnPriceListener mOnPriceListener;

    public interface OnPriceListener {
        void onChangePrice(Filter filter, int from, int to);
    }

    public PriceRendererView(Context context,
                             int layoutId,
                             OnItemClickListener<Price> onItemClickListener,
                             OnPriceListener onPriceListener) {
        super(context, layoutId);
        mOnItemClickListener = onItemClickListener;
        mOnPriceListener = onPriceListener;
    }

    @Override
    public void bindView(PriceRendererModel priceRendererModel, PriceRendererHolder priceRendererHolder, int position) {
        priceRendererHolder.bindData(priceRendererModel.getPrice());
    }

    @Override
    public PriceRendererHolder createViewHolder(ViewGroup parent) {
        return new PriceRendererHolder(inflate(parent), mOnItemClickListener);
    }

    public static class PriceRendererModel implements RendererModel {
        public static final int TYPE = R.layout.filter_price;

        private final Price mPrice;

        public PriceRendererModel(Price price) {
            mPrice = price;
        }

        public Price getPrice() {
            return mPrice;
        }

        @Override
        public String getId() {
            return mPrice.getFilter().getFilterId();
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public class PriceRendererHolder extends RendererHolder<Price> {

        @BindView(R.id.filter_price_from)
        EditText mPriceFrom;
        @BindView(R.id.filter_price_to)
        EditText mPriceTo;
        @BindView(R.id.filter_price_from_to)
        RangeSeekBar mRangePriceFromTo;

        /**
         * Reacts to edits of the lower bound. Blank text, text that is not an int, and values
         * below the slider's minimum are ignored. Otherwise the typed value is reported with the
         * right thumb's rounded position as the upper bound; for example, typing 250 with the
         * right thumb at 899.6 reports (filter, 250, 900).
         */
        private TextWatcher mFromWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    return;
                }
                try {
                    if (Integer.parseInt(s.toString()) < mRangePriceFromTo.getMinProgress()) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                mOnPriceListener.onChangePrice(
                        (Filter) mRangePriceFromTo.getTag(),
                        Integer.parseInt(s.toString()),
                        Math.round(mRangePriceFromTo.getRightSeekBar().getProgress())
                );
            }
        };

        /**
         * Mirrors the lower-bound watcher: values above the slider's maximum are ignored, and the
         * left thumb's rounded position is sent as the lower bound. Neither watcher moves the
         * slider.
         */
        private TextWatcher mToWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.toString().isEmpty()) {
                    return;
                }

                try {
                    if (Integer.parseInt(s.toString()) > mRangePriceFromTo.getMaxProgress()) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                mOnPriceListener.onChangePrice(
                        (Filter) mRangePriceFromTo.getTag(),
                        Math.round(mRangePriceFromTo.getLeftSeekBar().getProgress()),
                        Integer.parseInt(s.toString())
                );
            }
        };

        public PriceRendererHolder(View itemView, OnItemClickListener<Price> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        public void bindData(Price data) {
            super.bindData(data);

            Filter filter = data.getFilter();

            // The stored bounds are pulled inside the filter's limits: from is raised to min and
            // to is lowered to max. If to still ends below from, it becomes from + 1. Example:
            // with min 100, max 600 and current 700..650, from stays 700, to becomes 600, then
            // 701.
            int mCurrentFrom = data.getCurrentFrom();

            if(data.getCurrentFrom() < filter.getMin()) {
                mCurrentFrom = filter.getMin();
            }

            int mCurrentTo = data.getCurrentTo();
            if(data.getCurrentTo() > filter.getMax()) {
                mCurrentTo = filter.getMax();
            }

            if (mCurrentTo < mCurrentFrom) {
                mCurrentTo = mCurrentFrom + 1;
            }

            // Each watcher is removed before setText and re-added after. This way filling the
            // field reports no price change, and a recycled holder never has the same watcher
            // attached twice.
            mPriceFrom.removeTextChangedListener(mFromWatcher);
            mPriceFrom.setText(String.valueOf(mCurrentFrom));
            mPriceFrom.addTextChangedListener(mFromWatcher);

            mPriceTo.removeTextChangedListener(mToWatcher);
            mPriceTo.setText(String.valueOf(mCurrentTo));
            mPriceTo.addTextChangedListener(mToWatcher);

            // two thumbs: range mode
            mRangePriceFromTo.setSeekBarMode(2);

            // The slider's top is widened to mCurrentTo when that exceeds the filter max, which
            // can only follow the from + 1 step. In the example above, the range becomes 100..701.
            int mMax;
            if(filter.getMax() < mCurrentTo) {
                mMax = mCurrentTo;
            } else {
                mMax = filter.getMax();
            }

            // When min equals max the range would have zero width, so the top gets one more; for
            // example, 100..100 becomes 100..101.
            if(filter.getMax() - filter.getMin() == 0) {
               mMax += 1;
            }

            mRangePriceFromTo.setRange(filter.getMin(), mMax);
            mRangePriceFromTo.invalidate();

            mRangePriceFromTo.setProgress(mCurrentFrom, mCurrentTo);
            // The tag is refreshed on every bind because the watchers and the drag callback read
            // the filter from it rather than from the bound data.
            mRangePriceFromTo.setTag(filter);
            // A new listener replaces the previous one on each bind. onRangeChanged does nothing,
            // so the fields and the listener are updated only when a drag ends.
            mRangePriceFromTo.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    // Copies both rounded thumb values into the fields with the watchers detached,
                    // then reports them once, so a drag produces a single onChangePrice call.
                    mPriceFrom.removeTextChangedListener(mFromWatcher);
                    mPriceFrom.setText(String.valueOf(Math.round(view.getLeftSeekBar().getProgress())));
                    mPriceFrom.addTextChangedListener(mFromWatcher);

                    mPriceTo.removeTextChangedListener(mToWatcher);
                    mPriceTo.setText(String.valueOf(Math.round(view.getRightSeekBar().getProgress())));
                    mPriceTo.addTextChangedListener(mToWatcher);

                    mOnPriceListener.onChangePrice(
                            (Filter) view.getTag(),
                            Math.round(view.getLeftSeekBar().getProgress()),
                            Math.round(view.getRightSeekBar().getProgress())
                    );
                }
            });
        }
    }
}
