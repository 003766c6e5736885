/*
 * Holds a lazily created list of Wi-Fi entries, each a nested value with an id, a name and a key.
 * Either add method creates the ArrayList on first use and appends, one taking a ready Wifi and
 * the other its three strings. clearWifi sets the list to null, so getWifi returns null before any
 * add and after a clear.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

//
//	Stores Wifi details.
//
public class WifiList extends ApiPropertyBase implements Serializable
{
	List<Wifi> wifi;

	/* Class Constructors */
	public WifiList()
	{
		super();
	}

	public WifiList(List<Wifi> wifi)
	{
		this.wifi = wifi;
	};

	/* List accessors for Wifi */
	public List<Wifi> getWifi()
	{
		return wifi;
	}

	public void addWifi(Wifi new_wifi)
	{
		if (this.wifi == null) {
			this.wifi = new ArrayList<Wifi>();
		}
		this.wifi.add(new_wifi);
	}

	public void clearWifi()
	{
		this.wifi = null;
	}

	public void addWifi(String wifi_id, String name, String key)
	{
		if (this.wifi == null) {
			this.wifi = new ArrayList<Wifi>();
		}
		this.wifi.add(new Wifi(wifi_id, name, key));
	}

	/* Inner-class for Wifi */
	static public class Wifi implements Serializable
	{
		String		wifi_id;
		String		name;
		/**
		 * Plain string returned unchanged by getKey; nothing here masks or transforms it.
		 */
		String		key;

		/* Class Constructors for Wifi */
		public Wifi()
		{
		}

		public Wifi(String wifi_id, String name, String key)
		{
			this.wifi_id = wifi_id;
			this.name = name;
			this.key = key;
		}

		/* Accessor interface for wifi_id */
		public String getWifiId()
		{
			return this.wifi_id;
		}

		public void setWifiId(String wifi_id)
		{
			this.wifi_id = wifi_id;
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

		/* Accessor interface for key */
		public String getKey()
		{
			return this.key;
		}

		public void setKey(String key)
		{
			this.key = key;
		}
	}
}
