/*
 * Builds the JSON text {"code":…,"msg":…} once, at construction, and returns that same string on
 * every call.
 */
package com.belsatec;

import org.json.JSONObject;

/** A result code and message for Unity. */
public class ResultData {

    private final String json;

    public ResultData(int code, String msg) {
        // JSONObject.quote adds the surrounding quotes and escapes the message, so a"\ becomes
        // "a\"\\".
        json = "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    public String toJsonStr() {
        return json;
    }
}
