/*
 * Checks the multi-value rules of PropertiesVector and its base class HashVector. Values set for a
 * key accumulate in order, duplicates included, and the enforceSingle flag replaces them. size and
 * containsValue count stored values rather than keys.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertiesVectorTest {

    @Test
    public void addReplaceFirstAllDefault() {
        PropertiesVector p = new PropertiesVector();
        p.setProperty("target", "T1");
        p.setProperty("target", "T2");
        // Duplicates are kept: setting T1 a second time adds a third entry instead of being
        // ignored.
        p.setProperty("target", "T1");
        assertEquals("T1", p.getProperty("target"));
        assertArrayEquals(new String[] { "T1", "T2", "T1" }, p.getAllProperties("target"));
        p.setProperty("target", "ZP", true);
        assertArrayEquals(new String[] { "ZP" }, p.getAllProperties("target"));
        p.setProperty("bpk", "a");
        // enforceSingle drops the earlier value a, so only b remains.
        p.setProperty("bpk", "b", true);
        assertArrayEquals(new String[] { "b" }, p.getAllProperties("bpk"));
        assertNull(p.getProperty("none"));
        assertEquals("x", p.getProperty("none", "x"));
        assertEquals("ZP", p.getProperty("target", "x"));
        // An unknown key gives an empty array, not null.
        assertEquals(0, p.getAllProperties("none").length);
    }

    @Test
    public void containsValueAndSizeWalkValues() {
        HashVector h = new HashVector();
        h.put("one", "a");
        h.put("many", "b");
        h.put("many", "c");
        h.put("many", "d");
        assertTrue(h.containsValue("a"));
        assertTrue(h.containsValue("c"));
        // containsValue looks only at values, so a key string such as one is not found.
        assertFalse(h.containsValue("one"));
        assertFalse(h.containsValue("e"));
        // size counts stored values, 1 for one plus 3 for many, rather than the 2 keys.
        assertEquals(4, h.size());
    }
}
