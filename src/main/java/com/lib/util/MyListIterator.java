/*
 * Splits a list into consecutive batches of at most size items. hasNextBatch checks whether items
 * remain after lastProcessedIndex, and nextBatch copies the next items and advances that index and
 * the batch counter. Call hasNextBatch before each nextBatch, since nextBatch always reads at
 * least one item.
 */
package com.lib.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MyListIterator {
    private List list;
    private int  size;
    private int  lastProcessedIndex;
    
    private int  currentBatchNumber;
    private int  totalBatches;
    
    private static Logger logger = Logger.getLogger(MyListIterator.class.getName()); 
    
    
    public MyListIterator(List list, int size) {
    	this.list = list;
    	this.size = size;
    	lastProcessedIndex = -1;
        currentBatchNumber=0;

        // get the number of total runs
        if (list != null) {
            // This is a ceiling division: 10 items with size 3 give 3 full batches plus 1 for the
            // remainder, so 4.
            totalBatches = list.size() / size;
            if (list.size() % size >0) {
                totalBatches++;
            }
        }
    }
    
    
    public boolean hasNextBatch() {
    	if (list == null) {
    		return false;
    	} else if (lastProcessedIndex+1 < this.list.size()) {
    		return true;    		
    	} else {
    		return false;
    	}
    }
    
    public List nextBatch() {
    	if (list == null) {
    		return null;
    	}
    	List batch = new ArrayList<String>();
    	// Starting at 1 stops the loop after size items; with size 3, added reaches 4 after the
    	// third add. The loop also stops at the end of the list, so the last batch may be shorter.
    	int added=1;    	
        int index = lastProcessedIndex+1;
    	do {
    		
    		batch.add(list.get(index++));
    		lastProcessedIndex++;
    		added++;
    	} while ((added <= size) && (lastProcessedIndex+1 != list.size())) ; 
        currentBatchNumber++;
    	return batch;
    }
    
    public int getBatchNumber() {
        return currentBatchNumber;
    }
    public int getTotalBatches() {
        return totalBatches;
    }
    
    
    /**
     * After the second of four batches this gives "#2/4".
     */
    public String getBatchId() {
        return "#"+currentBatchNumber+"/"+totalBatches;
    }
    
    public static void main(String[] args) {
    	List<String> items = new ArrayList<String>();
    	items.add("1");
    	items.add("2");
    	items.add("3");
    	items.add("4");
    	items.add("5");
    	items.add("6");
    	items.add("7");
    	items.add("8");
    	items.add("9");    	
    	items.add("10"); 
    	MyListIterator it = new MyListIterator(items,200);
    	while (it.hasNextBatch()) {
    		List batch = it.nextBatch();
    		System.out.println(batch);
    	}
    }
}
