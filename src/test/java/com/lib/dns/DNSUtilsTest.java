package com.lib.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import statdns.StatDnsServer;

public class DNSUtilsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static HttpServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        File zone = new File(folder.getRoot(), "zone.txt");
        FileWriter out = new FileWriter(zone);
        out.write("test.example MX 20 b.test.example.\n"
                + "test.example MX 10 z.test.example.\n"
                + "test.example MX 20 a.test.example\n"
                + "test.example TXT \"v=spf1 -all\"\n"
                + "test.example A 192.0.2.1\n"
                + "test.example A 192.0.2.2\n");
        out.close();
        server = StatDnsServer.start(0, zone.getPath());
        System.setProperty("statdns.root", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    @Test
    public void findsRecords() {
        assertEquals(Arrays.asList("z.test.example", "a.test.example", "b.test.example"), DNSUtils.findMXRecords("test.example"));
        assertEquals(Arrays.asList("\"v=spf1 -all\""), DNSUtils.findTXTRecords("test.example"));
        assertEquals("192.0.2.1", DNSUtils.findIP("test.example"));
    }

    @Test
    public void domainWithoutRecords() {
        assertTrue(DNSUtils.findMXRecords("none.example").isEmpty());
        assertTrue(DNSUtils.findTXTRecords("none.example").isEmpty());
        assertNull(DNSUtils.findIP("none.example"));
    }

    @Test
    public void validatesEntriesAgainstHeaders() {
        Map<String, String> matching = Collections.singletonMap("Received", "from a.test.example; spf=\"v=spf1 -all\"");
        Map<String, String> other = Collections.singletonMap("Received", "from mail.other.example");
        assertTrue(DNSUtils.validateMXEntries("test.example", matching));
        assertFalse(DNSUtils.validateMXEntries("test.example", other));
        assertTrue(DNSUtils.validateTXTEntries("test.example", matching));
        assertFalse(DNSUtils.validateTXTEntries("test.example", other));
    }
}
