/*
 * Wraps one private SharedPreferences file with typed getters and setters, and stores string maps
 * and string lists as JSON text, one key each. A map or list change reads the whole JSON value
 * through getHashMap or getArrayList, changes it in memory, and writes it back with putString. All
 * writes go through apply. Keys holds the key names, including the folder list that addFolder
 * fills.
 */
package com.calvino.dji2.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {

    /**
     * Every method reads and writes this one file, opened in MODE_PRIVATE.
     */
    private static final String PREFERENCES_FILE = "dd_shrprf";
    private static final String EMPTY_JSON_OBJECT = "{}";
    private static final String EMPTY_JSON_ARRAY = "[]";

    @NonNull
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, @Nullable String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    /**
     * Adds or replaces one entry of the JSON map under hashMapKey; for example, stored {"a":"1"}
     * plus ("b","2") is saved as {"a":"1","b":"2"}.
     */
    public static void putEntryToHashMapString(Context context, String hashMapKey, String keyOfHash, String valueOfHash) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Notice that the order is important! (first put the entry, then save to SharedPreferences)
        Map<String, String> currentHashMap = getHashMap(context, hashMapKey);
        currentHashMap.put(keyOfHash, valueOfHash);
        putString(context, hashMapKey, gson.toJson(currentHashMap, type));
    }

    /**
     * Returns null when keyOfHash is not in the stored map.
     */
    public static String getValueFromHashMap(Context context, String hashMapKey, String keyOfHash) {
        Map<String, String> currentHashMap = getHashMap(context, hashMapKey);
        return currentHashMap.get(keyOfHash);
    }

    public static Map<String, String> getHashMap(Context context, String hashMapKey) {
        Map<String, String> loadedMap = new HashMap<>();
        // A missing key falls back to "{}", which parses to an empty map, so a first put starts
        // from an empty map.
        String emptyMap = getString(context, hashMapKey, EMPTY_JSON_OBJECT);
        try {
            loadedMap = new GsonBuilder().create().fromJson(emptyMap, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonParseException e) {
            //Do nothing, just return empty Map
        }
        return loadedMap;
    }

    /**
     * Removing a key that is absent still writes the unchanged JSON back.
     */
    public static void removeEntryFromHashMapString(Context context, String hashMapKey, String keyOfHash) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Notice that the order is important! (first delete the entry, then save to SharedPreferences)
        Map<String, String> currentHashMap = getHashMap(context, hashMapKey);
        currentHashMap.remove(keyOfHash);
        putString(context, hashMapKey, gson.toJson(currentHashMap, type));
    }

    /**
     * Clears every stored key except PREF_USER_FIRST_TIME, so the first-time flag survives while
     * the maps, lists and other values go.
     */
    public static void clearSensitiveSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removals are queued on one editor and committed together by the apply below.
        for (String prefKey : sharedPreferences.getAll().keySet()) {
            if (prefKey.equals(SharedPreferencesUtil.Keys.PREF_USER_FIRST_TIME)) continue;
            editor.remove(prefKey);
        }
        editor.apply();
    }

    /**
     * Unlike getHashMap, unparsable JSON yields null here; a missing key parses "[]" to an empty
     * list.
     */
    @Nullable
    public static ArrayList<String> getArrayList(Context context, String arrayKey) {
        ArrayList<String> emptyArray = null;
        String json = getString(context, arrayKey, EMPTY_JSON_ARRAY);
        try {
            emptyArray = new GsonBuilder().create().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        } catch (JsonParseException e) {
            //Do nothing, just return null
        }
        return emptyArray;
    }

    /**
     * Appends value to the stored JSON list only if absent, so the list stays free of duplicates
     * and in insertion order; for example, ["a"] plus "a" is unchanged, and plus "b" becomes
     * ["a","b"].
     */
    public static void putEntryToArrayList(Context context, String arrayListKey, String value) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Notice that the order is important! (first put the entry, then save to SharedPreferences)
        ArrayList<String> currentArray = getArrayList(context, arrayListKey);
        // A null list, returned when the stored JSON cannot be parsed, restarts from empty and
        // replaces the old value on save.
        if (null == currentArray) {
            currentArray = new ArrayList<>();
        }
        if (currentArray.contains(value)) {
            return;
        }
        currentArray.add(value);
        putString(context, arrayListKey, gson.toJson(currentArray, type));
    }

    /**
     * Records a directory path under CREATED_FOLDERS; a repeated path is stored once.
     */
    public static void addFolder(Context context, String folderParentPath) {
        putEntryToArrayList(context, Keys.CREATED_FOLDERS, folderParentPath);
    }

    public static ArrayList<String> getFolderList(Context context) {
        return getArrayList(context, Keys.CREATED_FOLDERS);
    }

    public static class Keys {

        public static final String LAST_FILE_KEY = "last_stored_file";
        public static final String PREF_USER_FIRST_TIME = "usr_first_time";
        public static final String CREATED_FOLDERS = "created_folders";
        public static final String LAST_FLIGHT_ID_KEY = "last_flight_id";
        public static final String CAMERA_FOCUS_RING_VALUES = "camera_focus_ring_values";
        public static final String USER_HIT_DONT_ASK_AGAIN_PERMISSIONS = "user_hit_dont_ask_again_permissions";
        public static final String BRANDED_LOGO_URL = "branded_logo_url";
        public static final String DRONE_MODEL_FOR_FLIGHTLOG = "drone_model_for_flight_log_%";
    }
}
