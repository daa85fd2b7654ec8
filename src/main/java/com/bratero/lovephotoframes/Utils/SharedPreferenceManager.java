/*
 * Wraps one named private SharedPreferences file with typed getters and setters. A single editor
 * created in the constructor is shared by every write, and each setter commits synchronously, so
 * the value is persisted when the call returns.
 */
package com.bratero.lovephotoframes.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

	protected SharedPreferences mSettings;
	protected SharedPreferences.Editor mEditor;
	protected Context mContext;

	public SharedPreferenceManager(Context pContext, String pName) {
		mContext = pContext;
		mSettings = mContext.getSharedPreferences(pName,
				Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	public void setValue(String pKey, String pValue) {
		mEditor.putString(pKey, pValue);
		mEditor.commit();
	}

    public void setIntValue(String pKey, int pValue) {
        mEditor.putInt(pKey, pValue);
        mEditor.commit();
    }

	/**
	 * Doubles are stored as strings through Double.toString, for example 1.5 becomes "1.5", so
	 * read them back with getValue and parse the result.
	 */
	public void setDoubleValue(String pKey, double pValue) {

		setValue(pKey, Double.toString(pValue));
	}

	public void setLongValue(String pKey, long pValue) {

		mEditor.putLong(pKey, pValue);
		mEditor.commit();
	}

	/**
	 * Returns the default when the key is absent, but throws ClassCastException if the key holds a
	 * different type.
	 */
	public String getValue(String pKey, String pDefValue) {

		return mSettings.getString(pKey, pDefValue);
	}

	public int getIntValue(String pKey, int pDefValue) {
		return mSettings.getInt(pKey, pDefValue);
	}

	public long getLongValue(String pKey, long pDefValue) {
		return mSettings.getLong(pKey, pDefValue);
	}

	public boolean getBooleanValue(String pKey, boolean pDefValue) {
		return mSettings.getBoolean(pKey, pDefValue);
	}

	public void setBooleanValue(String pKey, boolean pValue) {

		mEditor.putBoolean(pKey, pValue);
		mEditor.commit();
	}
	/**
	 * Removes every key in this file. The result reflects only whether an exception was thrown,
	 * not the boolean that commit returns.
	 */
	public boolean clear() {
		try {

			mEditor.clear().commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    public void removeValue(String key) {
        if (mEditor != null) {
            mEditor.remove(key).commit();
        }
    }
}
