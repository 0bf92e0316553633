package com.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MyListIteratorTest {

    @Test
    public void walksInBatches() {
        MyListIterator it = new MyListIterator(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), 3);
        List<List> batches = new ArrayList<List>();
        while (it.hasNextBatch()) {
            batches.add(it.nextBatch());
            if (batches.size() == 2) {
                assertEquals("#2/4", it.getBatchId());
            }
        }
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7, 8, 9), Arrays.asList(10)), batches);
    }

    @Test
    public void nullListHasNoBatch() {
        MyListIterator it = new MyListIterator(null, 3);
        assertFalse(it.hasNextBatch());
        assertNull(it.nextBatch());
    }
}
