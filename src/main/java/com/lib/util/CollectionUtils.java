package com.lib.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static utility class for processing various collection datatypes. 
 */
public class CollectionUtils {
	/**
	 * Splits the list into consecutive chunks of at most chunkSize items, each copied into its own
	 * ArrayList. Five items with chunkSize 2 give [a,b], [c,d], [e]. An empty list gives an empty
	 * result. chunkSize must be greater than zero, because with zero the index never advances.
	 */
	public static <T> List<List<T>> chunk(List<T> list, int chunkSize) {
		List<List<T>> output = new ArrayList<List<T>>();

		 // Get the size of the list
		 int listSize = list.size();

		 // Iterate over the list in chunks
		 for (int i = 0; i < listSize; i += chunkSize) {
		     // Create a chunk from the list
		     // Add the chunk to the output list
		     output.add(new ArrayList<T>(list.subList(i, Math.min(listSize, i + chunkSize))));
		 }
		
		
		return output;
	}

	public static <T> List<List<T>> chunk(Collection<T> clist, int chunkSize) {
		// Copies the collection into a list so subList can be used. Chunks follow the collection's
		// iteration order.
		List<T> list = new ArrayList<T>(clist);
		List<List<T>> output = new ArrayList<List<T>>();

		 // Get the size of the list
		 int listSize = list.size();

		 // Iterate over the list in chunks
		 for (int i = 0; i < listSize; i += chunkSize) {
		     // Create a chunk from the list
		     // Add the chunk to the output list
		     output.add(new ArrayList<T>(list.subList(i, Math.min(listSize, i + chunkSize))));
		 }
		
		
		return output;
	}

		/**
		 * Add existent Value to the collection.
		 * In case if the value contains null or empty value, nothing will happen.
		 * 
		 * @param aCollection
		 * @param aValue
		 * @return
		 */
		@SuppressWarnings("rawtypes")
		public static synchronized Collection addExistentValue(Collection aCollection, Object aValue) {
			// Only null is skipped, so an empty String is still added. A Collection value is
			// flattened element by element, and nested collections are flattened too. Callers must
			// keep the returned reference, because a null aCollection is replaced by a new list.
			Collection vValues = aCollection;
			if (aValue != null) {
				if (aValue instanceof Collection) {
					vValues = addExistentValues(vValues, (Collection)aValue);
				} else {
					// The list is created lazily, so a null collection with nothing to add comes
					// back as null.
					if (vValues == null) {
						vValues = new ArrayList();
					}			
					vValues.add(aValue);
				}
			}	
			return vValues;
		}

		/**
		 * Add all existent values
		 * 
		 * @param aCollection
		 * @param aValues
		 * @return
		 */
		@SuppressWarnings("rawtypes")
		public static synchronized Collection addExistentValues(Collection aCollection, Collection aValues) {
			Collection vValues = aCollection;
			if (aValues != null) {
				Iterator i = aValues.iterator();
				while (i.hasNext()) {
					Object vValue = i.next();
					// Reassigned on every element because the first add may swap a null collection
					// for a new list.
					vValues = addExistentValue(vValues, vValue);
				}
			}
			return vValues;		
		}
		
		/**
		 * Add unique values. In case if the value is already contained in the collection, nothing will happen.
		 * @param aCollection
		 * @param aValue
		 * @return
		 */
		@SuppressWarnings("rawtypes")		
		public static synchronized Collection addUniqueValue(Collection aCollection, Object aValue) {
			Collection vValues = aCollection;
			if (aValue != null) {
				if (aValue instanceof Collection) {
					vValues = addUniqueValues(vValues, (Collection)aValue);
				} else {
					// Checks against everything already in the target, including values added
					// earlier in the same call. Adding [a,[a,b]] to null gives [a,b].
					if (vValues == null || !vValues.contains(aValue)) {
						vValues = addExistentValue(vValues, aValue);
					}		
				}
			}
			return vValues;	
		}
		
		
		/**
		 * Mostly useful in case the object contains collection of collection
		 * 
		 * @param aCollection
		 * @param aValues
		 * @return
		 */
		@SuppressWarnings("rawtypes")
		public static synchronized Collection addUniqueValues(Collection aCollection, Collection aValues) {
			Collection vValues = aCollection;
			if (aValues != null) { 
				Iterator i = aValues.iterator();
				while (i.hasNext()) {
					Object vValue = i.next();
					vValues = addUniqueValue(vValues, vValue);
				}
			}
			return vValues;		
		}
		
		/**
		 * If object is instanceof Collection or Map, it will return its value set.
		 * Otherwise, returns null.
		 * 
		 * @param aObject
		 * @return
		 * @see java.util.Collection
		 * @see java.util.Map
		 */
		@SuppressWarnings("rawtypes")
		public static synchronized Collection findValueSet(Object aObject) {
			// A Map yields its values() view and a Collection is returned as it is. Any other
			// object, including null, gives null.
			Collection vCollection = null;
			if (aObject instanceof Collection) {
				vCollection = (Collection)aObject;
			} else if (aObject instanceof Map) {
				vCollection = ((Map)aObject).values();
			}
			return vCollection;		
		}
		
		/**
		 * Same as findValueSet, however throw IllegalArgumentException in case arguments cannot provide value set.
		 * 
		 * @param aObject
		 * @return
		 */
		@SuppressWarnings("rawtypes")
		public static synchronized Collection getValueSet(Object aObject) {
			Collection vCollection = findValueSet(aObject);
			if (vCollection == null) {
				// A null argument fails with a NullPointerException from getClass() before this
				// exception is built.
				throw new IllegalArgumentException(MessageFormat.format("Incorrect type of object to obtain value set: {0}", aObject.getClass()));
			}
			return vCollection;		
		}
		
		
		/**
		 * Rows keep their input order within each group, and the arrays themselves are stored.
		 * Rows [a,1], [b,2], [a,3] with index 0 give a -> [[a,1],[a,3]] and b -> [[b,2]]. Every
		 * row needs more than index columns.
		 */
		public static Map<String, List<String[]>> groupBy(List<String[]> rows, int index) {
			Map<String, List<String[]>> result = new HashMap<String, List<String[]>>();
			for (String[] cols : rows) {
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
}
