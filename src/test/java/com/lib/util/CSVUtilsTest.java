package com.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path;

    @Before
    public void writeFile() throws Exception {
        path = new File(folder.getRoot(), "people.csv").getPath();
        CSVUtils.createFile(Arrays.asList("id,name,team", "1,Bob,red", "2,Ann,blue", "3,,red", "4,bob,red"), path);
    }

    @Test
    public void splitKeepsQuotedComma() {
        assertArrayEquals(new String[] {"a", "b,c", "d"}, CSVUtils.split("a,\"b,c\", \"d\""));
    }

    @Test
    public void readsFileHeaderStringAndColumn() throws Exception {
        assertEquals(5, CSVUtils.readFile(path).size());
        List<String[]> rows = CSVUtils.readFile(path, true);
        assertEquals(4, rows.size());
        assertArrayEquals(new String[] {"1", "Bob", "red"}, rows.get(0));
        assertArrayEquals(new String[] {"id", "name", "team"}, CSVUtils.getHeader(path));

        List<String[]> parsed = CSVUtils.readString("h1,h2\n\"a,b\",c\n", true);
        assertEquals(1, parsed.size());
        assertArrayEquals(new String[] {"a,b", "c"}, parsed.get(0));

        assertEquals(Arrays.asList("bob", "ann"), CSVUtils.readFileColumn(path, true, 1, true, true));
    }

    @Test
    public void groupsRows() {
        Map<String, List<String[]>> all = CSVUtils.readFileByGrouping(path, true, 2);
        assertEquals(3, all.get("red").size());
        assertEquals("4", all.get("red").get(2)[0]);
        assertEquals(1, all.get("blue").size());
        Map<String, List<String[]>> some = CSVUtils.readFileByGrouping(path, true, 2, Collections.singleton("blue"));
        assertEquals(Collections.singleton("blue"), some.keySet());

        List<String[]> rows = CSVUtils.readFile(path, true);
        assertEquals("3", CSVUtils.groupBy(rows, 2).get("red").get(1)[0]);
        Map<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("red", 3);
        counts.put("blue", 1);
        assertEquals(counts, CSVUtils.groupByCount(rows, 2));
    }

    @Test
    public void compareRecordPairsColumnsByHeader() {
        String[] header = {"a", "b"};
        assertFalse(CSVUtils.CompareRecord(header, new String[] {"1", "2"}, new String[] {"b", "a"}, new String[] {"2", "1"}));
        assertTrue(CSVUtils.CompareRecord(header, new String[] {"1", "2"}, header, new String[] {"1", "3"}));
        assertTrue(CSVUtils.CompareRecord(header, new String[] {"1", "2"}, new String[] {"a"}, new String[] {"1"}));
    }

    @Test
    public void writesQuotedRows() {
        List<String[]> rows = Arrays.asList(new String[] {"id", "text"}, new String[] {"1", "say \"hi\""});
        CSVUtils.createFile(path, rows);
        assertEquals("say \"hi\"", CSVUtils.readFile(path, true).get(0)[1]);
        assertEquals("\"id\",\"text\"\n\"1\",\"say \"\"hi\"\"\"\n", new String(CSVUtils.convertToByteArray(rows)));
        assertEquals("\"1\",\"say \"\"hi\"\"\"", CSVUtils.join(Arrays.asList("1", "say \"hi\"")));
    }

    @Test
    public void readsLeaveNoFileOpen() throws Exception {
        File fds = new File("/proc/self/fd");
        Assume.assumeTrue(fds.isDirectory());
        CSVUtils.getHeader(path);
        int open = fds.list().length;
        for (int i = 0; i < 20; i++) {
            CSVUtils.readFile(path);
            CSVUtils.getHeader(path);
        }
        assertEquals(open, fds.list().length);
    }

    @Test
    public void malformedFileFailsAndUpdateKeepsIt() throws Exception {
        CSVUtils.createFile(Arrays.asList("id,name", "1,Ann", "2,\"Bob\"x", "3,Cy"), path);
        assertThrows(RuntimeException.class, () -> CSVUtils.readFile(path));
        assertThrows(RuntimeException.class, () -> CSVUtils.updateCSVFile(path, "id", new String[] {"id", "name"},
                Collections.singletonList(new String[] {"1", "Annie"})));
        assertEquals(4, new String(java.nio.file.Files.readAllBytes(new File(path).toPath())).split("\n").length);
    }

    @Test(expected = UnCheckedException.class)
    public void createFileInMissingFolderFails() {
        CSVUtils.createFile(Arrays.asList("a"), new File(folder.getRoot(), "no/such.csv").getPath());
    }

    @Test
    public void updateMergesHeaderAndReplacesMatchedRow() {
        CSVUtils.updateCSVFile(path, "id", new String[] {"email", "id", "name"},
                Collections.singletonList(new String[] {"ann@example.com", "2", "Annie"}));
        List<String[]> rows = CSVUtils.readFile(path);
        assertArrayEquals(new String[] {"id", "name", "team", "email"}, rows.get(0));
        assertArrayEquals(new String[] {"1", "Bob", "red"}, rows.get(1));
        assertArrayEquals(new String[] {"2", "Annie", "", "ann@example.com"}, rows.get(2));
        assertEquals(5, rows.size());
    }

    @Test
    public void getIndexIgnoresCase() {
        assertEquals(Integer.valueOf(1), CSVUtils.getIndex(new String[] {"id", "Name"}, "name"));
        assertEquals(Integer.valueOf(-1), CSVUtils.getIndex(new String[] {"id"}, "name"));
    }

    @Test
    public void deletesFile() {
        CSVUtils.deleteFile(path);
        assertFalse(new File(path).exists());
    }
}
