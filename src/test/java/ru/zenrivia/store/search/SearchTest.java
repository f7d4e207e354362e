/*
 * Drives the search flow through the real screens: the search screen opened from the catalog's
 * field, live goods and categories while text is typed, queries submitted by the keyboard's search
 * action or by Enter, the saved query history, category chips on the results screen and the empty
 * results state. Every test reaches the search screen through search(), so each screen is opened
 * the way a user opens it. The row lookups and counts read only the RecyclerView children that are
 * laid out, and the lists fill asynchronously, so each check first waits for the expected counts
 * and only then asserts.
 */
package ru.zenrivia.store.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.search.result.SearchResultActivity;

public class SearchTest extends AppTestBase {


    /** The search screen as the catalog's search field opens it. */
    private static SearchActivity search() {
        // A new catalog is launched on each call, and the search screen is reached only by tapping
        // its title search field.
        CatalogActivity catalog = launch(CatalogActivity.class);
        tap(catalog.findViewById(R.id.title_search_view));
        return follow(catalog, SearchActivity.class);
    }

    /**
     * Returns the first laid-out child whose view tree holds the text, so a row scrolled out of
     * view is not found; when nothing matches, the test fails with an AssertionError instead of
     * getting null.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** How many goods the result grid shows. */
    private static int shown(SearchResultActivity result) {
        RecyclerView grid = result.findViewById(R.id.search_result_recycler);
        int count = 0;
        // Only children that hold a product_name view are counted, so other rows in the grid are
        // skipped; with three laid-out goods and one other row, the result is 3.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.product_name) != null) {
                count++;
            }
        }
        return count;
    }

    /** Typed text brings live goods and the categories holding them; a tap on a good opens it. */
    @Test
    public void typingShowsGoodsAndCategories() {
        SearchActivity search = search();
        EditText field = search.findViewById(R.id.title_search_view);
        field.setText("молоко");
        RecyclerView goods = search.findViewById(R.id.search_product);
        RecyclerView categories = search.findViewById(R.id.search_categories_recycler);
        // Both lists are awaited together because they fill on their own schedule; three goods and
        // one category are the counts expected for this query.
        waitUntil("live goods and categories", () -> goods.getChildCount() == 3 && categories.getChildCount() == 1);
        assertNotNull(findText(categories, "Молоко"));
        tap(row(goods, "Молоко Эконива"));
        ProductActivity product = follow(search, ProductActivity.class);
        waitUntil("product card", () -> shows(product, "Молоко Эконива 1,5% 1 л"));
    }

    /**
     * A submitted query opens its results and is kept; a history row runs it again; the header
     * clears the history.
     */
    @Test
    public void submittedQueriesAreKeptAndReused() {
        SearchActivity search = search();
        EditText field = search.findViewById(R.id.title_search_view);
        field.setText("сыр");
        // The search editor action submits the query; the search screen finishes as it hands over
        // to the results, so isFinishing is awaited before following to the results screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("results opened", search::isFinishing);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        // The results title is the submitted query set in guillemets.
        assertEquals("«сыр»", result.getTitle().toString());

        SearchActivity again = search();
        RecyclerView history = again.findViewById(R.id.search_result);
        // Two children: the first row carries the history heading and the clear control, and the
        // second is the one query submitted above.
        waitUntil("history", () -> history.getChildCount() == 2);
        assertTrue(shows(again, "Вы искали"));
        tap(row(history, "сыр"));
        waitUntil("results from history", again::isFinishing);
        follow(again, SearchResultActivity.class);

        // After the query has been run again from its row, a new search screen still shows two
        // children, so running a query from the history does not add it a second time.
        SearchActivity third = search();
        RecyclerView kept = third.findViewById(R.id.search_result);
        waitUntil("history", () -> kept.getChildCount() == 2);
        // The clear control sits in the first row, the heading row.
        tap(kept.getChildAt(0).findViewById(R.id.search_clear_history));
        // The adapter's item count is read rather than the laid-out children, and zero means that
        // the heading row is gone as well as the query.
        waitUntil("history cleared", () -> kept.getAdapter().getItemCount() == 0);
    }

    /** The results of a query (sent by Enter) are narrowed by a category chip. */
    @Test
    public void resultsAreNarrowedByCategoryOrOfferANewSearch() {
        SearchActivity search = search();
        EditText field = search.findViewById(R.id.title_search_view);
        field.setText("макфа");
        // the Enter key submits as the keyboard's search action does
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("results opened", search::isFinishing);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        RecyclerView chips = result.findViewById(R.id.search_result_subcategories_recycler);
        // For this query the grid should settle at three goods and two category chips.
        waitUntil("3 goods and 2 categories", () -> shown(result) == 3 && chips.getChildCount() == 2);
        // The sort bar shows by default when results are present.
        assertEquals(View.VISIBLE, result.findViewById(R.id.search_result_sort).getVisibility());
        tap(row(chips, "Макароны"));
        // After the chip tap only the category's single good is left in the grid.
        waitUntil("goods of the category", () -> shown(result) == 1);
        assertTrue(shows(result, "Макароны Макфа перья"));
        // findText returns null when no view under the grid shows the text, so this proves that
        // the other category's good has been filtered out.
        assertNull(findText(result.findViewById(R.id.search_result_recycler), "Гречка"));
    }

    /** A query nothing matches: the empty state leads back to the search with the query. */
    @Test
    public void aQueryWithoutGoodsOffersToChangeIt() {
        SearchActivity search = search();
        EditText field = search.findViewById(R.id.title_search_view);
        field.setText("ананас");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("results opened", search::isFinishing);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        View empty = result.findViewById(R.id.empty_container);
        // Nothing matches this query, so the empty container becomes visible instead of the grid.
        waitUntil("empty state", () -> empty.getVisibility() == View.VISIBLE);
        tap(result.findViewById(R.id.search_button));
        // The empty state's button reopens the search screen with the failed query already in the
        // field.
        SearchActivity change = follow(result, SearchActivity.class);
        assertEquals("ананас", ((TextView) change.findViewById(R.id.title_search_view)).getText().toString());
    }
}
