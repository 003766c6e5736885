/*
 * Models a sponsored package as an API object of type "sponsored-package", carrying a description,
 * a deal resource class and subclass, a mode, a view count, a cost per view and a display name. It
 * reports the default domain and default project as its parent, with a parent type of project. It
 * also exposes three back-reference lists whose link data is SponsoredPackageLinkData, and this
 * class fills none of them itself.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ObjectReference;

public class SponsoredPackage extends ApiObjectBase
{
	/* Properties */
	private String	package_description;
	private String	package_deal_resource_class;
	private String	package_deal_resource_subclass;
	private String	package_mode;
	private Integer	package_number_of_views;
	/**
	 * Boxed Float, so it is null when unset; being binary floating point, a decimal amount such as
	 * 0.1 is held only as an approximation.
	 */
	private Float	package_cost_per_view;
	private String	display_name;

	/* Back References */
	private transient List<ObjectReference<SponsoredPackageLinkData>>	business_back_refs;

	/**
	 * Like the business and deal lists, this is transient and has a getter but no setter here, so
	 * it stays null unless something outside this class assigns it.
	 */
	private transient List<ObjectReference<SponsoredPackageLinkData>>	provider_back_refs;

	private transient List<ObjectReference<SponsoredPackageLinkData>>	deal_back_refs;

	/* Parent Getters - domain:project */
	public List<String> getDefaultParent()
	{
		// Returns Guava's immutable list, so a caller that tries to modify the parent path gets
		// UnsupportedOperationException; the domain name comes first, then the project.
		return ImmutableList.of("default-domain", "default-project");
	}

	public String getDefaultParentType()
	{
		return "project";
	}

	/* Property Getters and Setters */
	public String getPackageDescription()
	{
		return package_description;
	}

	public void setPackageDescription(String package_description)
	{
		this.package_description = package_description;
	}

	public String getPackageDealResourceClass()
	{
		return package_deal_resource_class;
	}

	public void setPackageDealResourceClass(String package_deal_resource_class)
	{
		this.package_deal_resource_class = package_deal_resource_class;
	}

	public String getPackageDealResourceSubclass()
	{
		return package_deal_resource_subclass;
	}

	public void setPackageDealResourceSubclass(String package_deal_resource_subclass)
	{
		this.package_deal_resource_subclass = package_deal_resource_subclass;
	}

	public String getPackageMode()
	{
		return package_mode;
	}

	public void setPackageMode(String package_mode)
	{
		this.package_mode = package_mode;
	}

	public Integer getPackageNumberOfViews()
	{
		return package_number_of_views;
	}

	public void setPackageNumberOfViews(Integer package_number_of_views)
	{
		this.package_number_of_views = package_number_of_views;
	}

	public Float getPackageCostPerView()
	{
		return package_cost_per_view;
	}

	public void setPackageCostPerView(Float package_cost_per_view)
	{
		this.package_cost_per_view = package_cost_per_view;
	}

	public String getDisplayName()
	{
		return display_name;
	}

	public void setDisplayName(String display_name)
	{
		this.display_name = display_name;
	}

	public List<ObjectReference<SponsoredPackageLinkData>> getBusinessBackRefs()
	{
		return business_back_refs;
	}

	public List<ObjectReference<SponsoredPackageLinkData>> getProviderBackRefs()
	{
		return provider_back_refs;
	}

	public List<ObjectReference<SponsoredPackageLinkData>> getDealBackRefs()
	{
		return deal_back_refs;
	}

	public String getType()
	{
		// Fixed lower-case, hyphenated type name, spelled differently from the Java class name.
		return "sponsored-package";
	}
}
