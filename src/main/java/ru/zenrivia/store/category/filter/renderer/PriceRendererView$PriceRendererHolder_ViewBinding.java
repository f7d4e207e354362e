/*
 * Connects a PriceRendererHolder to its layout for ButterKnife. The constructor looks up the two
 * price EditTexts and the RangeSeekBar by id and assigns them to the holder's fields, and it fails
 * if any view is missing or has the wrong type. unbind nulls all three fields and throws if called
 * a second time.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;

import ru.zenrivia.store.R;

public class PriceRendererView$PriceRendererHolder_ViewBinding implements Unbinder {
  private PriceRendererView.PriceRendererHolder target;

  public PriceRendererView$PriceRendererHolder_ViewBinding(PriceRendererView.PriceRendererHolder target, View source) {
    this.target = target;

    target.mPriceFrom = Utils.findRequiredViewAsType(source, R.id.filter_price_from, "field \'mPriceFrom\'", EditText.class);
    target.mPriceTo = Utils.findRequiredViewAsType(source, R.id.filter_price_to, "field \'mPriceTo\'", EditText.class);
    target.mRangePriceFromTo = Utils.findRequiredViewAsType(source, R.id.filter_price_from_to, "field \'mRangePriceFromTo\'", RangeSeekBar.class);
  }

  @Override
  public void unbind() {
    PriceRendererView.PriceRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceFrom = null;
    target.mPriceTo = null;
    target.mRangePriceFromTo = null;
  }
}
