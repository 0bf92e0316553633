package com.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class GenericTableVOTest {

    @Test
    public void addRowObjectWritesNullAsText() {
        GenericTableVO table = new GenericTableVO("t");
        assertFalse(table.hasRows());
        table.addRowObject(Arrays.<Object>asList("a", null, 1));
        assertTrue(table.hasRows());
        assertEquals(Arrays.asList("a", "null", "1"), table.getRecords().get(0));
    }
}
