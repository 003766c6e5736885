/*
 * Holds a plain list of sub-class name strings, created lazily on the first add and reset to null
 * by clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceSubClassList extends ApiPropertyBase implements Serializable {
	List<String> resource_sub_class;

	public ResourceSubClassList () {
	}

	public ResourceSubClassList (List<String> resource_sub_class)
	{
		this.resource_sub_class = resource_sub_class;
	}

	public List<String> getResourceSubClass()
	{
		return this.resource_sub_class;
	}

	public void addResourceSubClass(String resource_sub_class)
 	{
		if (this.resource_sub_class == null) {
			this.resource_sub_class = new ArrayList<String>();
		 }
		this.resource_sub_class.add(resource_sub_class);
 	}

	/**
	 * After this call the getter returns null, not an empty list.
	 */
	public void clearResourceSubClass()
	 {
		 this.resource_sub_class = null;
	 }
}
