package common;

import org.json.JSONObject;

public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The value under key as text, or "" when the object has no such key.
     */
    public static String getString(JSONObject object, String key) {
        return object.optString(key);
    }
}
