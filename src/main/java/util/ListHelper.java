/*
 * Appends the non-empty strings of one list to another.
 */
package util;

import android.text.TextUtils;

import java.util.List;

public class ListHelper {
    // Empty and null ids are skipped.
    public static void addAll(List<String> target, List<String> ids) {
        // ids must not be null. Order and duplicates are kept as given.
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                target.add(id);
            }
        }
    }
}
