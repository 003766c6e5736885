/*
 * Wraps a growable list of per-class display records, each with a class name, URL name, rank,
 * image, display name and filters. The list starts null, is created by the first add and is set
 * back to null by clear, so callers reading it must handle null as well as an empty list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ResourceClassInfoList extends ApiPropertyBase implements Serializable{	
	/**
	 * The constructor stores the caller's list itself, not a copy, so later adds append to that
	 * same list.
	 */
	List<ResourceClassInfo> resource_class_info;

	public ResourceClassInfoList() { }
	public ResourceClassInfoList(List<ResourceClassInfo> resource_class_info) {
		this.resource_class_info = resource_class_info;
	}
	
	public List<ResourceClassInfo> getResourceClassInfo() {
		return resource_class_info;
	}
    
    public void addResourceClassInfo(ResourceClassInfo info) {
    	// On a fresh object, the first add creates a new ArrayList holding one element; after
    	// clear, the next add starts a new list again.
    	if (resource_class_info == null) { resource_class_info = new ArrayList<ResourceClassInfo>(); }
    	resource_class_info.add(info);
    }
    
    public void clearResourceClassInfo() { resource_class_info = null; }
	
	/**
	 * Declares Serializable itself because a static nested class does not take on the outer
	 * class's interfaces.
	 */
	public static class ResourceClassInfo implements Serializable {
		String resource_class;
		String resource_class_url_name;
		/**
		 * Boxed, so an unset rank is null rather than zero; nothing here orders or validates
		 * ranks.
		 */
		Integer rank;
		Image display_image;
		String display_name;
		FilterList filters;
		
		public ResourceClassInfo() { }
		public ResourceClassInfo(String resource_class, String resource_class_url_name, Integer rank, Image display_image, 
				String display_name, FilterList filters) {
			this.resource_class = resource_class;
			this.resource_class_url_name = resource_class_url_name;
			this.rank = rank;
			this.display_image = display_image;
			this.display_name = display_name;
			this.filters = filters;
		}
		
		public String getResourceClass() {
			return resource_class;
		}
		public void setResourceClass(String resource_class) {
			this.resource_class = resource_class;
		}
		public String getResourceClassUrlName() {
			return resource_class_url_name;
		}
		public void setResourceClassUrlName(String resource_class_url_name) {
			this.resource_class_url_name = resource_class_url_name;
		}
		public Integer getRank() {
			return rank;
		}
		public void setRank(Integer rank) {
			this.rank = rank;
		}
		public Image getDisplayImage() {
			return display_image;
		}
		public void setDisplayImage(Image display_image) {
			this.display_image = display_image;
		}
		public String getDisplayName() {
			return display_name;
		}
		public void setDisplayName(String display_name) {
			this.display_name = display_name;
		}
		public FilterList getFilters() {
			return filters;
		}
		public void setFilters(FilterList filters) {
			this.filters = filters;
		}
	}
}
