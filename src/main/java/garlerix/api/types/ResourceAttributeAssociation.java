/*
 * Holds one list of attribute associations and a display name. It tells the base class that its
 * type is resource-attribute-association, with a single-element default parent path naming
 * default-global-system-config.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

public class ResourceAttributeAssociation extends ApiObjectBase {
	/**
	 * Stored and returned as the same reference, and null until setRaaAssociations is called.
	 */
	private AttributeAssociationList raa_associations;
	private String display_name;
	
	
	@Override
	public List<String> getDefaultParent() {
		return ImmutableList.of("default-global-system-config");
	}

	public AttributeAssociationList getRaaAssociations() {
		return raa_associations;
	}

	public void setRaaAssociations(AttributeAssociationList raa_associations) {
		this.raa_associations = raa_associations;
	}
	public String getDisplayName() {
		return display_name;
	}

	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}

	@Override
	public String getDefaultParentType() {
		return "global-system-config";
	}

	@Override
	public String getType() {
		return "resource-attribute-association";
	}
}
