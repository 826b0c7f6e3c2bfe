/*
 * Keeps one process-wide wrapper around the private SharedPreferences file named Preferences, with
 * save and load methods for int, boolean, String and long values. Every save goes through one
 * shared editor and commits synchronously, so the value is stored when the call returns; every
 * load returns the given default if the key is missing. Only the Context given to the first
 * getInstance call is used.
 */
package com.galtevio.table.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
	private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private static MyPreferences instance = null;  

    private MyPreferences(Context context) {  
        this.context = context;  
        preferences = context.
        		getSharedPreferences("Preferences", Context.MODE_PRIVATE);  
        editor =  preferences.edit(); 
    }
    
    /**
     * Synchronized so that concurrent first calls build just one instance.
     */
    public static synchronized MyPreferences getInstance(Context context) {  

        if (instance == null) {  
            instance = new MyPreferences(context);  
        }  
        return instance;  
    }
    
    public void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();			
	}
	
	public int loadInt(String key, int defValue) {
		return preferences.getInt(key, defValue);			
	}
	
	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();			
	}
	
	public boolean loadBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);			
	}
	
	public void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();			
	}
	
	public String loadString(String key, String defValue) {
		return preferences.getString(key, defValue);			
	}
	
	public void saveLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();			
	}
	
	public long loadlong(String key, long defValue) {
		return preferences.getLong(key, defValue);			
	}
	
}
