/*
 * Value holder describing a web build: a build time string, an Integer setting for needing an own
 * domain, the site URL, an Integer redirection setting and a logo Image. Fields are filled by the
 * all-fields constructor or by setters, with no validation. The URL is stored exactly as given,
 * and any unset field reads back as null.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

//
//	Stores information about a web build.
//
public class WebBuildInfo extends ApiPropertyBase implements Serializable
{
	String		build_time;
	/**
	 * Stored as an Integer rather than a boolean, like redirection_configured, so null, 0 or any
	 * other number passes through unchanged.
	 */
	Integer		needs_my_own_domain;
	String		web_url;
	Integer		redirection_configured;
	Image		logo;

	/* Class Constructors */
	public WebBuildInfo()
	{
		super();
	}

	public WebBuildInfo(String build_time, Integer needs_my_own_domain, String web_url, Integer redirection_configured,
						Image logo)
	{
		this.build_time = build_time;
		this.needs_my_own_domain = needs_my_own_domain;
		this.web_url = web_url;
		this.redirection_configured = redirection_configured;
		this.logo = logo;
	};

	/* Accessor interfaces for build_time */
	public String getBuildTime()
	{
		return this.build_time;
	}

	public void setBuildTime(String build_time)
	{
		this.build_time = build_time;
	}

	/* Accessor interfaces for needs_my_own_domain */
	public Integer getNeedsMyOwnDomain()
	{
		return this.needs_my_own_domain;
	}

	public void setNeedsMyOwnDomain(Integer needs_my_own_domain)
	{
		this.needs_my_own_domain = needs_my_own_domain;
	}

	/* Accessor interfaces for web_url */
	public String getWebUrl()
	{
		return this.web_url;
	}

	public void setWebUrl(String web_url)
	{
		this.web_url = web_url;
	}

	/* Accessor interfaces for redirection_configured */
	public Integer getRedirectionConfigured()
	{
		return this.redirection_configured;
	}

	public void setRedirectionConfigured(Integer redirection_configured)
	{
		this.redirection_configured = redirection_configured;
	}

	/* Accessor interfaces for logo */
	public Image getLogo()
	{
		return this.logo;
	}

	public void setLogo(Image logo)
	{
		this.logo = logo;
	}
}
