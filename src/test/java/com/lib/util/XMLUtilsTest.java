package com.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class XMLUtilsTest {

    private static final String ROW = "<tr><td>1</td><td class=\"c\">2</td></tr>";

    @Test
    public void fetchesTags() {
        assertEquals(Arrays.asList("<td>1</td>", "<td class=\"c\">2</td>"), XMLUtils.fetchTags(ROW, "td", true));
        assertEquals(Arrays.asList("1", "2"), XMLUtils.fetchTags(ROW, "td", false));
        assertEquals(Arrays.asList("<a><a>x</a>"), XMLUtils.fetchTags("<a><a>x</a></a>", "a", true));
    }

    @Test
    public void fetchesAttributeValue() {
        assertEquals("disp", XMLUtils.fetchTagAttributeValue("<td id=\"name\" class=\"disp\">4</td>", "class"));
        assertNull(XMLUtils.fetchTagAttributeValue("<td>4</td>", "class"));
    }

    @Test
    public void fetchesTagValues() {
        assertEquals("1", XMLUtils.fetchTagValue(ROW, "td"));
        assertEquals("<td class=\"c\">2</td>", XMLUtils.fetchTagValue(ROW, "td", "class", true));
        assertNull(XMLUtils.fetchTagValue(ROW, "td", "3", false));
        assertTrue(XMLUtils.fetchTagValueBoolean("<f>TRUE</f>", "f"));
        assertFalse(XMLUtils.fetchTagValueBoolean("<f> true </f>", "f"));
        assertFalse(XMLUtils.fetchTagValueBoolean(ROW, "f"));
    }

    @Test
    public void removesTags() {
        assertEquals("<tr></tr>", XMLUtils.removeTag(ROW, "td"));
        assertEquals("<tr><td>1</td></tr>", XMLUtils.removeTagByAttribute(ROW, "td", "class", "c"));
        assertEquals("<tr><td class=\"c\">2</td></tr>", XMLUtils.removeTagByContentPartialMatch(ROW, "td", ">1<"));
    }
}
