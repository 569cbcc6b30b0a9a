package com.valrino.SpellPixLib;

/**
 * NEW until init finishes and again after release. init sets OK.
 */
public enum SoundManagerState {
	/*
	 * Sounds have not been set up yet.
	 * This is the initial setting.
	 */
	NEW,
	SETTINGUP,
	/*
	 * SoundManager is ready to do things.
	 */
	OK;
}
