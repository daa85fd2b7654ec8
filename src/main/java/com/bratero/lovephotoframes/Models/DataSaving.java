/*
 * Reads and writes int values in the "dataSaving" preference file through a new
 * SharedPreferenceManager on each call; a key that was never written reads as 0.
 */
package com.bratero.lovephotoframes.Models;

import android.content.Context;

import com.bratero.lovephotoframes.Utils.SharedPreferenceManager;

public class DataSaving {

    private static final String PREF_NAME = "dataSaving";

    public int getIntPrefValue(Context context, String key) {
        return new SharedPreferenceManager(context, PREF_NAME).getIntValue(key, 0);
    }

    public void setIntPrefValue(Context context, String key, int value) {
        new SharedPreferenceManager(context, PREF_NAME).setIntValue(key, value);
    }
}
