/*
 * Helper opens the database file and creates the single table on first use, and
 * insertRecentSearchWord and getRecentSearchWords each open the database through it. Order comes
 * from the AUTOINCREMENT key: a word is deleted and inserted again, so its new _id is larger than
 * every other row's, and the read sorts by _id descending.
 */
package net.elvotro.haftganj.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite store of recent search words.
 */
public class Database_Adabter {
    private static final String DATABASE_NAME = "haftganj.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECENT = "recent_search_words";

    private final Helper helper;

    public Database_Adabter(Context context) {
        helper = new Helper(context);
    }

    /**
     * Saves the word as the newest one; a word saved before moves to the top instead of
     * appearing twice.
     */
    public void insertRecentSearchWord(String word) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removing an earlier copy first keeps each word in one row. Saving a, b, then a again
        // leaves b as _id 2 and a as _id 3, which are read back as a, then b.
        db.delete(TABLE_RECENT, "text = ?", new String[]{word});
        ContentValues values = new ContentValues();
        values.put("text", word);
        db.insert(TABLE_RECENT, null, values);
    }

    /**
     * All saved words, newest first.
     */
    public ArrayList<RecentSearchWords> getRecentSearchWords() {
        ArrayList<RecentSearchWords> words = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_RECENT, new String[]{"text"},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                words.add(new RecentSearchWords(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return words;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_RECENT
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
