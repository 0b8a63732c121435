/*
 * Shows search history or favorite entries as rows with term, translation, an optional date and a
 * selection checkbox, and tracks which entries are selected. It keeps its own items list alongside
 * ArrayAdapter's, and getCount, getItem and getView read only its own list. Checkbox toggles come
 * back through CheckedChangeListener into setItemSelected, which updates selectedItems and
 * selectedViews. deleteSelected then drops the selected entries from items and starts a
 * ClearHistoryTask with this adapter and the isHistory flag.
 */
package com.talnerio.dictionary.dictionaryapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnerio.dictionary.dictionaryapp.R;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;
import com.talnerio.dictionary.dictionaryapp.tasks.ClearHistoryTask;

import java.util.ArrayList;

/**
 * search history adapter
 *
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

    private Context context;
    /**
     * Source for getCount, getItem and getView; add and addItems fill it together with
     * ArrayAdapter's internal list.
     */
    private ArrayList<HistoryItem> items;
    /**
     * Entries whose checkbox is ticked; getView reads it to restore each row's checked state.
     */
    private ArrayList<HistoryItem> selectedItems = new ArrayList<HistoryItem>(1);
    private Boolean checkboxVisible=true;
    private ArrayList<View> selectedViews = new ArrayList<View>(1);
    private boolean isHistory=true;

    public HistoryAdapter(Context c,boolean isHistory) {

        super(c, 0);

        context=c;
        items=new ArrayList<HistoryItem>();

        // Handed to ClearHistoryTask, which deletes from history or unmarks favorites.
        this.isHistory=isHistory;


    }


    public void clearSelection(){
        selectedItems.clear();
    }

    /**
     * Called by CheckedChangeListener to mark the item as selected or unselected
     */
    protected void setItemSelected(int pos,View v,boolean checked){
        if(checked){
            // Binding a selected item again checks it again; it stays in the list once.
            if(!selectedItems.contains(items.get(pos)))
                selectedItems.add(items.get(pos));
            // Records the row view that was ticked, alongside the selected entry.
            selectedViews.add(v);
        }else{
            selectedItems.remove(items.get(pos));
            selectedViews.remove(v);
        }
    }

    @Override
    public void add(HistoryItem item){
        super.add(item);
        // Adds to both lists so that ArrayAdapter's copy and items stay the same length.
        items.add(item);

    }

    public void addItems(ArrayList<HistoryItem> list){
        super.addAll(list);
        for(int i=0;i<list.size();i++)
            items.add(list.get(i));
    }



    public void deleteSelected(){
        // Removes the selected entries from the displayed list first, then hands this adapter to
        // ClearHistoryTask.
        items.removeAll(selectedItems);
        new ClearHistoryTask(context,this,isHistory).execute();
    }

    public ArrayList<HistoryItem> getItems(){
        return items;
    }

    public ArrayList<HistoryItem> getSelectedItems(){
        return selectedItems;
    }

    public void selectAll(){

        selectedItems.clear();
        // Replaces the selection with every current entry; rows show it the next time getView
        // binds them.
        selectedItems.addAll(0, items);



    }

    @Override
    public int getCount() {

        return items.size();
    }

    /**
     * get the item at specific index
     */
    @Override
    public HistoryItem getItem(int pos) {

        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so layout parameters from the list are not applied to the
            // root.
            v = li.inflate(R.layout.history_list_item, null);

            HistoryViewHolder hview = new HistoryViewHolder();
            hview.termText=v.findViewById(R.id.termText);
            hview.translationText=v.findViewById(R.id.termTraslationText);
            hview.dateText=v.findViewById(R.id.dateText);
            hview.deleteCheckbox=v.findViewById(R.id.deleteCheckbox);

            v.setTag(hview);
        }



        HistoryViewHolder holder = (HistoryViewHolder) v.getTag();

        HistoryItem item=getItem(pos);

        // When UtilityClass.isEnglishWord accepts the term, the term goes in termText and the
        // translation beside it; otherwise the two swap places.
        if(UtilityClass.isEnglishWord(item.getTerm())){
            holder.termText.setText(item.getTerm());
            holder.translationText.setText(item.getTerm_translation());
        }else{
            holder.termText.setText(item.getTerm_translation());
            holder.translationText.setText(item.getTerm());
        }

        // Each column is capped at half the display width; on a 1080-pixel display each gets at
        // most 540.
        holder.termText.setMaxWidth(UtilityClass.getDisplayWidth(context)/2);
        holder.translationText.setMaxWidth(UtilityClass.getDisplayWidth(context)/2);

        // An empty date hides the field with GONE. VISIBLE is set explicitly because a recycled
        // row may still be hidden from an earlier item.
        if(!item.getSearchDate().equals("")) {
            holder.dateText.setText(item.getSearchDate());
            holder.dateText.setVisibility(View.VISIBLE);
        }
        else holder.dateText.setVisibility(View.GONE);


        CheckBox box=v.findViewById(R.id.deleteCheckbox);
        if(checkboxVisible) {
            box.setVisibility(View.VISIBLE);
        }else  box.setVisibility(View.GONE);
        // The new listener is attached before setChecked, so the state change reaches this row's
        // position rather than the position a recycled view was last bound to.
        box.setOnCheckedChangeListener(new CheckedChangeListener(this,pos,v));
        box.setChecked(selectedItems.contains(item));

        return v;
    }

    /**
     * The view instances for an element of the list
     *
     *
     */
    private class HistoryViewHolder {
        TextView termText;
        TextView translationText;
        TextView dateText;
        CheckBox deleteCheckbox;

    }
}
