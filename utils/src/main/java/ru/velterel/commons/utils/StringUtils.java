package ru.velterel.commons.utils;

public class StringUtils {

    /**
     * Puts the parts together with no separator: ["a", "b"] gives "ab".
     */
    public static String join(String[] parts) {
        return String.join("", parts);
    }

}
