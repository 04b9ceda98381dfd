package com.amazon.p11.spy.nuts.and.bolts;

public final class Objects {

    public static Boolean toBoolean(String val) {
        // Null stays null. Any text other than "true", in any letter case, becomes false.
        return val != null ? Boolean.parseBoolean(val) : null;
    }

    public static Long toLong(String val) {
        // Non-numeric text throws NumberFormatException.
        return val != null ? Long.parseLong(val) : null;
    }

    public static Integer toInteger(String val) {
        return val != null ? Integer.parseInt(val) : null;
    }

    public static Double toDouble(String val) {
        return val != null ? Double.parseDouble(val) : null;
    }

    /**
     * Take the first non null of the two values
     *
     * @return the primary non-null value, or if that is null, the secondary value
     */
    public static <T> T firstNonNull(T primary, T secondary) {
        return primary == null ? secondary : primary;
    }
}
