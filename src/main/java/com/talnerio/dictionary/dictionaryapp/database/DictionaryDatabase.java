package com.talnerio.dictionary.dictionaryapp.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.CategoryModel;
import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.LanguagePair;
import com.talnerio.dictionary.dictionaryapp.model.SearchTerm;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Wraps a prebuilt SQLite file copied from assets. onCreate and onUpgrade are empty, so the schema
 * comes only from the copied file, and queries use handles opened directly on its path.
 */
public class DictionaryDatabase extends SQLiteOpenHelper {

    @SuppressLint("SdCardPath")
    private static String dbPath = "";
    public static String dbName = "dictionaries_1.sqlite";
    private final Context context;
    private SQLiteDatabase database;

    public DictionaryDatabase(Context context) {
        // Raising this version number only reaches the empty onUpgrade. It does not replace the
        // copied file.
        super(context, dbName, null, 1);
        this.context = context;
        if (Build.VERSION.SDK_INT >= 4.2){
            dbPath = context.getApplicationInfo().dataDir +"/databases/";
        }else{
            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        }


    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Used before bindString, which throws on null. Only the optional columns go through it and
     * fall back to "".
     */
    private String valueOrDefault(String value, String defaultValue) {

        return value == null ? defaultValue : value;
    }

    /**
     * Leaves the read-only handle open. getLanguagePairs calls this once per pair and closes the
     * database after its loop. Category id and name are read as strings and the two counts as
     * ints.
     */
    private ArrayList<CategoryModel> getCategories(LanguagePair pair){
        openReadOnly();
        ArrayList<CategoryModel> result = new ArrayList<>();
        String sql="select  category_id ,category_name,count_terms,download_per from categories where pair_id=?";


        Cursor cur = this.database.rawQuery( sql, new String[]{String.valueOf( pair.getLanguage_pair_id() )} );

        if (cur.moveToFirst()) {
            do {
                result.add( new CategoryModel( cur.getString( 0 ), cur.getString( 1 ), pair.getLanguage_pair_id(),
                        cur.getInt( 2 ), cur.getInt( 3 ) ) );
            } while (cur.moveToNext());
        }
        cur.close();
        return result;
    }
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        String dbFullPath = dbPath + dbName;
        File f = new File(dbFullPath);
        return f.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDatabaseFromAssets() throws IOException {

        // Path to the just created empty db
        String outFileName = dbPath + dbName;
        //Open your local db as the input stream and the empty db as the output stream; both are
        //closed however the copy ends
        try (InputStream myInput = context.getAssets().open(dbName);
             FileOutputStream myOutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[2048];
            int length;
            // read() returns -1 at the end of the stream, which ends the loop. Each pass writes
            // only the bytes actually read.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            // A partial copy is removed, so a later start does not take it for the database.
            new File(outFileName).delete();
            throw e;
        }
    }

    /**
     * Open the database from the system path, in "readwrite" mode, closing a handle still open
     */
    private void openWritable() {
        String myPath = dbPath + dbName;
        if (this.database != null && this.database.isOpen())
            this.database.close();
        this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * UPDATE isfavorite FIELD IN dictionary TABLE
     * This method used to update favorite status of single row in dictionary table
     * @param historyItem used to get the id to know the row in dictionary table that we
     *                    will update
     *                    and used to update isfavorite field with the current isfavorite state of
     *                    this history item
     */
    public void updateFavorite(HistoryItem historyItem) {
        openWritable();
        String sqlQuery = " update dictionaries set isfavorite=? where  conn_id=?";
        // The flag is stored as text. getFavorites treats only "true", in any case, as a favorite.
        database.execSQL(sqlQuery, new Object[]{String.valueOf(historyItem.getFavorite()),
                historyItem.getTranslationId()});
        close();
    }

    /**
     * Clears the wordday table and fills it with the given terms,
     * then inserts them into the dictionaries table under category "day"
     * @param searchTermArrayList fill Wordday table by
     *                            searchTermArrayList
     */
    public void replaceWordDay(ArrayList<SearchTerm> searchTermArrayList){
        openWritable();
        final String sqlForDeleteAllFromWordday = "delete from wordday";

        // The delete runs before the transaction begins, so it is committed on its own even if an
        // insert below fails.
        database.execSQL(sqlForDeleteAllFromWordday);
        // All inserts commit together at setTransactionSuccessful, or are rolled back in
        // endTransaction if an exception escapes the loop.
        database.beginTransactionNonExclusive();
        try {
            // OR IGNORE silently skips a row that breaks a uniqueness or other constraint instead
            // of aborting the whole batch.
            final String sqlForInsert = "INSERT OR Ignore INTO  wordday " +
                    "(term_id ,term,term_definition ,group_name,speech_type,s_language_id ," +
                    "s_language_name,translation_id,translation,translation_definition," +
                    "t_language_id,t_language_name,dictionary_name ,total_rate,rate_percentage," +
                    "conn_id ,created_by,term_note,term_synonyms,term_antonyms,term_variant)" +
                    " Values(?,?,?," +
                    " ?, ?, ?, ?," +
                    "?,?,?,?," +
                    "?,?,?,?," +
                    "?,?,?,?," +
                    "?,?)";
            SQLiteStatement insert = database.compileStatement(sqlForInsert);
            for(int x = 0; x < searchTermArrayList.size(); x++){
                SearchTerm item = searchTermArrayList.get(x);
                // bindString throws on null, so every getter bound here without valueOrDefault
                // must return a non-null value.
                insert.bindString(1, item.getTerm_id()); // term_id
                insert.bindString(2, item.getTerm()); // term
                insert.bindString(3, item.getTerm_definition()); // term_definition
                insert.bindString(4, item.getGroup_name()); // group_name
                insert.bindString(5, item.getSpeech_type()); // speech_type
                insert.bindString(6, item.getS_language_id()); // source_id
                insert.bindString(7, item.getS_language_name()); // source
                insert.bindString(8, valueOrDefault(item.getTranslation_id(),"")); // translation_id
                insert.bindString(9, valueOrDefault(item.getTranslation(),"")); // translation
                insert.bindString(10, valueOrDefault(item.getTranslation_definition(), "")); // translation_definition
                insert.bindString(11, valueOrDefault(item.getT_language_id(),"")); // target_id
                insert.bindString(12, valueOrDefault(item.getT_language_name(),"")); // target
                insert.bindString(13, item.getDictionary_name()); // dictionary_name
                insert.bindString(14, item.getTotal_rate()); // total_rate
                insert.bindString(15, item.getRate_percentage()); // rate_percentage
                insert.bindString(16, item.getConn_id()); // conn_id
                insert.bindString(17, item.getCreated_by()); // created_by
                insert.bindString(18, valueOrDefault(item.getTerm_note(),"")); // term_note
                insert.bindString(19, valueOrDefault(item.getTerm_synonyms(),"")); // term_synonyms
                insert.bindString(20, valueOrDefault(item.getTerm_antonyms(),"")); // term_antonyms
                insert.bindString(21, valueOrDefault(item.getTerm_variant(),"")); // term_variant

                insert.execute();
                // Bindings are cleared between rows so the one compiled statement can be reused
                // for each item.
                insert.clearBindings();

            }
            database.setTransactionSuccessful();
        }  finally {
            database.endTransaction();
            // Closed here too, so the handle is released when an insert throws.
            close();

        }
        // This runs after the wordday transaction has ended. insertTerms opens its own writable
        // handle, stores the same terms in dictionaries under category_id "day", and closes the
        // database.
        insertTerms( searchTermArrayList,"day" );
    }

    /**
     * INSERT INTO dictionaries TABLE
     * @param searchTermArrayList : fill dictionaries table by searchTermArrayList.
     * @param category_id : put in category_id column in dictionaries table.
     */
    public void insertTerms(ArrayList<SearchTerm> searchTermArrayList, String category_id){
        openWritable();
        database.beginTransactionNonExclusive();
        try {
            // The bind rules are the same as in replaceWordDay, with category_id at position 22. A
            // null category_id is stored as "".
            final String sqlForInsert = "INSERT OR Ignore INTO  dictionaries " +
                    "(term_id ,term,term_definition ,group_name,speech_type,s_language_id ," +
                    "s_language_name,translation_id,translation,translation_definition," +
                    "t_language_id,t_language_name,dictionary_name ,total_rate,rate_percentage," +
                    "conn_id ,created_by,term_note,term_synonyms,term_antonyms,term_variant," +
                    "category_id)" +
                    " Values(?,?,?," +
                    " ?, ?, ?, ?," +
                    "?,?,?,?," +
                    "?,?,?,?," +
                    "?,?,?,?," +
                    "?,?,?)";
            SQLiteStatement insert = database.compileStatement(sqlForInsert);
            // An empty list commits an empty transaction and inserts nothing.
            for(int x = 0; x < searchTermArrayList.size(); x++){
                SearchTerm item = searchTermArrayList.get(x);
                insert.bindString(1, item.getTerm_id()); // term_id
                insert.bindString(2, item.getTerm()); // term
                insert.bindString(3, item.getTerm_definition()); // term_definition
                insert.bindString(4, item.getGroup_name()); // group_name
                insert.bindString(5, item.getSpeech_type()); // speech_type
                insert.bindString(6, item.getS_language_id()); // source_id
                insert.bindString(7, item.getS_language_name()); // source
                insert.bindString(8, valueOrDefault(item.getTranslation_id(),"")); // translation_id
                insert.bindString(9, valueOrDefault(item.getTranslation(),"")); // translation
                insert.bindString(10, valueOrDefault(item.getTranslation_definition(),"")); // translation_definition
                insert.bindString(11, valueOrDefault(item.getT_language_id(),"")); // target_id
                insert.bindString(12, valueOrDefault(item.getT_language_name(),"")); // target
                insert.bindString(13, item.getDictionary_name()); // dictionary_name
                insert.bindString(14, item.getTotal_rate()); // total_rate
                insert.bindString(15, item.getRate_percentage()); // rate_percentage
                insert.bindString(16, item.getConn_id()); // conn_id
                insert.bindString(17, item.getCreated_by()); // created_by
                insert.bindString(18, valueOrDefault(item.getTerm_note(),"")); // term_note
                insert.bindString(19, valueOrDefault(item.getTerm_synonyms(),"")); // term_synonyms
                insert.bindString(20, valueOrDefault(item.getTerm_antonyms(),"")); // term_antonyms
                insert.bindString(21, valueOrDefault(item.getTerm_variant(),"")); // term_variant
                insert.bindString(22, valueOrDefault(category_id,""));

                insert.execute();
                insert.clearBindings();

            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Closing in finally leaves the database closed after every call, including one that
            // throws.
            close();
        }

    }

    public String[] getGroupNames(String query, LanguagePair pair,String searchOnText){
        openReadOnly();
        String[] groupNames = null;
        int i = 0;
        // Matches on the pair's source and target language ids, not on its pair id.
        String sql="SELECT distinct group_name FROM dictionaries  WHERE  s_language_id=? and t_language_id=? ORDER BY group_name ASC ";
        Cursor cur = database.rawQuery( sql, new String[]{String.valueOf( pair.getSource_language_id() ),
                String.valueOf( pair.getTarget_language_id() )} );
        // The array is sized from the cursor row count, so it is empty when the pair has no terms.
        groupNames = new String[cur.getCount()];
        if (cur.moveToFirst()) {
            do {
                groupNames[i] = cur.getString(0);
                i = i + 1;
            } while (cur.moveToNext());
        }
        cur.close();
        close();
        return groupNames;
    }



    /**
     * Close the dictionary database
     */
    @Override
    public synchronized void close() {
        // database stays null until an open method has run, and close() is also reached from
        // copyDatabaseIfMissing before any open.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Get the dictionary terms, filtered by favorite status unless isFavorite is empty.
     * The translation falls back to the term definition when it is empty.
     * @param isFavorite favorite status to match, or "" for all terms
     * @return ArrayList of {@link HistoryItem}
     */
    public ArrayList<HistoryItem> getFavorites(String isFavorite ) {
        openReadOnly();
        ArrayList<HistoryItem> favorites = new ArrayList<HistoryItem>();
        String query = "";
        String[] args = null;
        // isFavorite must not be null. LIKE makes "%" and "_" act as wildcards and ignores ASCII
        // case.
        if (!isFavorite.equals( "" )) {
            query = "SELECT term,translation,isfavorite,conn_id,term_definition  FROM dictionaries where isfavorite like ?";
            args = new String[]{isFavorite};
        } else
            query = "SELECT term,translation,isfavorite,conn_id,term_definition  FROM dictionaries";


        Cursor cur = database.rawQuery( query, args );
        if (cur.moveToFirst()) {
            do {
                HistoryItem temp = new HistoryItem();
                temp.setTerm( cur.getString( 0 ) );
                // Falls back to term_definition when the translation is null or empty, so a term
                // with no translation shows its definition instead.
                temp.setTerm_translation( (cur.getString( 1 )==null ||cur.getString( 1 ).equals( "" )? cur.getString( 4 ): cur.getString( 1 )) );
                temp.setTranslationId( cur.getString( 3 ) );
                // Only "true", in any case, marks a favorite. Null or any other text counts as not
                // favorite.
                if (cur.getString( 2 ) != null
                        && cur.getString( 2 ).equalsIgnoreCase( "true" )) {
                    temp.setFavorite( true );
                } else {
                    temp.setFavorite( false );
                }
                favorites.add( temp );
            } while (cur.moveToNext());
        }
        cur.close();

        close();
        return favorites;


    }

    /**
     * Copies the database to the device if it doesn't already exist
     */
    public void copyDatabaseIfMissing() {
        if (!databaseExists()) {
            // Opening through the helper first creates the databases folder and an empty file, so
            // the copy below has a directory to write into. Closing releases the file before it is
            // overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();

            } catch (IOException e) {
                // The IOException becomes an unchecked Error, so the failure propagates to the
                // caller without a throws clause.
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * SELECT FROM dictionaryinfo
     * Get all language pairs stored in dictionaryinfo table
     * @return ArrayList of {@link LanguagePair}
     */
    public ArrayList<LanguagePair> getLanguagePairs(){

        openReadOnly();
        ArrayList<LanguagePair> pairs = new ArrayList<LanguagePair>();
        String sql="select pair_id,language_pair,count_terms,downloaded,categoriesids,s_language_id,t_language_id from dictionaryinfo ";

        Cursor cur = database.rawQuery( sql, null );

        if (cur.moveToFirst()) {
            do {
                LanguagePair pair=new LanguagePair();


                pair.setLanguage_pair_id(cur.getString(0));
                pair.setLanguage_pair(cur.getString( 1 ));
                pair.setCount_terms(cur.getString( 2 ));
                pair.setDownloaded(cur.getString( 3 ));
                pair.setCatIdsString(cur.getString( 4 ));
                pair.setSource_language_id(cur.getString( 5 ));
                pair.setTarget_language_id(cur.getString( 6 ));
                pairs.add(pair);

            } while (cur.moveToNext());
        }
        cur.close();

        // Categories are loaded after the pairs cursor is closed. Each getCategories call reopens
        // the database read-only, and the close below runs once after the loop.
        for (int i = 0; i <pairs.size() ; i++) {
            pairs.get( i ).setCategories( getCategories(pairs.get( i )) );
            if (UtilityClass.debug)
            Log.d( "dic from DB:",pairs.get( i ).getLanguage_pair() +
                    "   "+pairs.get( i ).getCatIdsString() +
                    "   "+pairs.get( i ).getCategories());
        }


        close();
        return pairs;
    }

    /**
     * SELECT FROM wordday
     * Get the word of the day list
     * @return ArrayList of {@link SearchTerm}
     */
    public ArrayList<SearchTerm> getWordOfTheDay(){

        openReadOnly();

        String query = "SELECT * FROM wordday";
        // LIMIT 0,100 means offset 0 and at most 100 rows, highest total_rate first.
        query += " ORDER BY total_rate DESC,term ASC,speech_type ASC LIMIT 0,100";

        Cursor cur = database.rawQuery( query, null );
        if (UtilityClass.debug)
            Log.d( "quary:",query );

        ArrayList<SearchTerm> searchTerms = new ArrayList<SearchTerm>();

        if (cur.moveToFirst()) {
            do {
                SearchTerm item =new SearchTerm();

                // These indexes assume the wordday columns are in the same order as the insert
                // list in replaceWordDay, so both must change together.
                item.setTerm_id( cur.getString( 0 ) );
                item.setTerm( cur.getString( 1 ) );
                item.setTerm_definition( cur.getString( 2 ) );
                item.setGroup_name( cur.getString( 3 ) );
                item.setSpeech_type( cur.getString( 4 ) );
                item.setS_language_id( cur.getString( 5 ) );
                item.setS_language_name( cur.getString( 6 ) );
                item.setTranslation_id( cur.getString( 7 ) );
                item.setTranslation( cur.getString( 8 ) );
                item.setTranslation_definition( cur.getString( 9 ) );
                item.setT_language_id( cur.getString( 10 ) );
                item.setT_language_name( cur.getString( 11 ) );
                item.setDictionary_name( cur.getString( 12 ) );
                item.setTotal_rate( cur.getString( 13 ) );
                item.setRate_percentage( cur.getString( 14 ) );
                item.setConn_id( cur.getString( 15 ) );
                item.setCreated_by( cur.getString( 16 ) );
                item.setTerm_note( cur.getString( 17 ) );
                item.setTerm_synonyms( cur.getString( 18 ) );
                item.setTerm_antonyms( cur.getString( 19 ) );
                item.setTerm_variant( cur.getString( 20 ) );
                searchTerms.add(item);

            } while (cur.moveToNext());
        }
        cur.close();
        close();
        return searchTerms;
    }

    /**
     * to open Dictionary Database In Read Only
     */
    public void openReadOnly() {
        //open the database
        String myPath = dbPath + dbName;
        // A read-only handle rejects writes. updateFavorite and the insert methods open their own
        // writable handle. A handle still open is closed first.
        if (this.database != null && this.database.isOpen())
            this.database.close();
        this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

}
