/*
 * Tests the help articles screen in two ways. Opened directly, it lists all articles, filters them
 * by a toolbar search and expands one on tap. Opened from the profile's bonus question, it shows
 * one article already expanded. Answers are checked through the HTML last loaded into the row's
 * WebView, not through rendered text.
 */
package ru.zenrivia.store.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class FaqTest extends AppTestBase {

    private static RecyclerView list(FaqActivity faq) {
        return faq.findViewById(R.id.faq_question_answer);
    }

    /**
     * Fails unless the answer container is visible, then returns the data string from the
     * WebView's last loadDataWithBaseURL call.
     */
    private static String answerShown(View row) {
        assertEquals(View.VISIBLE, row.findViewById(R.id.faq_holder_answer_root).getVisibility());
        return shadowOf((WebView) row.findViewById(R.id.faq_holder_answer)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The help articles as the home menu opens them; a search with no match empties the list,
     * a search for "бонус" leaves the bonus article with the word marked, and a tap opens its answer.
     */
    @Test
    public void helpArticlesSearchAndOpen() {
        FaqActivity faq = launch(FaqActivity.class);
        waitUntil("articles", () -> list(faq).getAdapter().getItemCount() == 9);
        assertTrue(shows(faq, "Как сделать заказ?"));
        SearchView search = (SearchView) faq.getNavigationToolbar().getMenu().findItem(R.id.menu_action_search).getActionView();

        // setQuery with submit false filters as the user types, and a word that matches no article
        // must empty the adapter.
        search.setQuery("кешбэк", false);
        waitUntil("nothing found", () -> list(faq).getAdapter().getItemCount() == 0);
        search.setQuery("бонус", false);
        // Both the adapter count and the laid-out child count are awaited, because getChildAt(0)
        // below needs a laid-out row.
        waitUntil("bonus article", () -> list(faq).getAdapter().getItemCount() == 1 && list(faq).getChildCount() == 1);
        View row = list(faq).getChildAt(0);
        TextView question = row.findViewById(R.id.faq_holder_question);
        assertEquals("Как работают бонусы?", question.getText().toString());
        BackgroundColorSpan[] marks = ((Spanned) question.getText()).getSpans(0, question.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        // In "Как работают бонусы?" offsets 13 to 18 cover exactly "бонус", so the mark spans the
        // query and not the whole word "бонусы".
        assertEquals(13, ((Spanned) question.getText()).getSpanStart(marks[0]));
        assertEquals(18, ((Spanned) question.getText()).getSpanEnd(marks[0]));
        assertEquals(View.GONE, row.findViewById(R.id.faq_holder_answer_root).getVisibility());

        row.performClick();
        // Each poll reads the first child afresh rather than reusing the earlier row reference, so
        // a rebound row view is still found.
        waitUntil("answer open", () -> list(faq).getChildAt(0).findViewById(R.id.faq_holder_answer_root).getVisibility() == View.VISIBLE);
        assertTrue(answerShown(list(faq).getChildAt(0)).contains("За выполненный заказ начисляется 1–5% бонусами"));
    }

    /** The profile's bonus question opens only the article 72, already open. */
    @Test
    public void articleByIdIsTheOnlyOneAndOpen() throws Exception {
        signIn("79990000001");
        ProfileActivity profile = launch(ProfileActivity.class);
        // Waiting for "650" makes sure the profile's data has loaded before its bonus question is
        // tapped.
        waitUntil("profile", () -> shows(profile, "650"));
        profile.findViewById(R.id.profile_bonus_question).performClick();
        FaqActivity faq = follow(profile, FaqActivity.class);
        waitUntil("article 72", () -> list(faq).getAdapter().getItemCount() == 1 && list(faq).getChildCount() == 1);
        assertTrue(shows(faq, "Как повысить уровень?"));
        assertTrue(answerShown(list(faq).getChildAt(0)).contains("Золото от 4,5"));
    }
}
