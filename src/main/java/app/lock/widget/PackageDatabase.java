/*
 * Wraps the "getpackage" SQLite database, whose helper creates one table of package names with a
 * text flag. After open() gets a writable handle, query() returns a cursor over every row and
 * column of the named table. The context lives in a static field shared by all instances.
 */
package app.lock.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PackageDatabase {
    public static Context appContext;
    public SQLiteDatabase database;
    public PackageDbHelper dbHelper;

    public PackageDatabase(Context context) {
        this.appContext = context;
    }

    /**
     * Any exception becomes a null return, for example an unknown table name or a call before
     * open() while database is still null, so callers must check for null.
     */
    public synchronized Cursor query(String table) {
        try {
            return this.database.query(table, null, null, null, null, null, null);
        } catch (Exception e) {
        }
        return null;
    }

    public PackageDatabase open() {
        this.dbHelper = new PackageDbHelper(appContext);
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public static class PackageDbHelper extends SQLiteOpenHelper {
        public PackageDbHelper(Context context) {
            super(context, "getpackage", null, 1);
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // An SQLException here is caught and ignored, so onCreate returns normally even if
                // the table was not created.
                sqLiteDatabase.execSQL("create table getapppackage(packageid INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT); ");
            } catch (SQLException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }
}
