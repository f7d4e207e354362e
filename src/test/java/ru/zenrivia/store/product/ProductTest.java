package ru.zenrivia.store.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.deeplink.DeepLinkActivity;
import ru.zenrivia.store.ui.CountDrawable;


public class ProductTest extends AppTestBase {


    /** The card of a product known by its id only, as a link to it opens it (over the home screen). */
    private static ProductActivity open(String id) {
        DeepLinkActivity link = launch(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tornado:///product/" + id)));
        ProductActivity card = follow(link, ProductActivity.class);
        TextView name = card.findViewById(R.id.product_name);
        waitUntil("product " + id, () -> name.getText().length() > 0 && card.getTitle().length() > 0);
        return card;
    }

    private static String text(android.app.Activity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The server's reviews of a product. */
    private static JsonArray reviews(String id) throws IOException {
        return admin("GET", "/api/5.0/discussion?object_type=P&object_id=" + id, null).getAsJsonObject().getAsJsonArray("posts");
    }

    /** Whether the stored cart line of the product has gone to the server. */
    private static boolean sentLine(String id) {
        List<CartEntity> lines = app().getRepositoriesFacade().getShoppingCartLocalRepository().findByProductId(id).blockingGet();
        return lines.size() == 1 && lines.get(0).isSend();
    }

    /** What the server holds in this app's cart for the product, as its card reports it. */
    private static BigDecimal amountOnServer(String id) {
        return app().getRepositoriesFacade().getProductsRepository().getProduct(id).blockingGet().getAmountInCart();
    }

    /**
     * The card of a product known by its id: name, prices, discount, reward, label, description,
     * reviews count; no badge without a discount; a product taken off sale says so.
     */
    @Test
    public void cardShowsTheProduct() {
        ProductActivity card = open("1001");
        assertEquals("Молоко", card.getTitle().toString());
        assertEquals("Молоко Простоквашино 3,2% 930 мл", text(card, R.id.product_name));
        assertEquals(FormatUtils.formatPrice("89.90"), text(card, R.id.product_price));
        assertEquals(FormatUtils.formatPrice("99.90"), text(card, R.id.product_price_old));
        assertEquals("-10%", text(card, R.id.product_discount));
        assertTrue(text(card, R.id.product_loyalty_points).endsWith("за покупку"));
        // its label ("Хит") comes as an icon
        RecyclerView labels = card.findViewById(R.id.product_labels_recycler);
        assertEquals(1, labels.getAdapter().getItemCount());
        TabLayout tabs = card.findViewById(R.id.product_tabs);
        waitUntil("reviews count", () -> "Отзывы (2)".contentEquals(tabs.getTabAt(2).getText()));
        assertTrue(shows(card, "Пастеризованное молоко"));

        // goods not on sale have no discount badge; goods taken off sale can't be bought
        assertFalse(open("1002").findViewById(R.id.product_discount).isShown());
        ProductActivity off = open("2003");
        waitUntil("taken off sale", () -> shows(off, "Товара нет в продаже"));
    }

    /**
     * Add, plus to the tier price, the badge and the server's cart; minus below the minimum
     * empties the line.
     */
    @Test
    public void quantityChangesOnTheCardAndReachesTheCart() throws Exception {
        ProductActivity card = open("1001");
        tap(card.findViewById(R.id.product_add_in_cart));
        waitUntil("amount 1", () -> "1".equals(text(card, R.id.product_amount)));
        tap(card.findViewById(R.id.product_amount_plus));
        waitUntil("amount 2 on the server", () -> new BigDecimal(2).compareTo(amountOnServer("1001")) == 0);
        tap(card.findViewById(R.id.product_amount_plus));
        // from 3 pieces the tier price applies
        waitUntil("amount 3", () -> "3".equals(text(card, R.id.product_amount)));
        assertEquals(FormatUtils.formatPrice(new BigDecimal("242.73")), text(card, R.id.product_price));
        Drawable cart = card.getNavigationToolbar().getMenu().findItem(R.id.menu_shopping_cart).getIcon();
        waitUntil("cart badge", () -> "1".equals(((CountDrawable) ((LayerDrawable) cart)
                .findDrawableByLayerId(R.id.shopping_cart_menu_badge)).getCount()));
        waitUntil("server cart", () -> new BigDecimal(3).compareTo(amountOnServer("1001")) == 0);

        // one minus too many below the minimum empties the line and brings back the add button
        for (int amount = 2; amount > 0; amount--) {
            tap(card.findViewById(R.id.product_amount_minus));
            BigDecimal left = new BigDecimal(amount);
            waitUntil("amount " + amount, () -> left.toString().equals(text(card, R.id.product_amount))
                    && left.compareTo(amountOnServer("1001")) == 0 && sentLine("1001"));
        }
        // the card reloads its product from the stored cart once the sync is back
        settle();
        tap(card.findViewById(R.id.product_amount_minus));
        waitUntil("add button back", () -> card.findViewById(R.id.product_add_in_cart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.product_amount_root).getVisibility());
        waitUntil("server cart emptied", () -> amountOnServer("1001").signum() == 0);
    }

    /** Share sends the product's name and link through the chooser. */
    @Test
    public void shareSendsTheNameAndLink() {
        ProductActivity card = open("3003");
        tap(card.findViewById(R.id.product_share));
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Спагетти Barilla №5 450 г", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/3003"));
    }

    /**
     * A guest is sent to login; a user's review without text is refused, then written, changed and
     * deleted on the server; a product with reviews off has no form.
     */
    @Test
    public void reviewsAreWrittenChangedAndDeleted() throws IOException {
        ProductActivity guest = open("3001");
        tap(guest.findViewById(R.id.authorize));
        follow(guest, AuthPhoneActivity.class);

        signIn("79990000002");
        // The screens learn of the login from the stored token, 100 ms after it settles, as they
        // would have long before a user who logged in opens the next card.
        waitUntil("the stored token", () -> app().getRepositoriesFacade().getPreferencesRepository()
                .getPreferencesEntity().getAuthToken() != null);
        settle();
        ProductActivity card = open("3001");
        TabLayout tabs = card.findViewById(R.id.product_tabs);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        View form = card.findViewById(R.id.product_review_root);
        waitUntil("review form", () -> form.getVisibility() == View.VISIBLE);
        ((RatingBar) card.findViewById(R.id.product_reviews_rating)).setRating(4);
        // sending without a text is refused on the spot
        tap(card.findViewById(R.id.product_send));
        assertEquals("Напишите текст отзыва", ShadowToast.getTextOfLatestToast());
        assertEquals(0, reviews("3001").size());

        EditText message = card.findViewById(R.id.product_review);
        message.setText("Рассыпчатая, варится быстро");
        tap(card.findViewById(R.id.product_send));
        waitUntil("own review", () -> "Изменить отзыв".equals(text(card, R.id.product_send)));
        JsonObject review = reviews("3001").get(0).getAsJsonObject();
        assertEquals("Рассыпчатая, варится быстро", review.get("message").getAsString());
        assertTrue(shows(card, "Рассыпчатая, варится быстро"));
        assertEquals("Отзывы (1)", tabs.getTabAt(2).getText().toString());

        message.setText("Рассыпчатая");
        ((RatingBar) card.findViewById(R.id.product_reviews_rating)).setRating(5);
        tap(card.findViewById(R.id.product_send));
        waitUntil("changed review", () -> {
            try {
                return "Рассыпчатая".equals(reviews("3001").get(0).getAsJsonObject().get("message").getAsString());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        waitUntil("changed review shown", () -> findText(card.findViewById(R.id.product_reviews), "Рассыпчатая") != null
                && findText(card.findViewById(R.id.product_reviews), "варится") == null);

        tap(card.findViewById(R.id.product_review_delete));
        waitUntil("review deleted", () -> "Отзывы".equals(tabs.getTabAt(2).getText().toString()));
        assertEquals(0, reviews("3001").size());

        // a product with reviews switched off offers no review form
        ProductActivity closed = open("3004");
        ((TabLayout) closed.findViewById(R.id.product_tabs)).getTabAt(2).select();
        settle();
        assertEquals(View.GONE, closed.findViewById(R.id.product_review_root).getVisibility());
    }

    /**
     * Apples: 0.3 kg at least, by 0.1 kg, 0.2 kg a piece; counted in pieces the cart gets whole
     * pieces' weight.
     */
    @Test
    public void weighedGoodsAreCountedInPieces() {
        ProductActivity card = open("2001");
        tap(card.findViewById(R.id.product_add_in_cart));
        assertEquals(FormatUtils.formatCount(new BigDecimal("0.3")), text(card, R.id.product_amount));
        // the card reloads its product from the stored cart once the sync is back, as it has long
        // before a user's next tap
        waitUntil("line sent", () -> sentLine("2001"));
        settle();
        tap(card.findViewById(R.id.product_type_pieces));
        assertEquals("2", text(card, R.id.product_amount));
        tap(card.findViewById(R.id.product_amount_plus));
        assertEquals("3", text(card, R.id.product_amount));
        assertEquals(FormatUtils.formatPrice(new BigDecimal("89.40")), text(card, R.id.product_price));
        waitUntil("server cart", () -> new BigDecimal("0.6").compareTo(amountOnServer("2001")) == 0);
    }

    /** The tier card tops the line up to the tier at once: yoghurt is cheaper from 4. */
    @Test
    public void tierCardTopsTheLineUpToTheTier() {
        ProductActivity card = open("1006");
        tap(card.findViewById(R.id.product_add_in_cart));
        View tier = card.findViewById(R.id.product_kit_type);
        assertEquals(View.VISIBLE, tier.getVisibility());
        assertEquals("от 4 шт", text(card, R.id.product_kit_type_value));
        tap(tier);
        assertEquals("4", text(card, R.id.product_amount));
        assertEquals(FormatUtils.formatPrice(new BigDecimal("159.60")), text(card, R.id.product_price));
    }
}
