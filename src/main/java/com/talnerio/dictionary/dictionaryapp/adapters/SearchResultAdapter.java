/*
 * Backs a list of search results that grows by appending. addTerms adds to terms, clear empties
 * them and notifies the list, and setQuery stores the text to highlight on later binds. getView
 * fills a recycled or new row, placing each term's two sides by the term's language and marking
 * query words in red in the slot that matches the query's language. Below them it shows the
 * definition, or the note when the definition is empty, with alignment and font chosen by that
 * text's language. The sound buttons, action menu and long press hand the row's texts to separate
 * listener classes.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.ExpandableTextView;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.TypefaceUtils;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private ArrayList<SearchTerm> terms;
    private LanguagePair languagePair = null;
    Context context;
    /**
     * When null, rows are bound without any highlighting.
     */
    private String query = null;

    public SearchResultAdapter(Context context) {
        this.context = context;
        terms = new ArrayList<>();
        this.query = null;
    }

    //Highlighting text
    private void highlightMatch(String key, String speech_type, TextView view, String value, int index) {
        // index is where key was found in value, ignoring case; -1 leaves the view unchanged. For
        // value "bookcase", key "case" and index 4, the match reaches the end of the string, so
        // before is "book", after is empty, and the view gets "book<font color=red>case</font>".
        if (index != -1) {
            String before = "", after = "";
            // A match at index 0 has nothing before it, so only the tail after the key is kept.
            if (index == 0) {
                after = value.substring(index + key.length(), value.length());
            } else if (index != -1 && index + key.length() == value.length()) {
                before = value.substring(0, index);
            } else if (index != -1) {
                after = value.substring(index + key.length(), value.length());
                before = value.substring(0, index);
            }
            // The part of speech is appended only when a match is found, so a row with no match
            // shows the plain text without it.
            if (!speech_type.equals("")) {
                after += ": " + speech_type;
            }
            try {
                // The red span is cut from value rather than taken from key, so it keeps the case
                // of the shown text even though the search ignored case.
                view.setText(Html.fromHtml(before + "<font color=red>" + value.substring(index, index + key.length()) + "</font>" + after));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends both the changed and the invalidated notifications after emptying the list.
     */
    public void clear() {
        terms.clear();
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }

    public void setLanguagePair(LanguagePair languagePair) {
        this.languagePair = languagePair;
    }

    /**
     * Takes effect only for rows bound after this call, because highlighting happens in getView.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards for the
     * new rows to appear.
     */
    public void addTerms(ArrayList<SearchTerm> terms) {
        this.terms.addAll(terms);
    }

    @Override
    public int getCount() {
        return this.terms.size();
    }

    @Override
    public SearchTerm getItem(int position) {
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
            viewHolder.separator = rowView.findViewById(R.id.sep);
            rowView.setTag(viewHolder);
            viewHolder.englishText.setTypeface(TypefaceUtils.enFont);
            viewHolder.arabicText.setTypeface(TypefaceUtils.arFont);
        }
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        final String sourceText;
        final String targetText;


        // sourceText holds the term's English side and targetText the other side, with null
        // replaced by "" so that the highlighting code can call string methods on them.
        if (UtilityClass.isEnglishWord(term.getTerm())) {
            sourceText = term.getTerm() == null ? "" : term.getTerm();
            targetText = term.getTranslation() == null ? "" : term.getTranslation();
        } else {
            sourceText = term.getTranslation() == null ? "" : term.getTranslation();
            targetText = term.getTerm() == null ? "" : term.getTerm();
        }
        holder.englishText.setText(sourceText);
        holder.arabicText.setText(targetText);


        //highlighting search results
        if (this.query != null && UtilityClass.isEnglishWord(this.query)) {
            String value = sourceText;
            String queryWords[] = {this.query};
            int index = -1;
            // A query containing spaces is split into words, and each word is searched for
            // separately. For example, "red car" is searched as "red" and then "car".
            if (this.query.indexOf(" ") != -1) {
                queryWords = this.query.split(" ");
            }
            for (int i = 0; i < queryWords.length; i++) {
                index = value.toLowerCase().indexOf(queryWords[i].toLowerCase());
                highlightMatch(queryWords[i], term.getSpeech_type(), holder.englishText, value, index);
            }
        } else if (this.query != null && !UtilityClass.isEnglishWord((this.query))) {
            String value = targetText;
            String queryWords[] = {this.query};
            int index = -1;
            if (this.query.indexOf(" ") != -1) {
                queryWords = this.query.split(" ");
            }
            for (int i = 0; i < queryWords.length; i++) {
                index = value.toLowerCase().indexOf(queryWords[i].toLowerCase());
                highlightMatch(queryWords[i], term.getSpeech_type(), holder.arabicText, value, index);
            }
        }

        // The definition must be non-null because equals is called on it. When it is "", a
        // non-null note is shown instead.
        String definition = term.getTerm_definition();
        if(definition.equals("") &&term.getTerm_note() != null)
        {
            definition = term.getTerm_note();
        }
        // Html.fromHtml renders any markup in the definition or note as styled text.
        holder.diffText.setText(Html.fromHtml(definition));

        boolean isDiffTextEmpty = definition == null || definition.equals("");
        holder.diffText.setTypeface(TypefaceUtils.arFont);

        // An English definition is aligned to the parent's left edge with 5 dp of bottom padding
        // and the English font. Otherwise it keeps the Arabic font set just above.
        if (!isDiffTextEmpty && UtilityClass.isEnglishWord(definition)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.diffText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.diffText.setPadding(0, 0, 0, UtilityClass.getPixelsFromDips(context, 5.0f));
            holder.diffText.setLayoutParams(params);
            holder.diffText.setTypeface(TypefaceUtils.enFont);
        } else {
            // A recycled row loses the English definition's alignment and padding.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.diffText.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.diffText.setPadding(0, 0, 0, 0);
            holder.diffText.setLayoutParams(params);
        }

        // These listeners are given the texts computed for this bind rather than reading the
        // holder's views, so they ignore any highlighting markup.
        holder.englishSound.setOnClickListener(new SearchHintClickListener(this, sourceText, holder));

        holder.arabicSound.setOnClickListener(new SearchResultClickListener(this, targetText, holder));

        // Uses the translation when there is one. For a term with a null or empty translation, the
        // text is the term, seven spaces, then the definition.
        final String text = (term.getTranslation() == null || term.getTranslation().equals("")) ?
                (term.getTerm() + "       " + term.getTerm_definition()) : (term.getTerm() + "       " + term.getTranslation());

        //pop-up menu listeners
        holder.actionMenu.setOnClickListener(new TermPopupClickListener(this, term, text));

        rowView.setOnLongClickListener(new TermPopupLongClickListener(this, term, text));

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which point at other terms once the list is cleared or refilled.
        return false;
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {
        ExpandableTextView arabicText;
        ExpandableTextView englishText;
        ExpandableTextView diffText;
        ImageView arabicSound;
        ImageView englishSound;
        ImageView actionMenu;
        View separator;

        private ViewHolder() {}
    }
}
