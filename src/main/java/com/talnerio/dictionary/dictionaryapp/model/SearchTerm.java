/*
 * Holds one dictionary search result: a term with its definition, speech type, and source and
 * target languages. It carries either a translation or same-language notes, synonyms, antonyms and
 * variant, plus dictionary, rating and creator fields. getSearchTermFromJson fills it from a JSON
 * object and chooses between the translation fields and the monolingual fields by comparing the
 * source and target language ids. writeToParcel and CREATOR carry it across Android parcels, and
 * both must list the twenty-one fields in the same order, because the strings are read back by
 * position.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SearchTerm implements Parcelable {
    /**
     * The rating, connection and creator values are kept as strings exactly as received, with no
     * numeric parsing.
     */
    private String created_by;
    private String conn_id;
    private String rate_percentage;
    private String total_rate;
    /**
     * Only t_language_name and term_variant start as empty strings; every other string field
     * starts as null until it is set.
     */
    private String t_language_name = "";
    private String term_variant = "";
    private String term_synonyms;
    private String term_note;
    private String term_antonyms;
    private String translation_definition;
    private String translation;
    private String translation_id;
    private String s_language_name;
    private String s_language_id;
    private String speech_type;
    private String term_definition;
    private String term;
    private String term_id;
    private String dictionary_name;
    private String t_language_id;
    private String group_name;


    /**
     * Used by JSON parsing and parcel restore, which fill the fields afterwards through setters.
     */
    public SearchTerm() {
    }

    /**
     * Sets only the group name; every other field keeps its initial value.
     */
    public SearchTerm(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Sets seventeen fields. term_note, term_synonyms and term_antonyms are not parameters, so
     * they stay null, and term_variant stays empty.
     */
    public SearchTerm(String group_name, String term_id, String term, String term_definition, String speech_type,
                      String s_language_id, String s_language_name, String translation_id, String translation, String translation_definition,
                      String t_language_id, String t_language_name, String dictionary_name, String total_rate, String rate_percentage, String conn_id,
                      String created_by) {
        this.group_name = group_name;
        this.term_id = term_id;
        this.term = term;
        this.term_definition = term_definition;
        this.speech_type = speech_type;
        this.s_language_id = s_language_id;
        this.s_language_name = s_language_name;
        this.translation_id = translation_id;
        this.translation = translation;
        this.translation_definition = translation_definition;
        this.t_language_id = t_language_id;
        this.t_language_name = t_language_name;
        this.dictionary_name = dictionary_name;
        this.total_rate = total_rate;
        this.rate_percentage = rate_percentage;
        this.conn_id = conn_id;
        this.created_by = created_by;
    }


    /**
     * optString returns "" for an absent key, so a missing key gives an empty value rather than an
     * exception. Fields that belong only to the branch not taken below keep their initial values.
     */
    public static SearchTerm getSearchTermFromJson(JSONObject obj) {
        SearchTerm item = new SearchTerm();
        item.setDictionary_name(obj.optString("dictionary_name"));
        item.setGroup_name(obj.optString("group_name"));
        item.setTerm(obj.optString("term"));
        item.setTerm_id(obj.optString("term_id"));
        item.setTerm_definition(obj.optString("term_definition"));
        item.setSpeech_type(obj.optString("speech_type"));
        // sLang cannot be null here, which lets the sLang.equals call further down run without a
        // null check.
        String sLang = obj.optString("s_language_id");
        item.setS_language_id(sLang);
        item.setS_language_name(obj.optString("s_language_name"));
        String tLang = obj.optString("t_language_id");
        // A missing or empty target id falls back to the source id, which sends the entry down the
        // monolingual branch.
        if (tLang == null || tLang.equals("")) {
            tLang = sLang;
        }
        item.setTotal_rate(obj.optString("total_rate"));
        item.setConn_id(obj.optString("conn_id"));
        item.setRate_percentage(obj.optString("rate_percentage"));
        item.setCreated_by(obj.optString("created_by"));
        // Example: with s_language_id "3" and t_language_id "3" or absent, the entry is
        // monolingual and takes the note, synonyms, antonyms and variant. With "3" and "5", it
        // takes the translation fields instead. If both ids are missing, both are "" and the
        // monolingual branch is chosen.
        if (sLang.equals(tLang)) {
            // In this branch translation_id, translation and translation_definition are left null.
            item.setTerm_note(obj.optString("term_note", ""));
            item.setTerm_synonyms(obj.optString("term_synonyms", ""));
            item.setTerm_antonyms(obj.optString("term_antonyms", ""));
            item.setTerm_variant(obj.optString("term_variant", ""));
            item.setT_language_id(tLang);
            // The target name is copied from s_language_name because source and target are the
            // same language here.
            item.setT_language_name(obj.optString("s_language_name", ""));
        } else {
            // In this branch term_note, term_synonyms and term_antonyms stay null and term_variant
            // stays empty.
            item.setTranslation_id(obj.optString("translation_id", ""));
            item.setTranslation(obj.optString("translation", ""));
            item.setTranslation_definition(obj.optString("translation_definition", ""));
            item.setT_language_id(tLang);
            item.setT_language_name(obj.optString("t_language_name", ""));
        }
        return item;
    }


    public String getConn_id() {
        return conn_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getDictionary_name() {
        return dictionary_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getRate_percentage() {
        return rate_percentage;
    }

    public String getS_language_id() {
        return s_language_id;
    }

    public String getS_language_name() {
        return s_language_name;
    }

    public String getSpeech_type() {
        return speech_type;
    }

    public String getT_language_id() {
        return t_language_id;
    }

    public String getT_language_name() {
        return t_language_name;
    }

    public String getTerm() {
        return term;
    }

    public String getTerm_antonyms() {
        return term_antonyms;
    }

    public String getTerm_definition() {
        return term_definition;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getTerm_note() {
        return term_note;
    }

    public String getTerm_synonyms() {
        return term_synonyms;
    }

    public String getTerm_variant() {
        return term_variant;
    }

    public String getTotal_rate() {
        return total_rate;
    }

    public String getTranslation() {
        return translation;
    }

    public String getTranslation_definition() {
        return translation_definition;
    }

    public String getTranslation_id() {
        return translation_id;
    }

    public void setConn_id(String conn_id) {
        this.conn_id = conn_id;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setDictionary_name(String dictionary_name) {
        this.dictionary_name = dictionary_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setRate_percentage(String rate_percentage) {
        this.rate_percentage = rate_percentage;
    }

    public void setS_language_id(String s_language_id) {
        this.s_language_id = s_language_id;
    }

    public void setS_language_name(String s_language_name) {
        this.s_language_name = s_language_name;
    }

    public void setSpeech_type(String speech_type) {
        this.speech_type = speech_type;
    }

    public void setT_language_id(String t_language_id) {
        this.t_language_id = t_language_id;
    }

    public void setT_language_name(String t_language_name) {
        this.t_language_name = t_language_name;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTerm_antonyms(String term_antonyms) {
        this.term_antonyms = term_antonyms;
    }

    public void setTerm_definition(String term_definition) {
        this.term_definition = term_definition;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public void setTerm_note(String term_note) {
        this.term_note = term_note;
    }

    public void setTerm_synonyms(String term_synonyms) {
        this.term_synonyms = term_synonyms;
    }

    public void setTerm_variant(String term_variant) {
        this.term_variant = term_variant;
    }

    public void setTotal_rate(String total_rate) {
        this.total_rate = total_rate;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTranslation_definition(String translation_definition) {
        this.translation_definition = translation_definition;
    }

    public void setTranslation_id(String translation_id) {
        this.translation_id = translation_id;
    }


    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the parcel layout, and createFromParcel reads in exactly
     * this order. A new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_name);
        dest.writeString(this.term_id);
        dest.writeString(this.term);
        dest.writeString(this.term_definition);
        dest.writeString(this.speech_type);
        dest.writeString(this.s_language_id);
        dest.writeString(this.s_language_name);
        dest.writeString(this.translation_id);
        dest.writeString(this.translation);
        dest.writeString(this.translation_definition);
        dest.writeString(this.t_language_id);
        dest.writeString(this.t_language_name);
        dest.writeString(this.dictionary_name);
        dest.writeString(this.total_rate);
        dest.writeString(this.rate_percentage);
        dest.writeString(this.conn_id);
        dest.writeString(this.created_by);
        // The four monolingual fields come last, after created_by.
        dest.writeString(this.term_note);
        dest.writeString(this.term_synonyms);
        dest.writeString(this.term_antonyms);
        dest.writeString(this.term_variant);
    }

    public static final Parcelable.Creator<SearchTerm> CREATOR = new Parcelable.Creator<SearchTerm>() {
        @Override
        public SearchTerm[] newArray(int size) {
            return new SearchTerm[size];
        }

        @Override
        public SearchTerm createFromParcel(Parcel in) {
            // Each read is assigned through the setter matching the same position in
            // writeToParcel. A single shifted read would put every later string into the wrong
            // field.
            SearchTerm cal = new SearchTerm();
            cal.setGroup_name(in.readString());
            cal.setTerm_id(in.readString());
            cal.setTerm(in.readString());
            cal.setTerm_definition(in.readString());
            cal.setSpeech_type(in.readString());
            cal.setS_language_id(in.readString());
            cal.setS_language_name(in.readString());
            cal.setTranslation_id(in.readString());
            cal.setTranslation(in.readString());
            cal.setTranslation_definition(in.readString());
            cal.setT_language_id(in.readString());
            cal.setT_language_name(in.readString());
            cal.setDictionary_name(in.readString());
            cal.setTotal_rate(in.readString());
            cal.setRate_percentage(in.readString());
            cal.setConn_id(in.readString());
            cal.setCreated_by(in.readString());
            // Parcel writeString and readString preserve null, so a field that was null before
            // parcelling comes back null, not empty.
            cal.setTerm_note(in.readString());
            cal.setTerm_synonyms(in.readString());
            cal.setTerm_antonyms(in.readString());
            cal.setTerm_variant(in.readString());

            return cal;
        }
    };


}
