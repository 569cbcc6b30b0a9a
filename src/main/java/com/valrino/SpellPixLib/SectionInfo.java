/*
 * Immutable description of one list section: its title, the puzzle numbers it covers and its
 * index.
 */
package com.valrino.SpellPixLib;

/**
 * A titled range of puzzles in the list; firstPuzzle and lastPuzzle are inclusive.
 */
public class SectionInfo
{
    final String title;
    final int firstPuzzle;
    final int lastPuzzle;
    final int index;

    public SectionInfo(String title, int firstPuzzle, int lastPuzzle, int index)
    {
        this.title = title;
        this.firstPuzzle = firstPuzzle;
        this.lastPuzzle = lastPuzzle;
        this.index = index;
    }
}
