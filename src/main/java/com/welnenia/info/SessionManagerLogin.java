/*
 * Wraps the private "login" preferences: createUserLoginSession writes the logged-in flag, the
 * name and the uid together, and the readers give false or null until it has run.
 */
package com.welnenia.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user's name (the mobile number the server knows the user by) and uid.
 */
public class SessionManagerLogin {

    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    private static final String PREF_NAME = "login";

    private static final String IS_LOGIN = "IsUserLoggedIn";

    private static final String KEY_NAME = "name";

    private static final String KEY_UId = "uid";

    @SuppressLint("CommitPrefEdits")
    public SessionManagerLogin(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is made here and reused; the lint warning is silenced because the commit
        // happens later, in createUserLoginSession.
        editor = pref.edit();
    }

    public void createUserLoginSession(String name, String uid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_UId, uid);
        // commit writes at once, so a new instance made right after reads the values, as the tests
        // rely on.
        editor.commit();
    }

    public boolean isUserLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getSavedUserName() {
        return pref.getString(KEY_NAME, null);
    }

    public String getKEY_UId() {
        return pref.getString(KEY_UId, null);
    }
}
