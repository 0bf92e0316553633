package com.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomPropertiesTest {

    static class TestProperties extends CustomProperties {
        private String fileName;

        TestProperties(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected String getFileName() {
            return fileName;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String text) throws Exception {
        File f = new File(folder.getRoot(), "file.properties");
        FileWriter out = new FileWriter(f);
        out.write(text);
        out.close();
        return f.getPath();
    }

    @Test
    public void readsClasspathFile() {
        TestProperties props = new TestProperties("custom-test.properties");
        assertEquals("a, b ,c", props.getString("names"));
        assertEquals(Arrays.asList("a", "b", "c"), props.getList("names"));
        assertArrayEquals(new String[] {"a", "b", "c"}, props.getStringArray("names"));
        assertEquals(42, props.getInt("count"));
        assertEquals(-1, props.getInt("word"));
        assertTrue(props.getBoolean("flag"));
        assertTrue(props.exists("count"));
        assertFalse(props.exists("missing"));
        assertNull(props.getString("missing"));
    }

    @Test
    public void fallsBackToFileWithCustomSeparator() throws Exception {
        TestProperties props = new TestProperties(write("value.separator=|\nitems=x|y,z\n"));
        assertEquals(Arrays.asList("x", "y,z"), props.getList("items"));
    }

    @Test
    public void loadedInstanceSerializes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TestProperties props = new TestProperties("custom-test.properties");
        assertEquals(42, props.getInt("count"));
        new ObjectOutputStream(bytes).writeObject(props);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(42, ((TestProperties) copy).getInt("count"));
    }

    @Test(expected = UnCheckedException.class)
    public void missingFileFails() {
        new TestProperties(new File(folder.getRoot(), "none.properties").getPath()).exists("x");
    }

    @Test(expected = UnCheckedException.class)
    public void emptyFileNameFails() {
        new TestProperties("").exists("x");
    }

    @Test
    public void resetReloads() throws Exception {
        TestProperties props = new TestProperties(write("key=old\n"));
        assertEquals("old", props.getString("key"));
        write("key=new\n");
        assertEquals("old", props.getString("key"));
        props.reset();
        assertEquals("new", props.getString("key"));
    }
}
