/*
 * Converts a value into an instance of the requested class with one shared Gson, passing some
 * value types through unconverted.
 */
package com.zalbetro.app.leveling.base.tools;

import android.util.Log;

import com.google.gson.Gson;

public class JsonHelper  {

    private static Gson gson = new Gson();

    /**
     * jsonStr must be non-null, because it is logged through toString before anything else.
     */
    public static <T> T parseObject(Object jsonStr, Class<T> clz) {
        Log.i("TAG", jsonStr.toString());
        Log.i("TAG", clz.getName());
        // Integer, Boolean, Float and String values are returned unchanged whatever clz is, so a
        // String holding JSON text is not parsed. The unchecked cast means a type mismatch shows
        // up as a ClassCastException at the caller's assignment.
        if (jsonStr instanceof Integer
                || jsonStr instanceof Boolean
                || jsonStr instanceof Float
                || jsonStr instanceof String) {
            return (T) jsonStr;
        }
        // Any other value, such as a Long, Double or map, is parsed from its String.valueOf text.
        return gson.fromJson(String.valueOf(jsonStr), clz);
    }
}
