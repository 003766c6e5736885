/*
 * Plain holder for one team row: display title, url, description, image URI, and an optional sort
 * order that TeamListFragment places last when null.
 */
package com.raldavel.team;

public class TeamModel
{
    public String title;
    public String url;
    public String imageUri;
    public String description; 
    public Integer order; 
    
    public TeamModel(String title, 
    		         String url, 
    		         String description, 
    		         String imageUri,
    		         Integer order)
    {
    	this.title = title;
    	this.url = url;
    	this.imageUri = imageUri;
    	this.description = description;
    	this.order = order;
    }
}
