/*
 * Reads, groups, compares and writes comma-separated data held as String[] rows. Reading goes
 * through two parsers: opencsv for split, readString and getHeader, and Apache Commons CSV's
 * default format for readFile, which the column, grouping and update methods build on. Writing
 * runs the other way: join turns a row into a line with every field double-quoted, and the
 * createFile overloads write those lines with "\n" endings. updateCSVFile uses both paths, merging
 * rows into a file by an id column and rewriting it. Most methods are static synchronized, so
 * calls to them serialize on the class lock.
 */
package com.lib.util;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.log4j.Logger;

/*
 * This is the utility for reading, writing, updating and manfulating the csv file. 
 * Comma Seperated values
 * */
public class CSVUtils {

    private static Logger logger = Logger.getLogger(CSVUtils.class.getName());

    /**
     * Parses one record with comma separator, double-quote quoting and backslash escape, strict
     * quotes off and leading whitespace ignored. Any exception is swallowed and null returned, so
     * callers must null-check.
     */
    public synchronized static String[] split(String record){
        try {
            CSVParser parser = new CSVParser(',', '"', '\\' , false, true);
            return parser.parseLineMulti(record);
        }catch(Exception e){
        }
        return null;
    }

    /**
     * Reads every record, header row included, via readFile(File, boolean).
     */
    public synchronized static List<String[]> readFile(String fileNameWithFullPath) {
        return readFile(new File(fileNameWithFullPath), false);
    }

    public synchronized static List<String[]> readFile(String fileNameWithFullPath, boolean skipFirstRecord) {
        return readFile(new File(fileNameWithFullPath), skipFirstRecord);
    }

    /**
     * Groups rows by the value in column index, keeping each group's rows in input order; e.g.
     * rows [a,1],[b,2],[a,3] with index 0 give {a=[[a,1],[a,3]], b=[[b,2]]}. A row shorter than
     * index+1 throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String,List<String[]>> groupBy(List<String[]> rows, int index){
        Map<String,List<String[]>> result = new HashMap<String,List<String[]>>();
        for(String[] cols: rows) {
            String key = cols[index];
            List<String[]> innerList = result.get(key);
            if (innerList == null) {
                innerList = new ArrayList<String[]>();
                result.put(key, innerList);
            }
            innerList.add(cols);
        }
        return result;
    }

    /**
     * Counts rows per value of column index; the rows from the groupBy example give {a=2, b=1}.
     */
    public static Map<String,Integer> groupByCount(List<String[]> rows, int index){
        Map<String,Integer> result = new HashMap<String,Integer>();
        for(String[] cols: rows) {
            String key = cols[index];
            Integer cnt = result.get(key);
            if (cnt == null) {
                cnt = 0;
            }
            cnt++;
            result.put(key, cnt);
        }
        return result;
    }

    /**
     * Returns true when the records differ and false when they match. Columns are matched by
     * header name, not position, so header1 [id,name] with [1,x] equals header2 [name,id] with
     * [x,1]. Differing header counts are reported as a difference without looking at values.
     */
    public synchronized static  Boolean CompareRecord(String[] header1, String[] record1, String[] header2, String[] record2) {

        if(header1.length != header2.length){
            logger.info("Comparing===lenght mismatch" + header1.length + "== " + header2.length);
            return true;
        }
        // With duplicate header names the later column overwrites the earlier one in these maps,
        // so only the last value under that name is compared.
        Map<String,String> map1DataByHeader = new HashMap<String,String>();
        Map<String,String> map2DataByHeader = new HashMap<String,String>();

        for(int i=0; i<header1.length; i++){
            map1DataByHeader.put(header1[i], record1[i]);
            map2DataByHeader.put(header2[i], record2[i]);
        }
        for( String key : map1DataByHeader.keySet()){
            if(!map2DataByHeader.containsKey(key)){
                logger.info("Header value mismatch:" + key + " Not found.");
                return true;
            }else{
                if(!map1DataByHeader.get(key).equals(map2DataByHeader.get(key))){
                    logger.info("Value mismatch- Header:" + key + " value1:" + map1DataByHeader.get(key) + "==value2:" +map2DataByHeader.get(key));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first record parsed by opencsv, or null for an empty file; try-with-resources
     * closes the reader.
     */
    public synchronized static String[] getHeader(String fileNameWithFullPath) throws IOException {
        try (CSVReader csvr = new CSVReader(new FileReader(fileNameWithFullPath))) {
            return csvr.readNext();
        }
    }

    /**
     * Collects one column's values, skipping cells that StringUtils.isEmpty rejects. Lowercasing
     * happens before the uniqueness check, so with both flags set "A" and "a" collapse to "a".
     * Uniqueness uses List.contains, which keeps first-seen order but scans the whole result for
     * every row.
     */
    public synchronized static List<String> readFileColumn(String fileNameWithFullPath, boolean skipFirstRecord, int columnIndex, boolean findUniqueData, boolean toLowercase) {
        List<String[]> rows = readFile(new File(fileNameWithFullPath), skipFirstRecord);
        List<String> result = new ArrayList<String>();
        for(String[] cols: rows) {
            String data = cols[columnIndex];
            if (StringUtils.isEmpty(data)) {
                continue;
            }
            if(toLowercase) {
                data = data.toLowerCase();
            }
            if (findUniqueData) {
                if (!result.contains(data)) {
                    result.add(data);
                }
            } else {
                result.add(data);
            }
        }
        return result;
    }



    /**
     * Same grouping as groupBy, applied to a file read through readFile.
     */
    public synchronized static Map<String,List<String[]>> readFileByGrouping(String fileNameWithFullPath, boolean skipFirstRecord, int groupColumnIndex) {
        List<String[]> rows = readFile(new File(fileNameWithFullPath), skipFirstRecord);
        Map<String,List<String[]>> result = new HashMap<String,List<String[]>>();
        for(String[] cols: rows) {
            String data = cols[groupColumnIndex];
            List<String[]> innerList = result.get(data);
            if (innerList == null) {
                innerList = new ArrayList<String[]>();
                result.put(data, innerList);
            }
            innerList.add(cols);
        }
        return result;
    }

    /**
     * Keeps only rows whose group value is in dataToSearch; searched values that never occur in
     * the file get no map entry.
     */
    public synchronized static Map<String,List<String[]>> readFileByGrouping(String fileNameWithFullPath, boolean skipFirstRecord, int groupColumnIndex, Set<String> dataToSearch) {
        List<String[]> rows = readFile(new File(fileNameWithFullPath), skipFirstRecord);
        Map<String,List<String[]>> result = new HashMap<String,List<String[]>>();
        for(String[] cols: rows) {
            String data = cols[groupColumnIndex];
            if(dataToSearch.contains(data)) {
                List<String[]> innerList = result.get(data);
                if (innerList == null) {
                    innerList = new ArrayList<String[]>();
                    result.put(data, innerList);
                }
                innerList.add(cols);
            }
        }
        return result;
    }

    /**
     * Parses in-memory CSV text with opencsv; any failure is logged and rethrown wrapped in a
     * RuntimeException.
     */
    public synchronized static List<String[]> readString(String data, boolean skipFirstRecord) {
        List<String[]> rows = new ArrayList<String[]>();
        try {

            CSVReader csvr = new CSVReader(new StringReader(data));

            String[] cols = null;
            boolean first = true;
            while ((cols = csvr.readNext()) != null) {
                if(skipFirstRecord && first) {
                    first = false;
                    continue;
                }
                rows.add(cols);
            }
        } catch(Exception e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
        logger.info("total records read is " + rows.size()  + " (excluding header row)");
        return rows;
    }

    /**
     * Core reader behind the path-based overloads, using Commons CSV's default format. Each record
     * becomes a String[] sized to that record, so rows may differ in length. A missing file or a
     * parse error is logged and rethrown as RuntimeException.
     */
    public synchronized static List<String[]> readFile(File inputFile, boolean skipFirstRecord) {

        String fileName = inputFile.getName();
        logger.info("reading file... '" + fileName + "'");

        List<String[]> rows = new ArrayList<String[]>();
        try (Reader in = new FileReader(inputFile)) {

            boolean first = true;
            for (CSVRecord record : CSVFormat.DEFAULT.parse(in)) {

                if (skipFirstRecord && first) {
                    first = false;
                    continue;
                }

                String[] cols = new String[record.size()];
                int i = 0;
                for (String field: record) {
                    cols[i++] = field;
                }
                rows.add(cols);
            }
        } catch(Exception e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
        logger.info("total records read from '" + fileName + "' is " + rows.size()  + " (excluding header row)");
        return rows;
    }

    /**
     * Uses a backslash as separator if the path contains any, else a slash, and returns the text
     * after the last one; "C:\dir\a.csv" and "/tmp/a.csv" both give "a.csv", and a bare name comes
     * back as is.
     */
    private static synchronized String extractFileName(String fileNameWithFullPath) {
        String separator = "/";
        if(fileNameWithFullPath.contains("\\")) {
            separator = "\\";
        }
        int i = fileNameWithFullPath.lastIndexOf(separator);
        if(i != -1) {
            return fileNameWithFullPath.substring(i + 1);
        }
        return fileNameWithFullPath;
    }

    /**
     * Returns the text before the last separator; "/tmp/a.csv" gives "/tmp", while a path with no
     * separator comes back whole.
     */
    private static synchronized String extractFilePath(String fileNameWithFullPath) {
        String separator = "/";
        if(fileNameWithFullPath.contains("\\")) {
            separator = "\\";
        }
        int i = fileNameWithFullPath.lastIndexOf(separator);
        if(i != -1) {
            return fileNameWithFullPath.substring(0, i);
        }
        return fileNameWithFullPath;
    }

    /**
     * Rows are written in the Set's iteration order, so the header is first only when that order
     * puts it there.
     */
    public synchronized static void createFile(String fileNameWithFullPath, Set<String[]> rowsWithHeader) {
        List<String> rowsModified = new ArrayList<String>();
        for(String[] cols: rowsWithHeader) {
            rowsModified.add(join(cols));
        }
        createFile(rowsModified, fileNameWithFullPath);
    }

    /**
     * Builds in memory the same bytes createFile would write: each row joined, ended with "\n" and
     * encoded in the platform default charset.
     */
    public synchronized static byte[] convertToByteArray(List<String[]> rowsWithHeader) {
        List<String> rowsModified = new ArrayList<String>();
        for(String[] cols: rowsWithHeader) {
            rowsModified.add(join(cols));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        for(String row: rowsModified) {
            byte buffer[] = (row + "\n").getBytes();
            out.write(buffer, 0, buffer.length);
        }
        return out.toByteArray();
    }

    /**
     * File.delete returns false rather than throwing when the file is absent, so this only logs
     * the outcome.
     */
    public synchronized static void deleteFile(String fileNameWithFullPath) {
        File f = new File(fileNameWithFullPath);
        boolean deleted = f.delete();
        logger.info(fileNameWithFullPath + " deleted? " +  deleted);
    }

    public synchronized static void createFile(String fileNameWithFullPath, List<String[]> rowsWithHeader) {
        List<String> rowsModified = new ArrayList<String>();
        for(String[] cols: rowsWithHeader) {
            rowsModified.add(join(cols));
        }
        createFile(rowsModified, fileNameWithFullPath);
    }

    /**
     * Writes pre-joined lines, each followed by "\n" in the platform default charset;
     * FileOutputStream truncates an existing file. A write failure is logged and rethrown as
     * UnCheckedException carrying only the message. Closing in finally also flushes the buffer,
     * and errors from close are ignored.
     */
    public synchronized static void createFile(List<String> rowsWithHeader, String fileNameWithFullPath) {

        String fileName = extractFileName(fileNameWithFullPath);
        logger.info("creating file... '" + fileName + "'");

        File f = new File(fileNameWithFullPath);
        OutputStream out = null;
        try {

            out = new BufferedOutputStream(new FileOutputStream(f));
            for(String row : rowsWithHeader) {
                byte buffer[] = (row + "\n").getBytes();
                out.write(buffer, 0, buffer.length);
            }
            System.gc();
        }catch(Exception e) {
            e.printStackTrace();
            logger.error("exception: " + e);
            throw new UnCheckedException(e.getMessage());
        }finally {
            if(out != null) {
                try {
                    out.close();
                }catch(Exception ex) {}
            }
        }

        String path = extractFilePath(fileNameWithFullPath);
        logger.info("file '" + fileName + " ' created with " + rowsWithHeader.size() + " records (including header row) in " + path);
    }

    /**
     * Same as the List overload, writing lines in the Set's iteration order.
     */
    public synchronized static void createFile(Set<String> rowsWithHeader, String fileNameWithFullPath) {

        String fileName = extractFileName(fileNameWithFullPath);
        logger.info("creating file... '" + fileName + "'");

        File f = new File(fileNameWithFullPath);
        OutputStream out = null;
        try {

            out = new BufferedOutputStream(new FileOutputStream(f));
            for(String row : rowsWithHeader) {
                byte buffer[] = (row + "\n").getBytes();
                out.write(buffer, 0, buffer.length);
            }
            System.gc();
        }catch(Exception e) {
            e.printStackTrace();
            logger.error("exception: " + e);
            throw new UnCheckedException(e.getMessage());
        }finally {
            if(out != null) {
                try {
                    out.close();
                }catch(Exception ex) {}
            }
        }

        String path = extractFilePath(fileNameWithFullPath);
        logger.info("file '" + fileName + " ' created with " + rowsWithHeader.size() + " records (including header row) in " + path);
    }

    /**
     * Quotes every field and doubles embedded quotes, so [a, b"c] becomes "a","b""c". A null or
     * empty list gives an empty string.
     */
    public synchronized static String join(List<String> cols) {
        if (cols ==  null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (String col : cols) {
            buf.append(",");
            buf.append("\"").append(StringUtils.removeNull(col).replaceAll("\"", "\"\"")).append("\"");
        }
        // Each field was prefixed with a comma, so dropping the first character removes the
        // leading one.
        if (buf.length() > 0) {
            buf.deleteCharAt(0);
        }
        return buf.toString();
    }

    public synchronized static String join(String[] cols) {
        if (cols ==  null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (String col : cols) {
            buf.append(",");
            String data = StringUtils.removeNull(col);
            data = data.replaceAll("\"", "\"\"");

            buf.append("\"").append(data).append("\"");
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(0);
        }
        return buf.toString();
    }

    /**
     * Merges targetData into the file by matching an id column. The file's first row is taken as
     * its header, so the file must hold at least one row. A file row whose id matches a target row
     * is replaced by that row reshaped to the merged header, other rows are kept unchanged, and
     * the file is deleted and written again.
     */
    public synchronized static void updateCSVFile(String fileNameWithFullPath, String uniqueIdColumnName,String[] targetHeader ,List<String[]> targetData) {
        // Null or empty input leaves the file untouched.
        if(targetData == null || targetData.size() == 0){
            return;
        }

        List<String[]> recordsWithHeader = readFile(fileNameWithFullPath);

        int fileRecordsCount = recordsWithHeader.size();

        logger.info("File Update started=========" + fileNameWithFullPath);
        String[] targetHeaderWithSeq = getTargetHeaderWithSequence(recordsWithHeader.get(0), targetHeader);
        // The id column is found case-insensitively in the existing header; since the merged
        // header starts with that header, the same index addresses the id in reshaped target rows.
        Integer uniqueFieldIndex =  getIndex(recordsWithHeader.get(0),uniqueIdColumnName);

        logger.info("uniqueFieldIndex=========" + uniqueFieldIndex);
        // Example: header [id,name] and targetHeader [id,email] merge to [id,name,email]; target
        // row [2,e] reshapes to [2,null,e] under key "2", so that row's name column holds null
        // when joined.
        Map<String, String[]> targetDataWithSeq = getTargetDataWithSequence(targetData, targetHeader, targetHeaderWithSeq, uniqueFieldIndex);

        logger.info("targetDataWithSeq=========" + targetDataWithSeq.keySet().size());
        List<String> rowsModified = new ArrayList<String>();

        int index = 0;
        for(String[] cols: recordsWithHeader) {
            // Row 0 is the old header and is always replaced by the merged one.
            if(index == 0){
                rowsModified.add(join(targetHeaderWithSeq));
            }else if(targetDataWithSeq.containsKey(cols[uniqueFieldIndex])){
                rowsModified.add(join(targetDataWithSeq.get(cols[uniqueFieldIndex])));
            }else{
                rowsModified.add(join(cols));
            }
            index++;
        }

        File file = new File(fileNameWithFullPath);
        file.delete();

        logger.info("Deleted exsting data=========");
        createFile(rowsModified, fileNameWithFullPath);
        logger.info("File Update success=========");
    }

    /**
     * Case-insensitive search returning the first matching position, or -1 when the name is
     * absent.
     */
    public static Integer getIndex(String[] header, String fieldName){
        for(int i=0; i <header.length; i++){
            if(header[i].equalsIgnoreCase(fieldName)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns header1 followed by header2's names not found in header1, each in its own order.
     * removeAll matches exactly and case-sensitively, and it drops every copy of a shared name.
     */
    private static String[] getTargetHeaderWithSequence(String[] header1, String[] header2){

        List<String> header1List = new ArrayList<String>(Arrays.asList(header1));
        List<String> header2List = new ArrayList<String>(Arrays.asList(header2));

        logger.info("header1List===" + header1List.size());
        logger.info("header2List===" + header2List.size());
        header2List.removeAll(header1List);
        logger.info("header2List=After comparison==" + header2List.size());
        header1List.addAll(header2List);
        logger.info("header1List=After Adding==" + header1List.size());
        return header1List.toArray(new String[header1List.size()]);
    }

    /**
     * Lays each input row out in targetHeader order, keyed by its value at uniqueFieldIndex. Cells
     * are matched to names by position in originalHeader, so a row longer than that header throws
     * ArrayIndexOutOfBoundsException, and names the row lacks come out null. When two rows share
     * an id, the later one wins.
     */
    private static Map<String, String[]> getTargetDataWithSequence(List<String[]> dataList, String[] originalHeader, String[] targetHeader, Integer uniqueFieldIndex) {
        Map<String, String[]> uniqueIdToDataMap = new HashMap<String, String[]>();
        for(String[] row : dataList){
            Map<String,String> dataMap = new HashMap<String,String>();
            int index = 0;
            for(String cell : row){
                dataMap.put(originalHeader[index], cell);
                index++;
            }

            List<String> targetDataRow = new ArrayList<String>();
            for (String cell : targetHeader) {
                targetDataRow.add(dataMap.get(cell));
            }
            String[] dataArr = targetDataRow.toArray(new String[targetDataRow.size()]);
            uniqueIdToDataMap.put(dataArr[uniqueFieldIndex], dataArr);
        }
        return uniqueIdToDataMap;
    }
    /**
     * Reads one CSV file from a fixed local folder and prints the row count and each row.
     */
    public static void main(String[] args) throws Exception {
        String folder = "C:\\Users\\sampleuser\\Downloads\\";

        List<String[]> rows = readFile(folder + "RC US 250-999 List B.csv", false);
        System.out.println(rows.size());

        for(String[] cols : rows) {
            System.out.println(cols);
        }
    }
}
