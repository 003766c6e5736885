/*
 * Models a named group as an API object placed under two default parent names. It holds outgoing
 * resource references plus back references from sub-groups.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class ResourceGroup extends ApiObjectBase{
	private String display_name;
	/**
	 * The transient modifier keeps this field out of default Java serialization.
	 */
	private transient List<ObjectReference<ApiPropertyBase>> resource_sub_group_back_refs;
	/**
	 * Neither reference list has a setter or an initializer, so this class never fills them and
	 * both getters may return null.
	 */
	private List<ObjectReference<ApiPropertyBase>> resources;

	@Override
	public List<String> getDefaultParent() { return ImmutableList.of("default-domain", "default-global-resources"); }
	public String getDisplayName() {
		return display_name;
	}
	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}
	public List<ObjectReference<ApiPropertyBase>> getResources() {
		return resources;
	}
	public List<ObjectReference<ApiPropertyBase>> getResourceSubGroupBackRefs() {
		return resource_sub_group_back_refs;
	}
	@Override
	public String getDefaultParentType() { return "global-resources"; }
	@Override
	public String getType() { return "resource-group"; }

}
