/*
 * Empty final class with no fields or methods.
 */
package com.valrino.SpellPixLib;

public final class Placeholder {
}
