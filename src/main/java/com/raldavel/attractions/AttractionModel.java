/*
 * Holds one attraction row: display strings with their prefixes added by the list fragment, an
 * image URL, a location and social links. getSocialUrls flattens SocialURLList into plain URL
 * strings for the adapter.
 */
package com.raldavel.attractions;

import java.util.ArrayList;

import garlerix.api.types.GeoPoint;
import garlerix.api.types.ProviderTimingsType;
import garlerix.api.types.SocialURLList;

public class AttractionModel
{
	public String title;
	public String imageUri;
	public String description;
	public String summary;
	public String address;
	public String map;
	public String menu;
	public String distance;
	public String area;
	/**
	 * handleMapView reads coordinate 0 as longitude and coordinate 1 as latitude.
	 */
	public GeoPoint geoPoint;
	public ProviderTimingsType timings = null;
	public SocialURLList sURLList = null;

	/**
	 * In the parameters, summary comes before description, the reverse of the field order; callers
	 * must follow the parameter order.
	 */
	public AttractionModel(String title, String summary, String description,
			String imageUri, String address, String map, String menu,
			String distance, String area, SocialURLList sURLList,
			ProviderTimingsType timings, GeoPoint geoPoint)
	{
		this.title = title;
		this.imageUri = imageUri;
		this.description = description;
		this.summary = summary;
		this.address = address;
		this.timings = timings;
		this.map = map;
		this.geoPoint = geoPoint;
		this.menu = menu;
		this.timings = timings;
		this.sURLList = sURLList;
		this.area = area;
		this.distance = distance;
	}

	public void setSocialUrls(SocialURLList sURLList)
	{
		this.sURLList = sURLList;
	}

	/**
	 * Returns null when there is no list or no entries object. handleSocialURLs hides the links
	 * panel for null and for an empty list alike.
	 */
	public ArrayList<String> getSocialUrls()
	{
		if (sURLList == null || sURLList.getSocialUrl() == null)
			return null;

		ArrayList<String> list = new ArrayList<String>();

		for (SocialURLList.SocialURL item : sURLList.getSocialUrl())
			list.add(item.getUrl());

		return list;
	}
}
