package com.lib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static helpers for the strings the other utilities read and write.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * null gives "", any other value comes back as it is.
     */
    public static String removeNull(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * The items joined with ",", e.g. [a,b] gives "a,b".
     */
    public static String getCommaSeparatedString(List<String> values) {
        return String.join(",", values);
    }

    /**
     * Splits value on separator, taken as plain text, not as a regex, so "a|b" with "|" gives
     * [a,b]. Each item is trimmed. The list can be changed by the caller.
     */
    public static List<String> getList(String value, String separator) {
        List<String> result = new ArrayList<String>();
        for (String item : value.split(Pattern.quote(separator))) {
            result.add(item.trim());
        }
        return result;
    }

    /**
     * The same items as getList, as an array.
     */
    public static String[] getStringArrayFromString(String value, String separator) {
        List<String> list = getList(value, separator);
        return list.toArray(new String[list.size()]);
    }

    /**
     * A new array with a's items, then b's.
     */
    public static String[] concatenate(String[] a, String[] b) {
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
