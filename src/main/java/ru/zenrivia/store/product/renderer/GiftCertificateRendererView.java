/*
 * Shows one gift certificate as a list row. The model holds the certificate string and its
 * products. bindView passes both to the holder, which sums the products' count, weight and
 * subtotal into two text lines. A tap on the gift button is reported to the listener given to the
 * renderer, with the certificate string bound to that row.
 */
package ru.zenrivia.store.product.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

public class GiftCertificateRendererView
    extends RendererView<
        GiftCertificateRendererView.GiftCertificateRendererModel,
        GiftCertificateRendererView.GiftCertificateHolder> {

  /**
   * Given to every holder this renderer creates; it receives the certificate string of the tapped
   * row.
   */
  private final OnItemClickListener<String> mOnItemClickListener;

  public GiftCertificateRendererView(
      Context context, @LayoutRes int layoutResId, OnItemClickListener<String> onItemClickListener) {
    super(context, layoutResId);
    this.mOnItemClickListener = onItemClickListener;
  }

  @Override
  public void bindView(
      GiftCertificateRendererModel model, GiftCertificateHolder holder, int position) {
    holder.bindData(model.getCertificate(), model.getProducts());
  }

  @Override
  public GiftCertificateHolder createViewHolder(ViewGroup parent) {
    return new GiftCertificateHolder(inflate(parent), mOnItemClickListener);
  }

  public static class GiftCertificateRendererModel implements RendererModel {
    /**
     * The layout id doubles as the view type, so each model type maps to exactly one layout.
     */
    public static final int TYPE = R.layout.gift_certificate_holder;

    private final String mCertificate;
    private final List<Product> mProducts;

    public GiftCertificateRendererModel(String certificate, List<Product> products) {
      this.mCertificate = certificate;
      this.mProducts = products;
    }

    /**
     * The certificate string is also the row id, so two models with the same certificate share an
     * id.
     */
    @Override
    public String getId() {
      return mCertificate;
    }

    public String getCertificate() {
      return mCertificate;
    }

    public List<Product> getProducts() {
      return mProducts;
    }

    @Override
    public int getType() {
      return TYPE;
    }
  }

  class GiftCertificateHolder extends RendererHolder<String> {
    @BindView(R.id.gift_count)
    TextView mGiftCount;
    @BindView(R.id.gift_price)
    TextView mGiftPrice;
    @BindView(R.id.gift_button)
    ImageButton mGiftButton;

    public GiftCertificateHolder(
        View itemView, OnItemClickListener<String> onItemClickListener) {
      super(itemView, onItemClickListener);
      // onItemClick reports the value last passed to super.bindData, which is the certificate
      // string.
      mGiftButton.setOnClickListener(view -> onItemClick(view));
    }

    /**
     * Rebuilds both text lines on each bind, so a recycled holder shows no leftovers from an
     * earlier certificate; an empty product list yields a count of zero and a zero price.
     */
    public void bindData(String certificate, List<Product> products) {
      super.bindData(certificate);

      int resId;
      BigDecimal bigWeight = BigDecimal.ZERO;
      BigDecimal count = BigDecimal.ZERO;
      BigDecimal totalPrice = BigDecimal.ZERO;

      for (Product product : products) {
        // A product with nothing in the cart counts with its own amount; otherwise its cart amount
        // is used. Example: cart amounts 2 and 0, the second product's amount 1, each weighing
        // 0.15, gives count 3 and weight 0.45.
        BigDecimal amount = product.getAmountInCart().signum() == 0 ? product.getAmount() : product.getAmountInCart();
        // The price always adds the product's subtotal, whichever amount was chosen above.
        totalPrice = totalPrice.add(product.getSubtotal());
        count = count.add(amount);
        bigWeight = bigWeight.add(amount.multiply(product.getWeight()));
      }

      // Totals under one are shown in grams: 0.45 becomes 450 with the gram string; 1.2 stays 1.2
      // with the kilogram string.
      if(bigWeight.compareTo(BigDecimal.ONE) < 0) {
        bigWeight = bigWeight.multiply(new BigDecimal(1000));
        resId = R.string.product_weight_g;
      }else {
        resId = R.string.product_weight_kg;
      }
      final String weight = getContext().getString(resId, FormatUtils.formatWeight(bigWeight));
      final String countStr = getContext().getString(R.string.product_count_in_pack, FormatUtils.formatCount(count));

      // The certificate line combines the formatted count string and the weight string.
      mGiftCount.setText(getContext().getString(R.string.certificate_count, countStr, weight));
      mGiftPrice.setText(FormatUtils.formatPrice(totalPrice));
    }
  }
}
