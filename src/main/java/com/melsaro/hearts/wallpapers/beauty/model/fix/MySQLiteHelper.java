package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private static MySQLiteHelper mInstance;
    
    public MySQLiteHelper(Context context) {
        super(context, "wp.mp3", null, 2);
    }

    public synchronized static MySQLiteHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySQLiteHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        K.v("*****DB*****OnUpdate");
        db.execSQL("CREATE TABLE IF NOT EXISTS wps (_id integer primary key,filename text,title text,downloads text,ratings text,category text,favorite text,icheck text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS feature (_id integer primary key,filename text,title text,downloads text,ratings text,category text,favorite text,icheck text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	K.v("*****DB*****OnUpgrade");
    	db.execSQL("DROP TABLE IF EXISTS wps");
    	db.execSQL("DROP TABLE IF EXISTS feature");
    	onCreate(db);
    }
}
