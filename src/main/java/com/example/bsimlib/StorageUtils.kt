/*
 * Persists key material, lists and counters in one private SharedPreferences file named "default",
 * cached on first use. Ints are stored under CoinType.toString(). Lists are stored as Gson JSON
 * under a "list_key_" prefix. Private keys are stored as hex strings. Public keys are kept as a
 * string set of Gson-encoded Pubkey objects under one key. Every write uses apply(), so it is
 * queued rather than written to disk before the call returns.
 */
package com.example.bsimlib

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.math.BigInteger

object StorageUtils {
    private var sharedPrefs: SharedPreferences? = null
    /**
     * Whichever context is passed first opens the file; later contexts only reach the cached
     * instance.
     */
    private fun getSps(context: Context): SharedPreferences {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("default", Context.MODE_PRIVATE)
        }
        return sharedPrefs!!
    }

    fun getInt(key: CoinType, context: Context): Int? {
        if (key.toString().isEmpty() || key.toString().isBlank()) {
            return null
        }
        // A coin type with no stored value yields -1, not null.
        return getSps(context).getInt(key.toString(), -1)
    }

    fun getList(key: String, context: Context): List<String>? {
        if (key.isEmpty() || key.isBlank()) {
            return null
        }
        // putList stores lists under a prefixed key
        val keyWrapper = "list_key_$key"
        val value: String? = getSps(context).getString(keyWrapper, null)
        // A missing key and a stored empty string both give null rather than an empty list.
        return if (value.isNullOrEmpty()) {
            null
        } else {
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson(value, type)
        }
    }

    fun getPrikey(key: String, context: Context): String? {
        if (key.isEmpty() || key.isBlank()) {
            return null
        }
        return getSps(context).getString(key, null)
    }

    fun getPubkey(key: String, context: Context): Set<String>? {
        if (key.isEmpty() || key.isBlank()) {
            return null
        }
        return getSps(context).getStringSet(key, null)
    }

    fun getString(key: String, context: Context): String? {
        if (key.isEmpty() || key.isBlank()) {
            return null
        }
        return getSps(context).getString(key, null)
    }

    fun putInt(key: CoinType, value: Int, context: Context) {
        if (value.toString().isEmpty() || value.toString().isBlank()) {
            return
        }
        val editor: SharedPreferences.Editor = getSps(context).edit()
        editor.putInt(key.toString(), value)
        editor.apply()
    }

    fun putList(key: String, dataList: List<String?>, context: Context) {
        if (key.isEmpty() || key.isBlank()) {
            return
        }
        // This prefix must stay identical to the one in getList, or stored lists can no longer be
        // found.
        val keyWrapper = "list_key_$key"
        val str: String = Gson().toJson(dataList)
        val editor: SharedPreferences.Editor = getSps(context).edit()
        editor.putString(keyWrapper, str)
        editor.apply()
    }

    fun putPrikey(key: String, value: BigInteger, context: Context) {
        if (value.toString().isEmpty() || value.toString().isBlank()) {
            return
        }
        val editor: SharedPreferences.Editor = getSps(context).edit()
        // toByteArray is two's-complement, so 255 gives bytes 00 ff and is stored as "00ff", with
        // the leading zero byte.
        val b = value.toByteArray()
        val v = Utils.bytesToHex(b)
        editor.putString(key, v)
        editor.apply()
    }

    fun putPubkey(key: String, value: Pubkey, context: Context) {
        if (value.toString().isEmpty() || value.toString().isBlank()) {
            return
        }
        // copy: the set returned by SharedPreferences must not be modified in place
        val oldVal =
            LinkedHashSet(getSps(context).getStringSet(key, LinkedHashSet())!!)
        // Each Pubkey is added as its JSON text, so a Pubkey equal in every field to one already
        // stored adds nothing to the set.
        oldVal.add(Gson().toJson(value))
        val editor: SharedPreferences.Editor = getSps(context).edit()
        editor.putStringSet(key, oldVal)
        editor.apply()
    }

    fun putString(key: String, value: String, context: Context) {
        // Empty or blank values are not written, so any earlier value under the key stays in
        // place.
        if (value.isEmpty() || value.isBlank()) {
            return
        }
        val editor: SharedPreferences.Editor = getSps(context).edit()
        editor.putString(key, value)
        editor.apply()
    }
}
