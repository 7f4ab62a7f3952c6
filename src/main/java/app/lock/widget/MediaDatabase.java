/*
 * A SQLite helper for the "MediaDB" database with Images, Videos and Hacks tables, and methods to
 * insert, look up and delete image rows by file name. open() must be called before any other
 * method here, because they all use the database field, which stays null until then.
 */
package app.lock.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDatabase extends SQLiteOpenHelper {
    /**
     * Set only by open(); insertImage, deleteImage, getImagePath and close all dereference it
     * directly.
     */
    public SQLiteDatabase database;

    public MediaDatabase(Context context) {
        super(context, "MediaDB", null, 1);
    }

    public void deleteImage(String filename) {
        SQLiteDatabase database = this.database;
        String str = "filename = ?";
        // Removes every Images row with this filename, including duplicates left by repeated
        // inserts.
        database.delete("Images", str, new String[]{filename});
    }

    @Override
    public void close() {
        database.close();
    }

    public void insertImage(String filename, String filepath) {
        ContentValues cv = new ContentValues();
        cv.put("filename", filename);
        cv.put("filepath", filepath);
        // Each call adds a new row with no uniqueness check, so inserting the same file name twice
        // leaves two rows.
        database.insert("Images", null, cv);
    }

    public void open() {
        database = getWritableDatabase();
    }

    public String getImagePath(String filename) {
        Cursor c = database.rawQuery("SELECT filepath FROM Images WHERE filename=?", new String[]{filename});
        String imgPath = "";
        // With several matching rows the cursor's first row wins; with no match the method returns
        // the empty string, not null.
        if (c.moveToFirst()) {
            imgPath = c.getString(c.getColumnIndex("filepath"));
        }
        c.close();
        return imgPath;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE  IF NOT EXISTS Images ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
        db.execSQL("CREATE TABLE  IF NOT EXISTS Videos ( id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT )");
        db.execSQL("CREATE TABLE  IF NOT EXISTS Hacks ( id INTEGER PRIMARY KEY AUTOINCREMENT, filepath TEXT, timestamp TEXT, packageName TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
