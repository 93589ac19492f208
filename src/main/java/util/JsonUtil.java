/*
 * Parses text into a JSONObject and never throws; any failure gives an empty object.
 */
package util;

import org.json.JSONObject;

public class JsonUtil {
    // Text that is no JSON object gives an empty one.
    public static JSONObject parse(String text) {
        try {
            // Every exception is caught, so null text or a JSON array also gives an empty object.
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
