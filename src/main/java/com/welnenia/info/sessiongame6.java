/*
 * Stores one string under key "id" in the private preferences file "game6". Static methods read
 * and write through the preferences and editor that the constructor assigns, so at least one
 * instance must exist before they are used.
 */
package com.welnenia.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class sessiongame6
{

    private Context context;
    private static SharedPreferences pref;



    private static SharedPreferences.Editor editor;

    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "game6";




    private static final String Key_Video6 = "id";



    @SuppressLint("CommitPrefEdits")
    public sessiongame6(Context context)  {
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    public static void setKey_Video6(String id) {
        // commit writes synchronously, so a following get sees the new value.
        editor.putString(Key_Video6, id);

        // commit changes
        editor.commit();
    }
    public static String getKey_Video6(){

        return pref.getString(Key_Video6,"0");
    }
    public static void clearSession6() {
        // Removes all entries in "game6", not only "id", before committing.
        editor.clear();
        editor.commit();
    }
}
