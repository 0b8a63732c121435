/*
 * Backs a dropdown list of strings that can end in a footer row, and narrows the strings by prefix
 * through its filter. Whenever footerText is set, getCount and getItem treat one extra last
 * position as the footer, and createView attaches a FooterClickListener only to that row.
 * ListFilter copies the first list it sees into originalItems and filters from that copy on a
 * worker thread. publishResults then swaps the narrowed list into items on the UI thread and
 * notifies observers.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterableListAdapter extends BaseAdapter implements Filterable {

    private int resource; // we use this as the DropDown View Resource!
    private int dropDownResource;

    /**
     * Package-private so FooterClickListener can read it at click time; it may be null.
     */
    OnFooterClickListener footerClickListener;
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * Null until the first filter pass. After that it holds the full list, so a later, shorter
     * prefix can bring back items that an earlier pass removed.
     */
    private ArrayList<String> originalItems;
    /**
     * Guards the copies taken into and out of originalItems.
     */
    private final Object lock = new Object();
    private ListFilter filter;

    private String footerText = null;



    /**
     * Constructs a new {@link FilterableListAdapter}.
     *
     * @param context The current context.
     */
    public FilterableListAdapter(Context context, int resource,   String[] items, String footerText) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        this.dropDownResource = resource;
        this.resource = resource;
        // Arrays.asList gives a fixed-size list over the caller's array; publishResults later
        // replaces it with the filter's own ArrayList.
        this.items = Arrays.asList(items);
        this.footerText = footerText;
    }

    /**
     * Reuses convertView when the list supplies one and inflates the given layout otherwise, then
     * binds the text and the footer click state for this position.
     */
    private View createView(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);

        } else {
            view = convertView;
        }

        try {

            // The root of the inflated layout must itself be a TextView; any other root type ends
            // in an IllegalStateException.
            text = (TextView) view;
        } catch (ClassCastException e) {
            if (UtilityClass.debug) Log.d("FilterableListAdapter", "Layout XML file is not a text field");
            throw new IllegalStateException("Layout XML file is not a text field", e);
        }

        text.setText(getItem(position));

        // Only the footer row gets a click listener. A recycled view that was once the footer has
        // its listener removed and clickability turned off in the else branch.
        if (position == getCount() - 1 && footerText != null) {
            view.setOnClickListener(new FooterClickListener(this));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }

    public void setFooterClickListener(OnFooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public int getCount() {
        // With footerText set and three items the count is 4, and getItem(3) returns the footer
        // text.
        return  footerText!=null?items.size() + 1:items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return createView(position, convertView, parent, this.dropDownResource);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItem(int position) {

        // check footer
        if (position == (getCount() - 1) && footerText != null) {
            return footerText;
        }

        // A position at or beyond items.size() that is not the footer position throws from
        // List.get.
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;


    }



    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, resource);
    }

    /**
     * <p>
     * An array filter constrains the content of the array adapter with a
     * prefix. Each item that does not start with the supplied prefix is removed
     * from the list.
     * </p>
     */
    private class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();


            // The first pass snapshots items, which at that point is still the unfiltered list.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<String>(items);
                }
            }


            // A null or empty prefix restores a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list;
                synchronized (lock) {
                    list = new ArrayList<String>(originalItems);
                }
                results.values = list;
                results.count = list.size() + 1;
            } else {
                // Matching ignores case, because both the prefix and each value are lowercased.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> values;
                synchronized (lock) {
                    values = new ArrayList<String>(originalItems);
                }

                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // For example, prefix "ca" fails against "red car" as a whole but matches
                        // the word "car", so the item is kept. It is added once, because the loop
                        // breaks on the first hit.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                // publishResults does not read count; getCount works out the row total from items
                // and footerText.
                results.count = newValues.size() + 1;
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread, so items is replaced just before notifyDataSetChanged redraws
            // through getCount and getItem.
            items = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
