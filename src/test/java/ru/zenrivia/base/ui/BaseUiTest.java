/*
 * Exercises three base UI classes inside the running app. RendererRecyclerAdapter's diffed
 * replacement of items is checked through an adapter data observer. PaginationListener's choice to
 * ask for the next page is checked on a laid-out RecyclerView that is really scrolled.
 * CustomRadioGroup's checking and callbacks are checked over buttons inflated from the
 * repeat-payment layout. The list helper gives fixed 100 px rows in a 500 px window, so every
 * scroll distance maps straight to visible rows. Row is a minimal RendererModel whose id drives
 * identity and whose text drives content equality.
 */
package ru.zenrivia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;

/**
 * Rules of the base UI layer: adapter diffing, the pagination trigger, the radio group over nested
 * buttons.
 */
public class BaseUiTest extends AppTestBase {

    @Test
    public void diffedItemsNotifyOnlyTheRowsThatChanged() {
        RendererRecyclerAdapter adapter = new RendererRecyclerAdapter();
        adapter.setItems(Arrays.asList(new Row("a", "1"), new Row("b", "1"), new Row("c", "1")));
        // A set makes the assertion ignore event order; an "all" entry would mean a full refresh
        // instead of per-row notifications.
        Set<String> events = new HashSet<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                events.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // No move is expected, since a and b keep their relative order.
                events.add("moved " + from + ">" + to);
            }
        });

        // b's text changes, c goes, d comes; a stays as it was
        adapter.setItems(Arrays.asList(new Row("a", "1"), new Row("b", "2"), new Row("d", "1")),
                new RendererRecyclerAdapter.DiffCallback<RendererModel>() {
                    @Override
                    public boolean areItemsTheSame(RendererModel oldItem, RendererModel newItem) {
                        // Identity by id alone: old b matches new b despite its new text, while c
                        // and d never match.
                        return oldItem.getId().equals(newItem.getId());
                    }

                    @Override
                    public boolean areContentsTheSame(RendererModel oldItem, RendererModel newItem) {
                        // Contents compare the text only, because Row does not override equals.
                        return Objects.equals(((Row) oldItem).mText, ((Row) newItem).mText);
                    }
                });

        // Trace: old [a, b, c], new [a, b, d]. a is unchanged. b keeps its id but its text goes
        // from 1 to 2, giving a change at 1. c is removed at 2 and d inserted at 2. The absence of
        // "all" shows the callback path never falls back to a full refresh.
        assertEquals(new HashSet<>(Arrays.asList("changed 1+1", "removed 2+1", "inserted 2+1")), events);
        assertEquals(3, adapter.getItemCount());
        assertEquals("d", adapter.getItem(2).getId());
        assertEquals(1, adapter.getPositionById("b"));
    }

    @Test
    public void nextPageIsAskedAtTheEndOfAFullPageOnlyWhenNotLoadingAndNotLast() {
        // One-element arrays let the anonymous listener read and change flags the test also
        // changes, since captured locals must be effectively final.
        boolean[] loading = {false};
        boolean[] last = {false};
        int[] asked = {0};
        RecyclerView list = list(20);
        list.addOnScrollListener(new PaginationListener((LinearLayoutManager) list.getLayoutManager(), 20) {
            @Override
            protected void loadMoreItems() {
                asked[0]++;
                // Setting loading here, as a real load would, is what stops further scrolls from
                // asking again before the test clears it.
                loading[0] = true;
            }

            @Override
            public boolean isLoading() {
                return loading[0];
            }

            @Override
            public boolean isLast() {
                return last[0];
            }
        });

        // With 100 px rows in a 500 px window, an offset of 500 shows rows 5 to 9, far from the
        // end of 20.
        list.scrollBy(0, 500);
        assertEquals("rows 5-9 of 20 on screen", 0, asked[0]);
        // 20 rows make 2000 px, so the furthest offset is 1500; this scroll reaches it and row 19
        // comes on screen.
        list.scrollBy(0, 1000);
        assertEquals("the last row came on screen", 1, asked[0]);
        // At offset 1450, row 19 (1900 to 2000 px) is still partly visible, so only the loading
        // flag holds the request back.
        list.scrollBy(0, -50);
        assertEquals("not again while the page loads", 1, asked[0]);
        loading[0] = false;
        last[0] = true;
        // This returns to offset 1500 at the end, and only the last flag blocks the request.
        list.scrollBy(0, 50);
        assertEquals("not after the last page", 1, asked[0]);
        last[0] = false;
        // With both flags cleared, any scroll while the last row is visible asks again, even
        // without newly reaching the end.
        list.scrollBy(0, -50);
        assertEquals(2, asked[0]);

        // a list shorter than one page is complete: its end asks for nothing
        RecyclerView shortList = list(8);
        // Only 8 rows against a page size of 20: the list holds fewer items than one page.
        shortList.addOnScrollListener(new PaginationListener((LinearLayoutManager) shortList.getLayoutManager(), 20) {
            @Override
            protected void loadMoreItems() {
                asked[0]++;
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean isLast() {
                return false;
            }
        });
        // 8 rows make 800 px, so this scroll reaches the end at offset 300; the shared counter
        // stays at 2, so nothing was asked.
        shortList.scrollBy(0, 300);
        assertEquals(2, asked[0]);
    }

    @Test
    public void radioGroupChecksOneNestedButtonAtATime() {
        // The layout is inflated in the app theme so that its styled attributes resolve.
        Context themed = new ContextThemeWrapper(app(), R.style.AppTheme);
        View screen = LayoutInflater.from(themed).inflate(R.layout.order_repeat_payment_activity, null);
        CustomRadioGroup group = screen.findViewById(R.id.repeat_payment_method_group);
        RadioButton receipt = screen.findViewById(R.id.repeat_upon_receipt_radio);
        RadioButton card = screen.findViewById(R.id.repeat_card_now_radio);
        RadioButton googlePay = screen.findViewById(R.id.repeat_google_pay_radio);
        List<String> heard = new ArrayList<>();
        group.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup g, int checkedId) {
                heard.add("changed " + checkedId);
            }

            @Override
            public void onCheckedTap(int checkedId) {
                heard.add("tap " + checkedId);
            }
        });

        receipt.performClick();
        // Trace of the expected events: a click on an unchecked button reports changed, then tap.
        // A click on the button already checked reports only tap.
        card.performClick();
        card.performClick();
        assertFalse(receipt.isChecked());
        assertTrue(card.isChecked());
        assertEquals(Arrays.asList("changed " + receipt.getId(), "tap " + receipt.getId(),
                "changed " + card.getId(), "tap " + card.getId(), "tap " + card.getId()), heard);

        heard.clear();
        // Checking from code reports changed but never tap, and checking the id already checked
        // reports nothing.
        group.check(googlePay.getId());
        group.check(googlePay.getId());
        assertFalse(card.isChecked());
        assertTrue(googlePay.isChecked());
        // View.NO_ID unchecks every button and is reported with NO_ID as the checked id.
        group.check(View.NO_ID);
        assertFalse(googlePay.isChecked());
        assertEquals(Arrays.asList("changed " + googlePay.getId(), "changed " + View.NO_ID), heard);
    }

    /**
     * A laid-out vertical list of 100 px rows in a 500 px high window.
     */
    private static RecyclerView list(int rows) {
        // The list is never attached to a window, so it is measured and laid out by hand; without
        // that, LinearLayoutManager has no rows to scroll.
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(new LinearLayoutManager(app()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // The fixed 100 px height makes a row's top equal to its position times 100.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        // With an exact 400 by 500 px size, exactly five rows fit at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        return list;
    }

    private static final class Row implements RendererModel {
        private final String mId;
        private final String mText;

        Row(String id, String text) {
            mId = id;
            mText = text;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public String getId() {
            return mId;
        }
    }
}
