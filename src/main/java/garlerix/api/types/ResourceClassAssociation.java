/*
 * Holds a class-association list and a display name as an API object. The three overrides return
 * fixed type and parent strings, and the accessors only store and return fields.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class ResourceClassAssociation extends ApiObjectBase{
	private ClassAssociationList associations;
	private String display_name;

	/**
	 * ImmutableList.of yields a one-element list that callers cannot add to or remove from.
	 */
	@Override
	public List<String> getDefaultParent() { return ImmutableList.of("default-global-system-config"); }
	
	public ClassAssociationList getAssociations() {
		return associations;
	}
	public void setAssociations(ClassAssociationList associations) {
		this.associations = associations;
	}
	public String getDisplayName() {
		return display_name;
	}
	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}
	@Override
	public String getDefaultParentType() { return "global-system-config"; }
	@Override
	public String getType() { return "resource-class-association"; }
	
}
