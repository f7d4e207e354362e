/*
 * Draws one line of the cart's cost summary from a CostField. bindView hands the model to the
 * holder, which fills in the title and amount and picks the style from the field's alt key and the
 * sign of its value. The help button shows only when the field carries a FAQ question id. Its taps
 * go through the RendererHolder click path to the listener given at construction.
 */
package ru.zenrivia.store.cart.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import java.math.BigDecimal;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.total.CostField;

public class CostFieldRendererView extends
		RendererView<CostFieldRendererView.CostFieldRendererModel, CostFieldRendererView.CostFieldViewHolder>
{
	private final OnItemClickListener<CostFieldRendererModel> mOnFaqClickListener;

	public CostFieldRendererView(Context context,
								 @LayoutRes int resources,
								 OnItemClickListener<CostFieldRendererModel> onFaqClickListener)
	{
		super(context, resources);
		mOnFaqClickListener = onFaqClickListener;
	}

	@Override
	public void bindView(CostFieldRendererModel model,
						 CostFieldViewHolder holder,
						 int position)
	{
		holder.bindData(model);
	}


	@Override
	public CostFieldViewHolder createViewHolder(ViewGroup parent)
	{
		return new CostFieldViewHolder(inflate(parent), mOnFaqClickListener);
	}

	public class CostFieldViewHolder extends RendererHolder<CostFieldRendererModel>
	{
		@BindView(R.id.amount_title) AppCompatTextView mTitle;
		@BindView(R.id.faq) AppCompatImageButton mFaq;
		@BindView(R.id.amount_value) TextView mValue;
		@BindView(R.id.split) View mSplit;

		public CostFieldViewHolder(View itemView,
								   OnItemClickListener<CostFieldRendererModel> onFaqClickListener)
		{
			super(itemView, onFaqClickListener);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void bindData(CostFieldRendererModel data)
		{
			super.bindData(data);

			final CostField costField = data.getCostField();

			// The alt key marks special rows: "total" shows the divider and a larger amount, and
			// "writeoff" changes how a negative amount is printed.
			final boolean isTotal = data.getCostField().getAlt().equals("total");
			final boolean isWriteoff = data.getCostField().getAlt().equals("writeoff");
			ViewCollections.set(mSplit, ViewUtils.VISIBLE, isTotal);
			ViewCollections.set(mFaq,
								ViewUtils.VISIBLE,
								PojoUtils.isNotNull(costField.getFaqQuestionId()));

			// The listener is set on every bind, even when the button is hidden, and forwards taps
			// to the holder's onItemClick.
			mFaq.setOnClickListener(view -> this.onItemClick(view));

			mTitle.setText(costField.getTitle());

			final BigDecimal value = costField.getValue();

			// signum yields only 1, 0 or -1, so the three cases cover every value; for example, 0
			// shows the cart_delivery_free text instead of a zero price.
			switch (costField.getValue().signum())
			{
				case 1:
					mValue.setText(FormatUtils.formatPrice(value));
					mValue.setTextColor(itemView.getResources().getColor(R.color.color_black));
					break;
				case 0:
					mValue.setText(R.string.cart_delivery_free);
					mValue.setTextColor(itemView.getResources().getColor(R.color.color_black));
					break;
				case -1:
					// A negative write-off prints the plain number, so -150.00 stays "-150.00",
					// while other negatives go through FormatUtils.formatPrice; both use the
					// discount color.
					if (isWriteoff)
					{
						mValue.setText(value.toPlainString());
					} else
					{
						mValue.setText(FormatUtils.formatPrice(value));
					}
					mValue.setTextColor(itemView.getResources()
													.getColor(R.color.color_discount_Color));
					break;
			}

			// The size is set on every bind in both branches, so a recycled row that last showed
			// the total does not keep the large size.
			if (isTotal)
			{
				mValue.setTextSize(22);
			} else
			{
				mValue.setTextSize(14);
			}
		}
	}

	public static class CostFieldRendererModel implements RendererModel
	{
		public static final @LayoutRes int TYPE = R.layout.cost_field_view_holder;
		private final CostField mCostField;

		public CostFieldRendererModel(CostField costField)
		{
			mCostField = costField;
		}

		public CostField getCostField()
		{
			return mCostField;
		}

		@Override
		public String getId()
		{
			// The alt key is the row id, so cost fields in one list are told apart by their alt.
			return mCostField.getAlt();
		}

		@Override
		public int getType()
		{
			return TYPE;
		}
	}
}
