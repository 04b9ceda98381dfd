/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.amazon.ceviche;

public abstract class FlavorModule {
}
