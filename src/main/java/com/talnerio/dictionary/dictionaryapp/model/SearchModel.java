package com.talnerio.dictionary.dictionaryapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel implements Parcelable {


    private int current_page;
    /**
     * Each model keeps its own list, so a basic and a compound search that run at once do not
     * replace each other's results.
     */
    private ArrayList<SearchTerm> data;
    private JSONArray jsonArray;


    SearchModel() {
    }

    public int getCurrent_page() {
        return current_page;
    }

    public ArrayList<SearchTerm> getData() {
        return data;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(ArrayList<SearchTerm> data) {
        this.data = data;
    }

    /**
     * An object without a "data" array, such as an error reply, gives an empty list. Entries that
     * fail to parse are skipped, and an empty array still leaves a fresh empty list.
     */
    public static SearchModel getSearchModelFromJson(JSONObject object) {
        ArrayList<SearchTerm> data = new ArrayList<SearchTerm>();
        SearchModel model = new SearchModel();
        model.setData(data);
        model.setCurrent_page(object.optInt("current_page"));
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                SearchTerm term = SearchTerm.getSearchTermFromJson(array.getJSONObject(i));
                data.add(term);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.setData(data);
        }

        return model;
    }

    /**
     * Reads must follow the order of writeToParcel: the page first, then the list.
     */
    protected SearchModel(Parcel in) {
        current_page = in.readInt();
        data = in.createTypedArrayList(SearchTerm.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current_page);
        dest.writeTypedList(data);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SearchModel> CREATOR = new Parcelable.Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel in) {
            return new SearchModel(in);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };
}
