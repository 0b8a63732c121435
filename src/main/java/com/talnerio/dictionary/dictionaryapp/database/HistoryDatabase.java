package com.talnerio.dictionary.dictionaryapp.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.talnerio.dictionary.dictionaryapp.model.HistoryItem;
import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Uses the same asset-copy scheme as DictionaryDatabase. The schema comes from the copied history
 * file, and dbPath is static and shared by all instances.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    @SuppressLint("SdCardPath")
    private static String dbPath = "";
    public static String dbName = "history.sqlite";
    private final Context context;
    private SQLiteDatabase database;

    public HistoryDatabase(Context context) {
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
        if (UtilityClass.debug)
        Log.d( "Test","Database version: " + database.getVersion() );
    }


    /**
     * Build one "?" placeholder per item, separated by commas
     *
     * @param historyItem
     * @return the placeholder list, empty for a null or empty list
     */
    private String joinPlaceholders(ArrayList<HistoryItem> historyItem) {
        // For example, three items give "?,?,?", and a null or empty list gives "".
        String joinedString = "";
        if (historyItem != null && historyItem.size() > 0) {
            int len = historyItem.size();
            for (int i = 0; i < historyItem.size(); i++) {
                joinedString += "?";
                if (i != len - 1)
                    joinedString += ",";
            }

        }
        return joinedString;
    }

    /**
     * Save searched word to history table
     * if the word exist in history table then update search date for this word to now ,
     * else insert new row in history table
     *
     * @param item
     */
    public void saveHistoryItem(HistoryItem item) {
        this.openWritable();

        int count = this.countTerm( item.getTerm() );
        // This format is zero-padded from year down to second, so sorting the text also sorts by
        // time. getHistory's order by searchdate relies on that.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

        String currentDateandTime = sdf.format( new Date() );
        String query = "";
        Object[] args;
        if (count == -1) {
            // This positional insert requires history to have exactly four columns in the order
            // term, searchdate, isfavorite, term_translation. New rows start as not favorite.
            query = "INSERT INTO history VALUES (?,?,'false' ,?)";
            args = new Object[]{item.getTerm(), currentDateandTime, item.getTerm_translation()};
        } else {
            // Updates every row with this term and leaves its isfavorite value unchanged.
            query = " update history set searchdate=?"
                    + ", term_translation=? where term=?";
            args = new Object[]{currentDateandTime, item.getTerm_translation(), item.getTerm()};
        }
        database.execSQL( query, args );

        this.close();
    }

    /**
     * count word in history database
     *
     * @param term searched word
     * @return the number of matching history rows, or -1 if there is none
     */
    private int countTerm(String term) {
        this.openWritable();
        Cursor c = database.query( "history", new String[]{"term"}, "term =? ",
                new String[]{term}, null, null, null, null );
        // Returns -1 rather than 0 when the term is absent, and saveHistoryItem tests for -1.
        int itemCount = -1;
        if (c.getCount() > 0) {
            itemCount = c.getCount();
        }
        c.close();
        return itemCount;
    }

    /**
     * DELETE FROM history TABLE
     * get the terms that user select from history layout then delete them
     * from history table
     *
     * @param selectedItems ArrayList of {@link HistoryItem}
     */
    public void deleteHistoryItems(ArrayList<HistoryItem> selectedItems) {
        this.openWritable();
        // The placeholder count equals the argument count, so terms are bound as values and never
        // pasted into the SQL. A null list gives no placeholders and no arguments.
        String joinedString = joinPlaceholders( selectedItems );
        Object[] terms = new Object[selectedItems == null ? 0 : selectedItems.size()];
        for (int i = 0; i < terms.length; i++)
            terms[i] = selectedItems.get( i ).getTerm();
        database.execSQL( "DELETE from history where term in(" + joinedString + ")", terms );
        this.close();
    }

    /**
     * Close the history database
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * SELECT FROM history TABLE
     * Get History data from history table, newest search first, at most 100 rows
     *
     * @param isFavorite favorite status to match, or "" for all rows
     * @return ArrayList of {@link HistoryItem} that contains term, searchedDate, translation and favorite status
     *         of every word
     */
    public ArrayList<HistoryItem> getHistory(String isFavorite) {
        this.openWritable();
        ArrayList<HistoryItem> history = new ArrayList<HistoryItem>();
        String query = "";
        String[] args = null;
        // isFavorite must not be null. LIKE makes "%" and "_" act as wildcards and ignores ASCII
        // case.
        if (!isFavorite.equals( "" )) {
            query = "SELECT term,searchdate,isfavorite,term_translation FROM history where isfavorite like ?";
            args = new String[]{isFavorite};
        } else
            query = "SELECT term,searchdate,isfavorite,term_translation FROM history";
        query += " order by searchdate desc";
        // Offset 0 and at most 100 rows, newest search first.
        query += " LIMIT 0,100";
        Cursor cur = this.database.rawQuery( query, args );
        if (cur.moveToFirst()) {
            do {
                HistoryItem temp = new HistoryItem();
                temp.setTerm( cur.getString( 0 ) );
                temp.setSearchDate( cur.getString( 1 ) );
                temp.setTerm_translation( cur.getString( 3 ) );
                // Only "true", in any case, marks a favorite. Null or any other text counts as not
                // favorite.
                if (cur.getString( 2 ) != null
                        && cur.getString( 2 ).equalsIgnoreCase( "true" )) {
                    temp.setFavorite( true );
                } else {
                    temp.setFavorite( false );
                }
                history.add( temp );
            } while (cur.moveToNext());
        }
        cur.close();
        this.close();
        return history;
    }

    /**
     * Copies the database to the device if it doesn't already exist
     */
    public void copyDatabaseIfMissing() {
        if (!databaseExists()) {
            // Opening through the helper first creates the databases folder, so the file copy
            // below can write into it.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();

            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

}
