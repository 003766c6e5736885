/*
 * Holds one list row: a title, an optional URL and description, and an order that may be null,
 * which sorts the row last.
 */
package com.raldavel.check_lists;

public class CheckListsModel 
{
	   public String title;
	   public String url;
	   public String description;
	   public Integer order;
	  
	   public CheckListsModel (String title,
			     		 String url,
			           String description,
			           Integer order) {
	  	      this.title = title;
	  	      this.url = url;
	  	      this.description = description;
	  	      this.order = order;
	   }
}
