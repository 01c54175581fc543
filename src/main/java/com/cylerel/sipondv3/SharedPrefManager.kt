/*
 * Wraps one private SharedPreferences file, named by MAIN, with a single editor created in init;
 * every save or delete writes through that editor and commits synchronously before returning.
 */
package com.cylerel.sipondv3

import android.content.Context
import android.content.SharedPreferences

class SharedPrefManager(context: Context) {
    var sp: SharedPreferences = context.getSharedPreferences(MAIN, Context.MODE_PRIVATE)
    var spEditor: SharedPreferences.Editor

    fun saveString(keySP: String?, value: String?) {
        spEditor.putString(keySP, value)
        spEditor.commit()
    }

    fun saveBoolean(keySP: String?, value: Boolean) {
        spEditor.putBoolean(keySP, value)
        spEditor.commit()
    }

    fun deleteData() {
        spEditor.clear()
        spEditor.commit()
    }

    /**
     * Missing keys read as false here and as an empty string in getDataString.
     */
    fun getDataBoolean(keySP: String?): Boolean {
        return sp.getBoolean(keySP, false)
    }

    fun getDataString(keySP: String?): String? {
        return sp.getString(keySP, "")
    }

    companion object {
        const val MAIN = "ALAMANAH"
    }

    init {
        spEditor = sp.edit()
    }
}
