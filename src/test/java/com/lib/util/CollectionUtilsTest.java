package com.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void chunksList() {
        List<List<String>> chunks = CollectionUtils.chunk(Arrays.asList("a", "b", "c", "d", "e"), 2);
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e")), chunks);
        assertTrue(CollectionUtils.chunk(Collections.<String>emptyList(), 2).isEmpty());
    }

    @Test
    public void addsExistentAndUniqueValues() {
        Collection values = CollectionUtils.addExistentValue(null, Arrays.asList("a", null, Arrays.asList("b", "a")));
        assertEquals(Arrays.asList("a", "b", "a"), values);
        assertEquals(Arrays.asList("a", "b"), CollectionUtils.addUniqueValue(null, Arrays.asList("a", Arrays.asList("a", "b"))));
    }

    @Test
    public void getsValueSet() {
        Map<String, String> map = Collections.singletonMap("k", "v");
        assertEquals(Arrays.asList("v"), Arrays.asList(CollectionUtils.getValueSet(map).toArray()));
        try {
            CollectionUtils.getValueSet("text");
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void groupsRows() {
        String[] a1 = {"a", "1"};
        String[] b2 = {"b", "2"};
        String[] a3 = {"a", "3"};
        Map<String, List<String[]>> groups = CollectionUtils.groupBy(Arrays.asList(a1, b2, a3), 0);
        assertEquals(Arrays.asList(a1, a3), groups.get("a"));
        assertEquals(Arrays.<String[]>asList(b2), groups.get("b"));
    }
}
