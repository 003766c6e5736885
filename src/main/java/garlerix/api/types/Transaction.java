/*
 * Records a transaction as an API object of type "transaction", with a time string, a display name
 * and three reference lists pointing at deals, providers and customer devices. All three lists are
 * managed the same way. Set replaces the list with one new reference, and add-by-object appends a
 * reference built from that object's qualified name. Add-by-list copies or appends the given
 * references, and clear empties the list in place. References built here hold the qualified name
 * and null as their second constructor argument.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class Transaction extends ApiObjectBase
{
	/* Properties */
	private String	transaction_time;
	private String	display_name;

	/* Refs */
	private List<ObjectReference<ApiPropertyBase>>	deal_refs;
	private List<ObjectReference<ApiPropertyBase>>	provider_refs;
	private List<ObjectReference<ApiPropertyBase>>	customer_device_refs;

	/* Parent Getters - domain:project */
	public List<String> getDefaultParent()
	{
		return ImmutableList.of("default-domain", "default-project");
	}

	public String getDefaultParentType()
	{
		return "project";
	}

	/* Property Getters and Setters */
	public String getTime()
	{
		return transaction_time;
	}

	public void setTime(String transaction_time)
	{
		this.transaction_time = transaction_time;
	}

	public String getDisplayName()
	{
		return display_name;
	}

	public void setDisplayName(String display_name)
	{
		this.display_name = display_name;
	}

	/* Refs - Get/Set/Add/Delete */
	/* List<Deal> */
	public List<ObjectReference<ApiPropertyBase>> getDeal()
	{
		return this.deal_refs;
	}

	public void setDeal(Deal deal)
	{
		// Discards any earlier deal references, so exactly one reference remains after setDeal;
		// passing null throws NullPointerException when getQualifiedName is called.
		this.deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		this.deal_refs.add(new ObjectReference<ApiPropertyBase>(deal.getQualifiedName(), null));
	}

	public void addDeal(Deal deal)
	{
		if (this.deal_refs == null) {
			this.deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		}
		this.deal_refs.add(new ObjectReference<ApiPropertyBase>(deal.getQualifiedName(), null));
	}

	public void addDeal(List<ObjectReference<ApiPropertyBase>> deal_list)
	{
		if (this.deal_refs == null) {
			// Copies the given list into a fresh ArrayList, so adding deals later never changes
			// the caller's list; a null deal_list throws NullPointerException, either here or in
			// addAll.
			this.deal_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(deal_list);
		}
		else {
			this.deal_refs.addAll(deal_list);
		}
	}

	public void clearDeal()
	{
		if (this.deal_refs != null) {
			// Empties the existing list instead of nulling it, so getDeal then returns an empty
			// list, and a list reference a caller already holds also becomes empty; the provider
			// and customer-device clears behave the same way.
			this.deal_refs.clear();
		}
		else {
			this.deal_refs = null;
		}
	}

	/* List<Provider> */
	public List<ObjectReference<ApiPropertyBase>> getProvider()
	{
		return this.provider_refs;
	}

	public void setProvider(Provider provider)
	{
		this.provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		this.provider_refs.add(new ObjectReference<ApiPropertyBase>(provider.getQualifiedName(), null));
	}

	public void addProvider(Provider provider)
	{
		if (this.provider_refs == null) {
			this.provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		}
		this.provider_refs.add(new ObjectReference<ApiPropertyBase>(provider.getQualifiedName(), null));
	}

	public void addProvider(List<ObjectReference<ApiPropertyBase>> provider_list)
	{
		if (this.provider_refs == null) {
			this.provider_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(provider_list);
		}
		else {
			this.provider_refs.addAll(provider_list);
		}
	}

	public void clearProvider()
	{
		if (this.provider_refs != null) {
			this.provider_refs.clear();
		}
		else {
			this.provider_refs = null;
		}
	}

	/* List<CustomerDevice> */
	public List<ObjectReference<ApiPropertyBase>> getCustomerDevice()
	{
		return this.customer_device_refs;
	}

	public void setCustomerDevice(CustomerDevice customer_device)
	{
		this.customer_device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		this.customer_device_refs.add(new ObjectReference<ApiPropertyBase>(customer_device.getQualifiedName(), null));
	}

	public void addCustomerDevice(CustomerDevice customer_device)
	{
		if (this.customer_device_refs == null) {
			this.customer_device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>();
		}
		this.customer_device_refs.add(new ObjectReference<ApiPropertyBase>(customer_device.getQualifiedName(), null));
	}

	public void addCustomerDevice(List<ObjectReference<ApiPropertyBase>> customer_device_list)
	{
		if (this.customer_device_refs == null) {
			this.customer_device_refs = new ArrayList<ObjectReference<ApiPropertyBase>>(customer_device_list);
		}
		else {
			this.customer_device_refs.addAll(customer_device_list);
		}
	}

	public void clearCustomerDevice()
	{
		if (this.customer_device_refs != null) {
			this.customer_device_refs.clear();
		}
		else {
			this.customer_device_refs = null;
		}
	}

	public String getType()
	{
		return "transaction";
	}
}
