/*
 * Base for the preference classes: it opens one private shared-preferences file per group name and
 * exposes it to subclasses through mSp.
 */
package com.velteto.android.emalltone.preference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceHelper {
    protected SharedPreferences mSp;

    public PreferenceHelper(Context context, String groupName) {
   		mSp = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mSp;
    }
}
