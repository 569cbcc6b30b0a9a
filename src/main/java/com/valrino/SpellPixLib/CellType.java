package com.valrino.SpellPixLib;

/**
 * This enumeration is used internally to assign a specific
 * style to cells.
 */
enum CellType
{
        /**
         * Only MIDCELL is not solid; solid cells are word ends or single-letter words.
         */
        MIDCELL(false)
      , FIRSTSOLCELL(true)
      , LASTSOLCELL(true)
      , CLOSED(true);

    final boolean solid;

    CellType(final boolean solid)
    {
        this.solid = solid;
    }
}
