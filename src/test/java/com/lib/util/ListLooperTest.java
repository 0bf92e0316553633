package com.lib.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ListLooperTest {

    @Test
    public void cyclesBackToFirst() {
        ListLooper looper = new ListLooper(Arrays.asList("a", "b", "c"));
        assertEquals("a", looper.nextItem());
        assertEquals("b", looper.nextItem());
        assertEquals("c", looper.nextItem());
        assertEquals("a", looper.nextItem());
    }
}
