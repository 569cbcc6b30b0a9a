/*
 * Checks PropStore's getters after a TOC activity has been created on freshly released storage. A
 * missing or unusable stored value gives the default, and for lastseen and difflevel the default
 * is shown to be written back to the store. The second test checks that this build picks the
 * Google Play store helper.
 */
package com.valrino.SpellPixLib;

import com.valrino.SpellPixStd.TOC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PropStore's defaults and its handling of bad stored values, and the store the app picks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    TOC toc;

    @Before
    public void start() {
        StorageManager.getInstance().release();
        toc = Robolectric.buildActivity(TOC.class).create().get();
    }

    @Test
    public void propDefaultsAreStoredAndBadValuesReplaced() {
        // Reading a missing value stores its default, so the raw prop then reads "1".
        assertEquals(1, PropStore.getLastSeen());
        assertEquals("1", PropStore.getProp("lastseen"));
        assertEquals(5, PropStore.getVolumeFactor());
        assertEquals(0, PropStore.getIntPropByKey(HelpType.HOWTOPLAY));

        // A negative volume factor falls back to 5, and an empty lastseen falls back to 1.
        PropStore.putProp("volfactor", "-3");
        assertEquals(5, PropStore.getVolumeFactor());
        PropStore.putProp("lastseen", "");
        assertEquals(1, PropStore.getLastSeen());

        assertEquals(Difficulty.EASY, PropStore.getDifficulty());
        assertEquals("E", PropStore.getProp("difflevel"));
        // The difficulty letter is read without regard to case, so "h" gives HARD. An unknown
        // letter such as "X" gives EASY and is rewritten as "E".
        PropStore.putProp("difflevel", "h");
        assertEquals(Difficulty.HARD, PropStore.getDifficulty());
        PropStore.putProp("difflevel", "X");
        assertEquals(Difficulty.EASY, PropStore.getDifficulty());
        assertEquals("E", PropStore.getProp("difflevel"));
    }

    @Test
    public void storeComesFromTheLibStoreString() {
        StoreHelper store = StoreHelper.create(toc);
        assertEquals(StoreType.GOOGLEPLAY, StoreHelper.getStore());
        assertTrue(store instanceof PlayStore);
        assertTrue(store.isSupported());
    }
}
