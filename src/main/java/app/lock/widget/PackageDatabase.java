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

    public PackageDatabase(Context paramContext) {
        this.appContext = paramContext;
    }

    public synchronized Cursor query(String paramQuery) {
        try {
            Cursor cursor = this.database.query(paramQuery, null, null, null, null, null, null);
            return cursor;
        } catch (Exception localException) {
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
                sqLiteDatabase.execSQL("create table getapppackage(packageid INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT); ");
            } catch (SQLException localSQLException) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
    }
}
