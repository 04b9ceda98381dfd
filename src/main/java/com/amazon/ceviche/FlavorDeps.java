/*
 * Empty base class that Deps extends. It adds no members of its own.
 */
package com.amazon.ceviche;

public abstract class FlavorDeps {
}
