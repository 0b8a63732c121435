/*
 * Supplies the rows for a spinner of language pairs, showing a source flag and a target flag for
 * each pair. The closed spinner and its drop-down use different layouts but share one binding
 * method. Items come from the list passed in, not from ArrayAdapter's own storage.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList<LanguagePair> languagePairs;

    public LanguageSpinnerAdapter(Context context, ArrayList<LanguagePair> languagePairs) {
        // Resource 0 is never used because bindFlagView inflates the layouts itself.
        // ArrayAdapter's own list stays empty, which is why getCount and getItem are overridden to
        // read languagePairs.
        super(context, 0);
        this.context = context;
        this.languagePairs = languagePairs;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        return bindFlagView(position, convertView, R.layout.spinner_flags_dropdown);
    }

    /**
     * Inflates layout_id only when no recycled row is given, then sets both flag images every time
     * so that a reused row never keeps the flags of its previous pair.
     */
    private View bindFlagView(int position, View row, int layout_id) {
        View rowView = row;
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(layout_id, null);
        }
        LanguagePair item = getItem(position);

        ImageView source_flag = rowView.findViewById(R.id.src_img);
        ImageView target_flag = rowView.findViewById(R.id.target_img);
        // Id "2" picks the English flag, and any other id picks the Arabic flag. Both ids must be
        // non-null because equals is called on them.
        if (item.getSource_language_id().equals("2")) {
            source_flag.setImageResource(R.drawable.en_flag);
        } else {
            source_flag.setImageResource(R.drawable.ar_flag);
        }
        if (item.getTarget_language_id().equals("2")) {
            target_flag.setImageResource(R.drawable.en_flag);
        } else {
            target_flag.setImageResource(R.drawable.ar_flag);
        }

        return rowView;
    }

    @Override
    public int getCount() {
        // The list is read live, so changes to the caller's list appear on the next layout pass.
        return this.languagePairs.size();
    }

    @Override
    public LanguagePair getItem(int position) {
        return this.languagePairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindFlagView(position, convertView, R.layout.spinner_flags);
    }
}
