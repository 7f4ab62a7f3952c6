/*
 * Wraps a SQLite database named "BannerAd" whose helper creates two tables on first creation: one
 * of package rows with a flag, name and icon text, and one of entries with a description. Callers
 * construct it with a context, then call open() before touching the public database field, which
 * stays null until then.
 */
package app.lock.widget;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BannerDatabase {
    /**
     * The context is static, so constructing another BannerDatabase replaces the context that
     * open() on every instance will use.
     */
    public static Context context;
    public SQLiteDatabase database;
    public BannerDbHelper dbHelper;

    public BannerDatabase(Context context) {
        this.context = context;
    }

    public BannerDatabase open() {
        this.dbHelper = new BannerDbHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public static class BannerDbHelper extends SQLiteOpenHelper {
        public BannerDbHelper(Context context) {
            super(context, "BannerAd", null, 1);
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Both tables are created in one try block; an SQLException is caught and ignored,
                // so if the first statement throws, the second is skipped.
                sqLiteDatabase.execSQL("create table applock(packageid INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT, appname TEXT, appicon TEXT); ");
                sqLiteDatabase.execSQL("create table banneradd(id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, appname TEXT, icon TEXT, desc TEXT); ");
            } catch (SQLException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }
}
