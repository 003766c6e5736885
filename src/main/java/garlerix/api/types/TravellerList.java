/*
 * Holds a lazily created list of travellers, each a nested record of name, description, display
 * image, primary phone, contact email, a phone list, an order number and a SocialURLList.
 * addTraveller creates the ArrayList on first use and then appends. clearTraveller resets the
 * field to null, so getTraveller returns null both before the first add and after a clear. Unlike
 * SocialURLList and WifiList, entries can only be added here as whole Traveller objects.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

//
//	Stores information about travellers.
public class TravellerList extends ApiPropertyBase implements Serializable
{
	/**
	 * Null until the first add or a non-null constructor argument; the constructor keeps the
	 * caller's list by reference, so later adds go into that list.
	 */
	List<Traveller> traveller;

	/* Class Constructors */
	public TravellerList()
	{
		super();
	}

	public TravellerList(List<Traveller> traveller)
	{
		this.traveller = traveller;
	};

	/* List accessors for Traveller */
	public List<Traveller> getTraveller()
	{
		return traveller;
	}

	public void addTraveller(Traveller new_traveller)
	{
		if (this.traveller == null) {
			this.traveller = new ArrayList<Traveller>();
		}
		this.traveller.add(new_traveller);
	}

	public void clearTraveller()
	{
		this.traveller = null;
	}

	/* Inner-class for Traveller */
	static public class Traveller implements Serializable
	{
		String				name;
		String				description;
		Image				display_image;
		Phone				primary_phone;
		String				contact_email;
		/**
		 * Kept separately from primary_phone; nothing here puts the primary phone into this list
		 * or keeps the two in step.
		 */
		PhoneList			phones;
		/**
		 * Boxed Integer that does not affect list position, since addTraveller always appends at
		 * the end whatever this value is.
		 */
		Integer				order;
		/**
		 * Nested SocialURLList held by reference; its own add methods create its URL list lazily.
		 */
		SocialURLList		social_url_list;

		/* Class Constructors for Traveller */
		public Traveller()
		{
		}

		public Traveller(String name, String description, Image display_image, Phone primary_phone,
						 String contact_email, PhoneList phones, Integer order, SocialURLList social_url_list)
		{
			this.name = name;
			this.description = description;
			this.display_image = display_image;
			this.primary_phone = primary_phone;
			this.contact_email = contact_email;
			this.phones = phones;
			this.order = order;
			this.social_url_list = social_url_list;
		}

		/* Accessor interface for name */
		public String getName()
		{
			return this.name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		/* Accessor interface for description */
		public String getDescription()
		{
			return this.description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		/* Accessor interface for display_image */
		public Image getDisplayImage()
		{
			return this.display_image;
		}

		public void setDisplayImage(Image display_image)
		{
			this.display_image = display_image;
		}

		/* Accessor interface for primary_phone */
		public Phone getPrimaryPhone()
		{
			return this.primary_phone;
		}

		public void setPrimaryPhone(Phone primary_phone)
		{
			this.primary_phone = primary_phone;
		}

		/* Accessor interface for contact_email */
		public String getContactEmail()
		{
			return this.contact_email;
		}

		public void setContactEmail(String contact_email)
		{
			this.contact_email = contact_email;
		}

		/* Accessor interface for phones */
		public PhoneList getPhones()
		{
			return this.phones;
		}

		public void setPhones(PhoneList phones)
		{
			this.phones = phones;
		}

		/* Accessor interface for order */
		public Integer getOrder()
		{
			return this.order;
		}

		public void setOrder(Integer order)
		{
			this.order = order;
		}

		/* Accessor interface for social_url_list */
		public SocialURLList getSocialUrlList()
		{
			return this.social_url_list;
		}

		public void setSocialUrlList(SocialURLList social_url_list)
		{
			this.social_url_list = social_url_list;
		}
	}
}
