package com.lib.util;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.validator.GenericValidator;
import org.apache.log4j.Logger;

/**
 * utility to access property data. 
 * The difference with a "standard" Properties class from sun is:
 * entry thats already exists in the map, it is updated. This means the VO will
 * have key -> (value1,value2,value3)
 */
public abstract class CustomProperties implements Serializable {
	/**
	 * Holds one property value three ways: raw string, list and array. The list and array are
	 * split on valueSeparator. For a merged key all three are extended together.
	 */
	class ValueHolderVO implements Serializable {
		private String valueAsString; 
		private List<String> valueAsList;
		private String[] valueAsStringArray;
		

		/**
		 * @return the valueAsList
		 */
		public List<String> getValueAsList() {
			return valueAsList;
		}
		/**
		 * @param valueAsList the valueAsList to set
		 */
		public void setValueAsList(List<String> valueAsList) {
			this.valueAsList = valueAsList;
		}
		/**
		 * @return the valueAsString
		 */
		public String getValueAsString() {
			return valueAsString;
		}
		/**
		 * @param valueAsString the valueAsString to set
		 */
		public void setValueAsString(String valueAsString) {
			this.valueAsString = valueAsString;
		}
		/**
		 * @return the valueAsStringArray
		 */
		public String[] getValueAsStringArray() {
			return valueAsStringArray;
		}
		/**
		 * @param valueAsStringArray the valueAsStringArray to set
		 */
		public void setValueAsStringArray(String[] valueAsStringArray) {
			this.valueAsStringArray = valueAsStringArray;
		}
		@Override
		public String toString() {
			return valueAsString;
		}
	}
	
    private static final String DEFAULT_VALUE_SEPARATOR = ",";

    private static final String SEPARATOR = "value.separator";

    private static Logger logger = Logger.getLogger(CustomProperties.class.getName()); 
    
    
    // the value separator in use
    private String valueSeparator = null;
    /**
     * name of property file.
     */
    protected abstract String getFileName();
    
	/** contains ValueHolderVO.
	 * changed value type, this is just a container
	 *  */
    protected Map<String,ValueHolderVO> values;  

    /**
     *  Constructor 
     */
    public CustomProperties() {
    }

    /**
     * Constructor, loads the given property file.
     * 
     * @param fileName the name of the property file
     */
    public CustomProperties(String fileName) {
    	// Loads at once. Any failure surfaces as UnCheckedException.
    	init(fileName);
    }

    
	/**
	 * use getfilename() as the name of the file
	 */
	protected void init() {
		init(getFileName());
	}
    
    /**
     * will be called by subclasses, and we need to know the filename.
     * 
     * @param fileName	the name of the file we want
     */
    protected void init(String fileName) {
        // The loader is tried first. On any exception the same name is opened as a file path. An
        // empty name throws MissingFileNameException, which the outer catch turns into
        // UnCheckedException.
        try {
            if (StringUtils.isEmpty(fileName)) {
                throw new MissingFileNameException("Property filename is not defined in the subclass");
            }

            Properties props = null;
            try{
                props = PropertyLoader.loadProperties(fileName);
            } catch (Exception e) {
                // fall back to loading the file from the file system
                props = new Properties();
                try (FileInputStream in = new FileInputStream(fileName)) {
                    props.load(in);
                }
            }

            // Must run before the loop, because every value is split with this separator. The
            // value.separator entry itself is also stored as a normal key.
            if (props.get(SEPARATOR) != null) {
                valueSeparator = String.valueOf(props.get(SEPARATOR));
            } else {
                valueSeparator = DEFAULT_VALUE_SEPARATOR;
            }
            Iterator it = props.keySet().iterator();
            // A fresh map on every load, so a reload never keeps entries from the previous one.
            values = new HashMap<String,ValueHolderVO>();

            while (it.hasNext()) {
                String key = (String) it.next();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                // trim key to exclude extensive spaces before key
                key = key.trim();

                // ignore commented out entries
                if (key.startsWith("#") || key.startsWith("--")) {
                    continue;
                }
                
                // value of the key
                String val = props.getProperty(key);
                // Empty values are dropped, so exists() is false for such a key and getString
                // returns null.
                if (StringUtils.isEmpty(val)) {
                    continue;
                }
                
                val = val.trim();
	
                /* if key exists, add values (duplicate allowed!) */
                ValueHolderVO existingVO = values.get(key);
                // Properties keys are unique, so a key can only be found here when two raw keys
                // trim to the same text. Their values are appended in key iteration order, not
                // file order.
                if (existingVO != null) {
                    values.put(key, modifyValueHolderVO(existingVO,val));
                } else {
                    /* key doesnt exist, create new. */                
                    values.put(key, createValueHolderVO(val));
                }
            }
        } catch (Exception ex) {
            logger.error("Error loading property file: "+getFileName()+". Exception: "+ex);
            throw new UnCheckedException(ex.getMessage());
        }
        logger.info("Property file "+fileName+" is successfully loaded into singleton object");
    }

    
    private ValueHolderVO createValueHolderVO(String value) {
    	ValueHolderVO vo = new ValueHolderVO();
    	vo.setValueAsString(value);
        vo.setValueAsList(StringUtils.getList(value,valueSeparator));
        vo.setValueAsStringArray(StringUtils.getStringArrayFromString(value, valueSeparator));
    	return vo;
    }

    /**
     * Changes the existing holder in place. With separator "," an existing "a,b" plus "c" becomes
     * "a,b,c" and the list becomes [a,b,c].
     */
    private ValueHolderVO modifyValueHolderVO(ValueHolderVO vo,String value) {
    	ValueHolderVO newVO = createValueHolderVO(value);
    	vo.setValueAsString(vo.getValueAsString()+valueSeparator+newVO.getValueAsString());
        vo.getValueAsList().addAll(newVO.getValueAsList());
        vo.setValueAsStringArray(StringUtils.concatenate(vo.getValueAsStringArray(), newVO.getValueAsStringArray()));
    	return vo;
    }

    /**
     * Returns a Map of all key/value pairs in the Internal Map.
     * 
     * @return
     */
    protected Map<String,ValueHolderVO> getValuesMap()
    {
    	// Loads on first access after the default constructor or reset(), using getFileName().
    	if (values == null) {
    		init();
    	}
        return values;
    }
    
    
    /**
     * Returns the value of the key in String format.
     * 
     * @param key
     * @return value
     */
	public String getString(String key)
	{
		if (exists(key)) {
			return getValuesMap().get(key).getValueAsString();
		} else {
			return null;
		}
	}
	
	public Boolean getBoolean(String key)
	{
		String s = getString(key);
		if (s != null) {
			// Only "true" in any case gives TRUE. Any other text gives FALSE, and a missing key
			// gives null.
			return Boolean.valueOf(s);
		} else {
			return null;
		}
	}
    
    
    /**
     * integer
     * 
     * @param key
     * @return -1 if it doesn't exist, or is not an integer
     */
    public int getInt(String key) {
    	String s = getString(key);
    	// Returns -1 both for a missing key and for a non-integer value. A stored -1 therefore
    	// looks the same, and a merged value such as "1,2" also gives -1.
    	if (s != null && GenericValidator.isInt(s)) {
    		return Integer.parseInt(s);
    	} else {
    		logger.error("requested key: "+key+" doesn't have int value. Found["+s+"]");
    		return -1;		
    	}
    }
    
    /**
     * Returns a List. Values are separated by the value separator (',' by default).
     * So the value for example must be item1,item2,item3
     * 
     * @param key
     * @return
     */
    
    public  List<String> getList(String key) {
		if (exists(key)) {
			// Returns the stored list itself, so changes made by the caller show up in later
			// calls.
			return getValuesMap().get(key).getValueAsList();
		} else {
			return null;
		}
    }
    

    /**
     * Returns the properties array for the passed key
     * If value is "a,b,c", it will return this values as String[]
     * @param key
     * @return
     */
    public  String[] getStringArray(String key) {
        if (exists(key)) {
            return getValuesMap().get(key).getValueAsStringArray();
        } else {
            return null;
        }
    }

    
    
   
    /**
     * Returns true if this key is in the list of keys
     * 
     * @param key
     * @return true or false depending on the key's existence.
     */
    public boolean exists(String key) {
        if ((getValuesMap().containsKey(key)) && (getValuesMap().get(key) != null)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    @Override
    public String toString() {
        // Does not trigger loading.
        if (values == null) {
            return "no data";
        }
        Iterator it = values.keySet().iterator();
        StringBuffer buf = new StringBuffer();
        while (it.hasNext()) {
            String key = (String) it.next();
            ValueHolderVO value = values.get(key);
            buf.append("\n");
            buf.append(key);
            buf.append("=");
            buf.append(value);
        }
        return buf.toString();
    }

    

    public void reset() {
    	logger.info("resetting singleton object for property file: "+getFileName());
    	// The next access reloads from getFileName(), not from a name passed to the constructor.
    	values = null;
    }

    
}
