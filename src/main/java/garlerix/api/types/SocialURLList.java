/*
 * Holds a lazily created list of social URL entries, each a nested value with a type, a full URL
 * and a short URL. Both add methods create the backing ArrayList on first use and then append to
 * it. Clearing sets the list to null instead of emptying it, so getSocialUrl returns null both
 * before any add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

//
//	Stores a list of social URLs.
//
public class SocialURLList extends ApiPropertyBase implements Serializable
{
	/**
	 * Null until the first add or a non-null constructor argument; the list-taking constructor
	 * keeps the caller's list by reference, so later adds go into that same list object.
	 */
	List<SocialURL> social_url;

	/* Class Constructors */
	public SocialURLList()
	{
		super();
	}

	public SocialURLList(List<SocialURL> social_url)
	{
		this.social_url = social_url;
	};

	/* List accessors for SocialURL */
	public List<SocialURL> getSocialUrl()
	{
		return social_url;
	}

	public void addSocialUrl(SocialURL new_social_url)
	{
		if (this.social_url == null) {
			this.social_url = new ArrayList<SocialURL>();
		}
		this.social_url.add(new_social_url);
	}

	public void clearSocialUrl()
	{
		// Replaces the field with null rather than clearing in place, so a list obtained earlier
		// from getSocialUrl keeps its entries.
		this.social_url = null;
	}

	public void addSocialUrl(String url_type, String url, String short_url)
	{
		if (this.social_url == null) {
			this.social_url = new ArrayList<SocialURL>();
		}
		this.social_url.add(new SocialURL(url_type, url, short_url));
	}

	/* Inner-class for SocialURL */
	static public class SocialURL implements Serializable
	{
		String	url_type;
		String	url;
		String	short_url;

		/* Class Constructors for SocialURL */
		public SocialURL()
		{
		}

		public SocialURL(String url_type, String url, String short_url)
		{
			this.url_type = url_type;
			this.url = url;
			this.short_url = short_url;
		}

		/* Accessor interface for url_type */
		public String getUrlType()
		{
			return this.url_type;
		}

		public void setUrlType(String url_type)
		{
			this.url_type = url_type;
		}

		/* Accessor interface for url */
		public String getUrl()
		{
			return this.url;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		/* Accessor interface for short_url */
		public String getShortUrl()
		{
			return this.short_url;
		}

		public void setShortUrl(String short_url)
		{
			this.short_url = short_url;
		}
	}
}
