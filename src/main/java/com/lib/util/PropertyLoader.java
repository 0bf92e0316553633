package com.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads property files from the classpath.
 */
public class PropertyLoader {

    /**
     * Loads the classpath resource of that name. Throws IllegalArgumentException when there is no
     * such resource, so that a caller can try the name as a file path instead.
     */
    public static Properties loadProperties(String name) throws IOException {
        InputStream in = PropertyLoader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("no classpath resource: " + name);
        }
        Properties props = new Properties();
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }
}
