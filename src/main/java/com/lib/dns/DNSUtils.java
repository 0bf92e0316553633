/*
 * Looks up DNS records for a domain through an HTTP JSON service rooted at STAT_DNS_ROOT. Each
 * lookup requests <root><domain>/mx, /txt or /a and reads the rdata field of each element of the
 * response's answer array. MX answers are split into priority and host, sorted, and returned as
 * host names; TXT answers are returned raw; the A lookup keeps only the first address. The
 * validate methods run a fresh lookup on every call, then look for any returned string as a
 * substring of an email header value.
 */
package com.lib.dns;

import com.lib.util.StringUtils;
import com.lib.util.html.HttpCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class DNSUtils {

    /**
     * The service's root, taken from the system property statdns.root when it is set.
     */
    private static final String STAT_DNS_ROOT = System.getProperty("statdns.root", "http://api.statdns.com/");

    /**
     * Pairs an MX host with its preference value so records can be sorted; natural order is
     * ascending priority, then host name.
     */
    public static class MXWrapper implements Comparable<MXWrapper>{
        private int priority;
        private String mx;
        public MXWrapper(int priority, String mx) {
            super();
            this.priority = priority;
            this.mx = mx;
        }

        @Override
        public int compareTo(MXWrapper that) {
            if (this.priority < that.priority) {
                return -1;
            }
            if (this.priority > that.priority) {
                return 1;
            }
            // Equal priorities fall back to String.compareTo on the host, so the order is
            // deterministic; e.g. (20,b), (10,z), (10,a) sorts to a, z, b.
            return this.mx.compareTo(that.mx);
        }
        public int getPriority() {
            return priority;
        }
        public void setPriority(int priority) {
            this.priority = priority;
        }
        public String getMx() {
            return mx;
        }
        public void setMx(String mx) {
            this.mx = mx;
        }

    }

    static Logger log = Logger.getRootLogger();

    /**
     * Returns MX host names ordered by preference, or an empty list when the response has no
     * answer array.
     */
    public static List<String> findMXRecords(String domain) {
        List<String> mxList = new ArrayList<String>();
        HttpCall http = new HttpCall(true);
        String url = STAT_DNS_ROOT  + domain + "/mx";

        String json = http.call(url, null, false);
        JSONObject obj = (JSONObject) JSONValue.parse(json);
        JSONArray arr = (JSONArray) obj.get("answer");
        if (arr == null) {
            return mxList;
        }

        List<MXWrapper> mxWrapperList = new ArrayList<MXWrapper>();

        for (int i=0; i<arr.size(); i++) {
            JSONObject innerObj = (JSONObject) arr.get(i);
            String line = (String)innerObj.get("rdata");
            // Each rdata is expected as "<priority> <host>"; e.g. "10 mail.example.org." gives
            // priority 10 and host "mail.example.org" once the trailing root dot is stripped. A
            // non-numeric first token throws NumberFormatException.
            String elements[] = line.split(" ");
            int priority = Integer.valueOf(elements[0]);
            String mx = elements[1];
            if (mx.endsWith(".")) {
                mx = mx.substring(0, mx.length()-1);
            }

            mxWrapperList.add(new MXWrapper(priority, mx));
        }

        Collections.sort(mxWrapperList);
        for (MXWrapper wrapper : mxWrapperList) {
            mxList.add(wrapper.getMx());
        }

        log.info("domain: " + domain + ", mxEntries: " + mxList);

        return mxList;
    }

    /**
     * Returns each TXT rdata string unchanged, in response order; an absent answer array yields an
     * empty list.
     */
    public static List<String> findTXTRecords(String domain) {
        List<String> txtList = new ArrayList<String>();
        HttpCall http = new HttpCall(true);
        String url = STAT_DNS_ROOT  + domain + "/txt";

        String json = http.call(url, null, false);
        JSONObject obj = (JSONObject) JSONValue.parse(json);
        JSONArray arr = (JSONArray) obj.get("answer");
        if (arr == null) {
            return txtList;
        }

        for (int i=0; i<arr.size(); i++) {
            JSONObject innerObj = (JSONObject) arr.get(i);
            String line = (String)innerObj.get("rdata");

            txtList.add(line);
        }
        log.info("domain: " + domain + ", txtEntries: " + StringUtils.getCommaSeparatedString(txtList));

        return txtList;
    }

    /**
     * Returns the rdata of the first A answer, or null when the answer array is missing or empty;
     * further addresses are ignored.
     */
    public static String findIP(String domain) {
        HttpCall http = new HttpCall(true);
        String url = STAT_DNS_ROOT  + domain + "/a";

        String json = http.call(url, null, false);
        JSONObject obj = (JSONObject) JSONValue.parse(json);
        JSONArray arr = (JSONArray) obj.get("answer");
        String ip = null;
        if (arr != null && arr.size() > 0) {
            JSONObject innerObj = (JSONObject) arr.get(0);
            ip = (String) innerObj.get("rdata");
        }
        log.info("domain: " + domain + ", ip: " + ip);
        return ip;
    }

    /**
     * True when some value of emailHeaderMap contains the entry.
     */
    private static boolean headerContains(Map<String, String> emailHeaderMap, String entry) {
        // Plain substring match against header values only; keys are not checked, and an empty map
        // gives false.
        for (String value : emailHeaderMap.values()) {
            if (value.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some value of emailHeaderMap contains one of the domain's MX hosts.
     */
    public static boolean validateMXEntries(String domain, Map<String, String> emailHeaderMap) {
        // MX hosts are tried in preference order, stopping at the first one found inside a header
        // value; a domain with no MX records gives false.
        List<String> entries = findMXRecords(domain);
        for (String s: entries) {
            if (headerContains(emailHeaderMap, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some value of emailHeaderMap contains one of the domain's TXT entries.
     */
    public static boolean validateTXTEntries(String domain, Map<String, String> emailHeaderMap) {
        // Same scan as validateMXEntries but over raw TXT strings, which must appear verbatim
        // inside some header value.
        List<String> entries = findTXTRecords(domain);
        for (String s: entries) {
            if (headerContains(emailHeaderMap, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a TXT and an MX lookup for a sample domain; results show up only in the log.
     */
    public static void main(String[] args) {

        DNSUtils.findTXTRecords("sample-domain.example");
        DNSUtils.findMXRecords("sample-domain.example");
    }
}
