/*
 * Hands out list items in an endless cycle: the index starts at -1, so the first nextItem returns
 * item 0, and it wraps back to 0 after the last item.
 */
package com.lib.util;

import java.util.ArrayList;
import java.util.List;

public class ListLooper {
	private List<Object> items;
	private int index = -1;
	
	public ListLooper(Object items) {
		this.items = (List)items;
	}
	public Object nextItem() {
		index++;
		if (index >= items.size()) {
			index = 0;
		}
		return items.get(index);
	}
	public static void main(String[] args) {
		List<String> ids = new ArrayList<String>(); 
		ids.add("1");
		ids.add("2");
		ids.add("3");
		
		ListLooper looper = new ListLooper(ids);
		for (int i = 0; i < 10; i++) {
			System.out.println(looper.nextItem());
		}
	}
}
