package com.valrino.SpellPixLib;

class SoundEntry {
	final SoundManager owner;
	int resId = 0;
	LoadStatus status = LoadStatus.UNKNOWN;
	/**
	 * soundId stays -1 until loaded and returns to -1 on unload.
	 */
	int soundId = -1;
	int playStreamId = -1;
	
	SoundEntry(SoundManager owner, int resId) {
		super();
		this.owner = owner;
		this.resId = resId;
	}
}
