/*
 * Keys for the sound effects that SoundManager registers, loads and plays.
 */
package com.valrino.SpellPixLib;

/**
 * Sound Id's.
 *
 */
enum SoundId {
	COMPLETEDPATH,
	ERASEDPATH,
	GAMELOADED,
	WIN_TINKLE,
	WRONGWORD,
	NOTLEGAL
}
