/*
 * Checks the adapter's filtering on four fixed values plus a footer text. A prefix must match the
 * start of a value or of any word in it, in any case, and the footer row must stay last.
 * Filter.filter works off the calling thread, so each check waits on getCount through await before
 * it reads any items.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import static com.talnerio.dictionary.dictionaryapp.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnerio.dictionary.dictionaryapp.AppRunner;
import com.talnerio.dictionary.dictionaryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterableListAdapterTest {

    private final String[] groups = {"Hot cake", "Cabin", "dog", " cat"};

    @Test
    public void filterKeepsValuesOrWordsStartingWithThePrefixInAnyCaseAndTheFooterLast() {
        FilterableListAdapter adapter = new FilterableListAdapter(AppRunner.app(), R.layout.suggest_item, groups, "online");
        // The four values plus one footer row made from "online" give 5.
        assertEquals(5, adapter.getCount());

        adapter.getFilter().filter("CA");
        // "CA" keeps "Hot cake" through its second word, "Cabin" through its start and " cat"
        // through the word after its leading space, and it drops "dog". With the footer that makes
        // 4, in the list's own order.
        assertTrue(await(() -> adapter.getCount() == 4));
        assertEquals("Hot cake", adapter.getItem(0));
        assertEquals("Cabin", adapter.getItem(1));
        assertEquals(" cat", adapter.getItem(2));
        assertEquals("online", adapter.getItem(3));

        // A later filter starts again from the whole list, and an empty one gives it all back.
        adapter.getFilter().filter("do");
        assertTrue(await(() -> adapter.getCount() == 2));
        assertEquals("dog", adapter.getItem(0));
        adapter.getFilter().filter("");
        assertTrue(await(() -> adapter.getCount() == 5));
    }

    @Test
    public void withoutFooterTextThereIsNoFooterRow() {
        // With a null footer text no row is added, so a prefix that matches nothing gives 0 and
        // not 1.
        FilterableListAdapter adapter = new FilterableListAdapter(AppRunner.app(), R.layout.suggest_item, groups, null);
        adapter.getFilter().filter("x");
        assertTrue(await(() -> adapter.getCount() == 0));
    }
}
