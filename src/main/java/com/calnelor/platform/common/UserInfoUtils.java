/*
 * Copies a Hashtable into a new HashMap, and returns an empty map when the table is null.
 */
package com.calnelor.platform.common;

import java.util.HashMap;
import java.util.Hashtable;

public class UserInfoUtils {

    public static HashMap<String, String> getMapFromHashTable(Hashtable<String, String> table) {
        return table == null ? new HashMap<String, String>() : new HashMap<>(table);
    }
}
