/*
 * Thin wrapper over the process-wide default MMKV store that picks the typed encode or decode call
 * from the runtime class of the value passed in.
 */
package com.unity3d.player.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtil {

    /**
     * Created when the class loads, so MMKV must be initialized before this class is first used.
     */
    private static final MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Values of any other type, and null, are not written.
     */
    public static void save(String key, Object value) {
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        }else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        }
    }


    /**
     * The second argument is both the default and the type selector. For example, get(k, 0)
     * decodes an int and returns 0 when k is absent. A null or unsupported default returns null.
     */
    public static Object get(String key, Object value) {
        if (value instanceof String) {
            return mmkv.decodeString(key, (String) value);
        } else if (value instanceof Integer) {
            return mmkv.decodeInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return mmkv.decodeBool(key, (Boolean) value);
        }else if (value instanceof Long) {
            return mmkv.decodeLong(key, (Long) value);
        }
        return null;
    }

    public static void delete(String key) {
        mmkv.remove(key);
    }

}
