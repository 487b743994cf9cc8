/*
 * Writes the sign-up name under "regname" in the private "registration" preferences; commit saves
 * it before the setter returns, and nothing here reads it back.
 */
package com.welnenia.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the name given at sign-up.
 */
public class SessionREg {

    private SharedPreferences pref;

    private static final String PREF_NAME = "registration";

    private static final String KEY_RegName = "regname";

    public SessionREg(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setKEY_RegName(String name) {
        pref.edit().putString(KEY_RegName, name).commit();
    }
}
