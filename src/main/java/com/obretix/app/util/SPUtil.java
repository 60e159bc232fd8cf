/*
 * Stores and reads typed key-value pairs in one named SharedPreferences file, opened from the
 * given context or, when that is null, from the application instance.
 */
package com.obretix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obretix.app.LYApplication;

/**
 * Wraps the "obretix" preferences file; each instance reuses one editor for every write.
 */
public class SPUtil {
    private SharedPreferences setting;
    private SharedPreferences.Editor editor;
    public static final String APP_PERFRENCE = "obretix";
    /**
     * Public and mutable, so a change affects only instances constructed afterwards, since the
     * mode is read once in the constructor.
     */
    public static int MODE = Context.MODE_APPEND;
    public SPUtil(){
        this(null);
    }
    public SPUtil(Context context){
        if( context != null){
            setting = context.getSharedPreferences(APP_PERFRENCE, MODE);
            editor = setting.edit();
        }else{
            setting = LYApplication.getInstance().getSharedPreferences(APP_PERFRENCE, MODE);
            editor = setting.edit();
        }

    }
    public void record(String key, String str){
        editor.putString(key, str);
        // commit writes to disk synchronously on the calling thread; its boolean result is dropped
        // here, as in every record overload and clearByKey.
        editor.commit();
    }
    public void record(String key, int i) {
        editor.putInt(key, i);
        editor.commit();

    }
    public void record(String key, long i) {
        editor.putLong(key, i);
        editor.commit();

    }
    public void record(String key, boolean b){
        editor.putBoolean(key,b);
        editor.commit();
    }
    /**
     * Missing keys yield the built-in defaults: an empty string here, 0 for loadInt and loadLong,
     * and false for loadBoolean.
     */
    public String loadString(String key)
    {
        return setting.getString(key, "");
    }
    public String loadString(String key,String def){
        return setting.getString(key,def);
    }
    public int loadInt(String key)
    {
        return setting.getInt(key, 0);
    }
    public long loadLong(String key){
        return setting.getLong(key,0);
    }
    public int loadInt(String key,int def)
    {
        return setting.getInt(key, def);
    }
    public boolean loadBoolean(String key){
        return setting.getBoolean(key,false);
    }
    public boolean loadBoolean(String key,boolean def){
        return setting.getBoolean(key,def);
    }
    /**
     * After removal, the load calls return their defaults for this key.
     */
    public void clearByKey(String sKey){
        editor.remove(sKey);
        editor.commit();
    }
}
