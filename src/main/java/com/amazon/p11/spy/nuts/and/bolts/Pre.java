package com.amazon.p11.spy.nuts.and.bolts;

/**
 * Contains method to check the validity of some preconditions.
 * <p>
 * For example, {@link Pre#isTrue(boolean, String)} would throw an {@link IllegalArgumentException} if the condition
 * wasn't satisfied.
 */
public final class Pre {

    /**
     * Verifies if the condition is satisfied.
     * @throws IllegalArgumentException if condition isn't satisfied
     */
    public static void isTrue(boolean condition, String message) {
        // The message is passed unchanged, null included.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Verify if a value is not null.
     * @throws IllegalArgumentException if value is null
     */
    public static void isNotNull(Object val, String message) {
        // Throws IllegalArgumentException, not NullPointerException, so callers see one type for
        // every failed precondition.
        if (val == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
