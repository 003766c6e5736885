/*
 * Holds a list of id strings that is null until the first add creates an ArrayList, and null again
 * after clear rather than empty.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceIdList extends ApiPropertyBase implements Serializable{
	List<String> resource_id;

	public ResourceIdList() { }
	public ResourceIdList(List<String> resource_id) {
		this.resource_id = resource_id;
	}


	public List<String> getResourceId() {
		return resource_id;
	}

   public void addResourceId(String s) {
    	if (resource_id == null) { resource_id = new ArrayList<String>(); }
    	resource_id.add(s);
   }
    
   public void clearResourceId() { resource_id = null; }
}
