/*
 * Per-sound load state; SoundManager moves it through loading, loaded or error.
 */
package com.valrino.SpellPixLib;

enum LoadStatus {
	UNKNOWN,
	LOADING,
	LOADED,
	ERROR
}
