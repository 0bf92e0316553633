/*
 * Holds one table as a title, a header row, a footer row and a list of data rows, each row a list
 * of strings. Both constructors start every list empty, so addRow and size work before any setter
 * is called. Getters hand back the live lists, so a caller's changes show up in this object.
 */
package com.lib.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericTableVO implements Serializable {
		
		private String tableHeader;
		private List<String> recordHeader;
		private List<String> recordFooter;
		private List<List<String>> records;


		public GenericTableVO() {
			recordHeader = new ArrayList<String>();
			recordFooter = new ArrayList<String>();
			records = new ArrayList<List<String>>(); 
		}
		
		public GenericTableVO(String tableHeader) {
			this();
			this.tableHeader = tableHeader;
		}
		
		public void addRow(List<String> columns) {
			records.add(columns);
		}
		/**
		 * Each cell goes through String.valueOf, so a null cell is stored as the text "null".
		 */
		public void addRowObject(List<Object> columns) {
			List<String> columnsStr = new ArrayList<String>();
			for (Object col : columns) {
				columnsStr.add(String.valueOf(col));
			}
			records.add(columnsStr);
		}
		
		public List<String> getRecordHeader() {
			return recordHeader;
		}

		public String getTableHeader() {
			return tableHeader;
		}

		public void setTableHeader(String tableHeader) {
			this.tableHeader = tableHeader;
		}

		public void setRecordHeader(List<String> recordHeader) {
			this.recordHeader = recordHeader;
		}

		public void setRecordFooter(List<String> recordFooter) {
			this.recordFooter = recordFooter;
		}

		public List<String> getRecordFooter() {
			return recordFooter;
		}

		public List<List<String>> getRecords() {
			return records;
		}

		public int size() {
			return records.size();
		}
		public boolean hasRows() {
			if (size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		/**
		 * Passing null here makes later size, hasRows and addRow calls throw NullPointerException.
		 */
		public void setRecords(List<List<String>> records) {
			this.records = records;
		}	
		
}
