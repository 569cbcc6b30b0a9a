/*
 * Holds the single SoundManager, created when this class is first initialised.
 */
package com.valrino.SpellPixLib;

class SoundManagerHolder {
	public static final SoundManager INSTANCE = new SoundManager();
}
