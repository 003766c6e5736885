/*
 * Holds a list of class name strings that starts null, is created by the first add and is reset to
 * null, not emptied, by clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceClassList extends ApiPropertyBase implements Serializable {
	List<String> resource_class;

	public ResourceClassList() { }
	public ResourceClassList(List<String> resource_class) {
		this.resource_class = resource_class;
	}

	public List<String> getResourceClass() {
		return resource_class;
	}
    
    /**
     * Duplicates and null strings are appended as given.
     */
    public void addResourceClass(String s) {
    	if (resource_class == null) { resource_class = new ArrayList<String>(); }
    	resource_class.add(s);
    }
    
    public void clearResourceClass() { resource_class = null; }
}
