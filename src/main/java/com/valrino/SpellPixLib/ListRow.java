/*
 * Immutable value for one row of the puzzle list: its RowType and the row, puzzle and section
 * indexes used to find what it shows.
 */
package com.valrino.SpellPixLib;

/**
 * One row of the puzzle list: a puzzle or a section header.
 */
class ListRow
{
    final RowType type;
    final int rowIndex;
    final int puzzleNumber;
    final int sectionIndex;

    ListRow(RowType type, int rowIndex, int puzzleNumber, int sectionIndex)
    {
        this.type = type;
        this.rowIndex = rowIndex;
        this.puzzleNumber = puzzleNumber;
        this.sectionIndex = sectionIndex;
    }

    /**
     * Only SECTIONROW counts as a section, and only SELECTROW as clickable; a row of any other
     * type is neither.
     */
    boolean isSection()
    {
        return type == RowType.SECTIONROW;
    }

    /**
     * Puzzle rows open a puzzle; section headers take no taps.
     */
    boolean isClickable()
    {
        return type == RowType.SELECTROW;
    }
}
