/*
 * Checks ConfigTree parsing of bracketed groups and their lines, and of space-separated
 * parameters. Text is turned into a reader through the parse helper.
 */
package com.valrino.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Runs in Robolectric because the parser logs through AppLogger, which writes to logcat when the
 * Android classes are present.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTreeTest {

    static ConfigTree parse(String text, String groupName) {
        // getBytes and InputStreamReader both use the platform's default charset, so they agree
        // with each other.
        return ConfigTree.parse(new InputStreamReader(new ByteArrayInputStream(text.getBytes())), groupName);
    }

    @Test
    public void groupsLinesCommentsAndEnd() {
        // Lines before the first group are dropped, as are "#" comments and blank lines, and the
        // remaining lines are trimmed. "[end]" stops parsing, so "late" never becomes a group.
        ConfigTree top = parse("ignored\n[colors]\n# a comment\nFF0000FF\n\n  FF00FF00  \n[paths]\nCAT x 0 0,0 0,1 0,2\n[end]\n[late]\nx\n", null);
        assertEquals(Arrays.asList("FF0000FF", "FF00FF00"), top.getChild("colors").getLines());
        assertEquals(Arrays.asList("CAT x 0 0,0 0,1 0,2"), top.getChild("paths").getLines());
        assertNull(top.getChild("late"));
        assertNull(top.getChild("missing"));
        // getOrCreateChild gives an empty group where getChild gives null.
        assertEquals(0, top.getOrCreateChild("legalwords").getLines().size());
    }

    @Test
    public void paramsSplitAtTheFirstSpace() {
        // Each line splits at its first space. A repeated key keeps its last value, so curmode is
        // VIEW, and a key with nothing after it maps to the string "NULL".
        Map params = parse("[playstate]\ncurmode PLAY\nsize 10 20\nflag\ncurmode VIEW\n", "").getChild("playstate").getParams();
        assertEquals("VIEW", params.get("curmode"));
        assertEquals("10 20", params.get("size"));
        assertEquals("NULL", params.get("flag"));
    }
}
