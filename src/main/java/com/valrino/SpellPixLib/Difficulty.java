package com.valrino.SpellPixLib;

/** Difficulty level */
enum Difficulty {
	/**
	 * PropStore saves only the initial, so each name needs a distinct first letter.
	 */
	EASY, 
	HARD };
