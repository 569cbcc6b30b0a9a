package com.valrino.SpellPixLib;

/**
 * Allowed store types.
 *
 *
 */
public enum StoreType { GOOGLEPLAY, AMAZON, NOOK, NONE }
