package com.lib.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plain string searching, not an XML parser. Comments, CDATA and nesting are not understood.
 */
public class XMLUtils {
    /**
     * Fetches all occurrences of the given tag.
     * @param data  - document containing the tags like:<tr><td class=a id="b">Inner text></td></tr>
     * @param tagName - name of the tag to fetch, e.g. tr, td, availableFields
     * @param includeTagName : if true, the returning values will contain start tag and end tag, otherwise only the values between start and end tag.
     * @return
     */
    public static List<String> fetchTags(String data, String tagName, boolean includeTagName) {
        // Finds whichever comes first of "<tag>" and "<tag " (a space only), then the first
        // "</tag>" after it. Same-name nesting ends at the inner close, so "<a><a>x</a></a>"
        // yields "<a><a>x</a>". An opening tag with no close ends the search, and the matches
        // found so far are returned.
        List<String> tags = new ArrayList<String>();
        int startIndex=0;
        int openTagIndex=0;
        int openAttrIndex=0;
        int endIndex=0;
        while (true) {
            // susceptible to incorrect formating: whitespaces in non-main-tags
            openTagIndex = data.indexOf("<"+tagName+">", startIndex);            
            openAttrIndex = data.indexOf("<"+tagName+" ",startIndex);
            if (openTagIndex == -1 && openAttrIndex == -1) {
                return tags;
            }
            if (openTagIndex != -1) {
                if (openAttrIndex != -1) {
                    if (openTagIndex < openAttrIndex) {
                        startIndex = openTagIndex;
                    } else {
                        startIndex = openAttrIndex;
                    }
                } else {
                       startIndex = openTagIndex;
                }
            } else {
                startIndex = openAttrIndex;
            }
            String endTagName = "</"+tagName+">";
            
            endIndex = data.indexOf(endTagName, startIndex);
            if (endIndex == -1) {
                break;
            }
            // include tagnames with value
            String tag = null;
            if (includeTagName) {                
                tag = data.substring(startIndex, endIndex+endTagName.length());
            } else {
                // include only values between
                startIndex = data.indexOf(">",startIndex);
                tag = data.substring(startIndex+1, endIndex);
            }
            tags.add(tag);
            // The next search resumes at this closing tag.
            startIndex = endIndex;            
        }
        return tags;       
    }

    
    /**
     * return the contents, where the corresponding tag is removed. Stop when no more tags are found.
     * @param data
     * @param tagName
     * @return
     */
    public static String removeTag(String data, String tagName) {
        String origString = data;
        while(true) {
            // Removes the first whole element each pass. replace() removes every identical copy.
            // The loop ends once no complete element remains.
            String tagValue = fetchTagValue(origString, tagName,true); 
            if (tagValue==null) {
                break;
            }            
            origString = origString.replace(tagValue, "");  
        }
        return origString;
    }

    /**
     * removes every tag whose attribute has the given value
     * @param data
     * @param tagName
     * @param attributeName
     * @param attributeValue
     * @return
     */
    public static String removeTagByAttribute(String data, String tagName, String attributeName, String attributeValue) {
        // Compares the exact attribute value. replace() removes every identical copy of a matching
        // element.
        List<String> tags = fetchTags(data, tagName, true);
        for (String tagValue : tags) {
            String attributeValueFound = fetchTagAttributeValue(tagValue, attributeName);
            if (attributeValueFound != null && attributeValueFound.equals(attributeValue)) {
                data = data.replace(tagValue, "");
            }
        }
        return data;
    }

    /**
     * removes every tag that contains the given content
     * @param data
     * @param tagName
     * @param content
     * @return
     */
    public static String removeTagByContentPartialMatch(String data, String tagName, String content) {
        List<String> tags = fetchTags(data, tagName, true);
        for (String tagValue : tags) {
            if (tagValue.contains(content)) {
                data = data.replace(tagValue, "");
            }
        }
        return data;
    }

    /**
     * tagBlock e.g.:
     * 
     * <tr><td>...</td><td class="test">name</td...</tr>
     * 
     * i.e. the result of calling fetchtags(...., true)
     * 
     * 
     * 
     * @param tagBlock
     * @param attributeName name of the attribute, e.g. class=
     * @return null if didnt find. Attribute value otherwise
     */
    public static String fetchTagAttributeValue(String tagBlock, String attributeName) {     
        // Looks only inside the opening tag, up to the first '>'. attributeName is matched as
        // plain text, so it can hit inside a longer name or value. The value must be
        // double-quoted. For <td id="name" class="disp"> and "class" this gives "disp".
        int closeIndex = tagBlock.indexOf(">");
        if (closeIndex==-1) {
            return null;
        }
        
        String line = tagBlock.substring(0, closeIndex);
        int attrIndex = line.indexOf(attributeName);
        if (attrIndex==-1) {
            return null;
        }
        attrIndex = line.indexOf("\"", attrIndex);
        if (attrIndex==-1) {
            return null;
        }
        closeIndex = line.indexOf("\"", attrIndex+1);
        if (closeIndex==-1) {
            return null;
        }
        return line.substring(attrIndex+1, closeIndex).trim();
    }
    
    /**
     * @param data: document to search
     * @param tagName: name of the tag to fetch, e.g. "td" for <tr><td id="test">abc</td></tr>
     * @return abc from example, null if not found. This method returns the first occurrence of the tag
     */
    public static String fetchTagValue(String data, String tagName) {
        List<String> tags = fetchTags(data, tagName, false);
        if (tags.size()>0) {
            return tags.get(0);
        } else {
            return null;
        }
    }
    /**
     * Returns the first match containing tagPartContent. The match is either the inner text or the
     * whole element, depending on includeInputTag.
     */
    public static String fetchTagValue(String data, String tagName, String tagPartContent, boolean includeInputTag) {
        List<String> tags = fetchTags(data, tagName, includeInputTag);
        for (String tag : tags) {
            if (tag.contains(tagPartContent)) {
                return tag;
            }
        }
        return null;
    }
    

    /**
     * return the first occurrence of the tag; only the inner value between the tag names unless includeInputTag is true
     * fetchTagValue(<td attributename="test1"> innervalue </td>, "td", false) will return innervalue
     * @param data
     * @param tagName
     * @return
     */
    public static String fetchTagValue(String data, String tagName, boolean includeInputTag) {
        List<String> tags = fetchTags(data, tagName, includeInputTag);
        if (tags.size()>0) {
            return tags.get(0);
        } else {
            return null;
        }
    }

    /**
     * The inner text is not trimmed, so " true " gives false. A missing tag also gives false.
     */
    public static boolean fetchTagValueBoolean(String data, String tagName) {
        String strValue = fetchTagValue(data, tagName);
        if (strValue == null) {
            return false;
        } else {
            return strValue.equalsIgnoreCase("true");
        }
        
    }

    
    public static void main(String[] args) {
        String data = "<tr><td>1</td><td class=col>2</td><td>3</td><td id=\"name\" class=\"disp\">4</td></tr><availableFields>\n" + 
        "<field>Contact__c</field></availableFields>";

        removeTag(data, "availableFields");
    }

}
