/*
 * Shows at most ten search terms in a list. Each row holds the term and its translation in an
 * English slot and an Arabic slot, a definition line, two sound buttons and an action menu. Rows
 * are recycled through a ViewHolder kept in the view's tag, so each binding sets or resets every
 * property it changes. Sound taps go to EnglishClickListener and ArabicClickListener, which read
 * the holder's current text. The menu button and a long press open UtilityClass's popup for the
 * term.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.TypefaceUtils;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.util.ArrayList;

public class LimitedSearchAdapter extends BaseAdapter {
    private ArrayList<SearchTerm> terms;
    /**
     * Package-private so that the listener classes can reach it. They cast it to MainActivity or
     * pass it to the popup.
     */
    Context context;

    /**
     * With more than ten terms, only indices 0 to 9 are copied, so 25 terms show as 10 rows. With
     * ten or fewer, the caller's list itself is kept, and later changes to that list show up here.
     */
    public LimitedSearchAdapter(Context context, ArrayList<SearchTerm> terms) {
        this.context = context;
        if (terms.size() > 10) {
            this.terms = new ArrayList<>(10);
            for (int i = 0; i < 10; i++) {
                this.terms.add(terms.get(i));
            }
        } else {
            this.terms = terms;
        }

    }

    @Override
    public int getCount() {
        return this.terms.size();
    }

    @Override
    public Object getItem(int position) {
        return this.terms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchTerm term = this.terms.get(position);
        View rowView = convertView;
        // A new row is inflated and its child views are looked up once. Later bindings of a
        // recycled row reuse the holder from the tag.
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(R.layout.result_list_item_child, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.arabicText = rowView.findViewById(R.id.arabicText);
            viewHolder.englishText = rowView.findViewById(R.id.englishText);
            viewHolder.diffText = rowView.findViewById(R.id.diffText);
            viewHolder.arabicSound = rowView.findViewById(R.id.arabicsound);
            viewHolder.englishSound = rowView.findViewById(R.id.englishsound);
            viewHolder.actionMenu = rowView.findViewById(R.id.actionMenu);
            rowView.setTag(viewHolder);
            // Fonts are fixed per slot at inflation, but the definition's font is set on every
            // bind because it depends on the definition's language.
            viewHolder.englishText.setTypeface(TypefaceUtils.enFont);
            viewHolder.arabicText.setTypeface(TypefaceUtils.arFont);

        }
        final ViewHolder holder = (ViewHolder) rowView.getTag();


        // isEnglishWord on the term decides which slot gets the term and which gets the
        // translation.
        if (UtilityClass.isEnglishWord(term.getTerm())) {
            holder.englishText.setText(term.getTerm());
            holder.arabicText.setText(term.getTranslation());
        } else {
            holder.englishText.setText(term.getTranslation());
            holder.arabicText.setText(term.getTerm());
        }

        holder.diffText.setText( term.getTerm_definition());
        holder.diffText.setTypeface(TypefaceUtils.arFont);

        // Both null and "" count as no definition, and either case takes the reset branch below.
        boolean isDefinitionEmpty = term.getTerm_definition() == null || term.getTerm_definition().equals("");


        // An English definition is aligned to the parent's left edge with 5 dp of bottom padding
        // and switched to the English font.
        if (!isDefinitionEmpty && UtilityClass.isEnglishWord(term.getTerm_definition())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.diffText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.diffText.setPadding(0,0,0, UtilityClass.getPixelsFromDips(context, 5.0f));
            holder.diffText.setLayoutParams(params);
            holder.diffText.setTypeface(TypefaceUtils.enFont);
        } else {
            // A recycled row loses the English definition's alignment and padding.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.diffText.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.diffText.setPadding(0,0,0,0);
            holder.diffText.setLayoutParams(params);
        }
        if (!term.getSpeech_type().equals("")) {
            holder.englishText.setText(holder.englishText.getText());
        }


        // New listeners are attached on every bind, replacing those from the row's previous use.
        holder.englishSound.setOnClickListener(new EnglishClickListener(this, holder));

        holder.arabicSound.setOnClickListener(new ArabicClickListener(this, holder));

        // The popup text is the term, seven spaces, then the translation. For example, "book" with
        // the translation "kitab" gives "book       kitab".
        final String text = term.getTerm() + "       " + term.getTranslation();

        holder.actionMenu.setOnClickListener(new PopupClickListener(this, term, text));

        // A long press anywhere on the row opens the same popup as the action menu button.
        rowView.setOnLongClickListener(new PopupLongClickListener(this, term, text));

        return rowView;
    }


    /**
     * Caches a row's child views, and is stored in the row's tag so that findViewById runs only
     * when the row is first inflated.
     */
    class ViewHolder {
        TextView arabicText;
        TextView englishText;
        TextView diffText;
        ImageView arabicSound;
        ImageView englishSound;
        ImageView actionMenu;

        private ViewHolder() {}
    }
}
