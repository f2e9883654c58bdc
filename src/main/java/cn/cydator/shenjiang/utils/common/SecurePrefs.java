/*
 * Stores app values in an encrypted SharedPreferences file through one preferences object and
 * editor, created lazily and shared by every static method. put writes strings and primitive
 * wrappers with their typed setters and turns anything else into JSON text with GsonUtils. get
 * parses such JSON back into a given class. getOrDefault chooses the typed getter from the runtime
 * type of the default. Each write is committed right away.
 */
package cn.cydator.shenjiang.utils.common;

import com.securepreferences.SecurePreferences;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * @desc : 数据加密SharedPreferences
 */

public class SecurePrefs {

    /**
     * Both stay null until init runs, which is why every public method calls init before touching
     * them.
     */
    private static SecurePreferences prefs;
    private static SecurePreferences.Editor editor;

    public static <T> T get(String key, Class<T> vclass) {
        if (key != null && vclass != null) {
            init();
            String jsonStr = prefs.getString(key, null);
            // Only values stored as JSON strings can be read here. A missing key returns null
            // without calling Gson.
            return jsonStr != null ? GsonUtils.fromJson(jsonStr, vclass) : null;
        } else {
            return null;
        }
    }

    private static void init() {
        if (prefs == null) {
            prefs = new SecurePreferences(BaseApp.getInstance(), "", "SHARED_PREFERENCES_DATE");
            editor = prefs.edit();
        }
    }

    public static void remove(String key) {
        init();
        editor.remove(key);
        editor.commit();
    }

    public static void put(String key, Object value) {
        if (key != null && value != null) {
            init();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type, Double included, is stored as JSON text under the key.
                editor.putString(key, GsonUtils.toJson(value));
            }
            // commit writes synchronously, so the value is on disk before put returns.
            editor.commit();
        }
    }

    public static <T> T getOrDefault(String key, T defaultValue) {
        if (key != null && defaultValue != null) {
            init();
            boolean isSingleObj = true;
            Object jsonStr;
            if (defaultValue instanceof String) {
                jsonStr = prefs.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                jsonStr = prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                jsonStr = prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                jsonStr = prefs.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                jsonStr = prefs.getLong(key, (Long) defaultValue);
            } else {
                isSingleObj = false;
                // A missing key yields the default's own JSON, so both outcomes go through the
                // same parse into defaultValue.getClass().
                jsonStr = prefs.getString(key, GsonUtils.toJson(defaultValue));
            }
            // Example: getOrDefault("n", 5) reads with getInt and returns the stored Integer, or 5
            // when the key is absent. A custom object default is parsed from JSON into the
            // default's runtime class.
            return isSingleObj ? (T) jsonStr : (T) GsonUtils.fromJson((String) jsonStr, defaultValue.getClass());
        } else {
            return defaultValue;
        }
    }

}
