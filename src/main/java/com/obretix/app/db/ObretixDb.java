/*
 * SQLite helper for obretix.db, which holds the single shopcar table. The helper is a lazily
 * created process-wide singleton. It also hands out the lock object that ShopCarDao synchronizes
 * on. Schema version 2 adds the timeup column.
 */
package com.obretix.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obretix.app.LYApplication;

public class ObretixDb extends SQLiteOpenHelper {

    private static final int VERSION = 2;
    private static final String DB_NAME = "obretix.db";

    private final Object mLockObject = new Object();

    public ObretixDb(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public Object getmLockObject() {
        return mLockObject;
    }

    private static ObretixDb instance = null;


    public static ObretixDb getInstance() {
        // Not synchronized; it is built on the application context.
        if (instance == null)
            instance = new ObretixDb(LYApplication.getInstance(), DB_NAME, null, VERSION);

        return instance;
    }


    public ObretixDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Ignores the name and version arguments and always uses DB_NAME and VERSION.
        super(context, DB_NAME, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table shopcar( user_id text,good_id text,name text,img text ,specs text, price text, img_url text,num int,type int,specstype text , timeup long,primary key (user_id,good_id,specs));");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 adds timeup, which onCreate already includes, so new and
        // upgraded databases have the same columns.
        switch (oldVersion) {
            case 1:
                Log.e("alter", "table");
                db.execSQL("ALTER TABLE shopcar  ADD timeup long");
                break;
        }

    }


}
