/*
 * Holds every pricing setting for one resource as nullable boxed values: amounts, display
 * switches, per-unit input limits, a price range, two ValueType fees, a buy price and a booking
 * fee. No method computes or checks anything, so the price plus taxes, the sale price and the
 * range bounds are stored exactly as given and never derived from one another. Values come in
 * through the eighteen-argument constructor or the matching setters and go out through the
 * getters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ResourcePrice extends ApiPropertyBase implements Serializable{
	Float base_price;
	Float sale_price;
	Float price_plus_taxes;
	/**
	 * This is an Integer rather than a Boolean; this class gives no meaning to particular numbers,
	 * and null is distinct from every number.
	 */
	Integer price_negotiable;

	String display_string;
	/**
	 * The switches in this group are plain values; nothing here hides or changes the other fields
	 * based on them.
	 */
	Integer hide_price;
	Integer show_request_price_quote;
	Integer show_price_range;

	/**
	 * These are free-form strings, and no set of allowed values is checked.
	 */
	String unit_metric;
	String user_input_type;
	/**
	 * Nothing keeps the minimum at or below the maximum; for example, 10 and 5 are both accepted
	 * and returned unchanged.
	 */
	Float unit_min_allowed;
	Float unit_max_allowed;

	/**
	 * The range bounds are likewise independent of base_price and of each other.
	 */
	Float price_range_start;
	Float price_range_end;

	/**
	 * Both fees are held by reference as ValueType objects, so changes made through a getter's
	 * result show up here.
	 */
	ValueType advance_fee_value;
	ValueType reservation_fee_value;
	
	/**
	 * Stored separately from base_price and sale_price, with no relation between them enforced.
	 */
	Float buy_price;
	Float booking_fee;
	
	public ResourcePrice() { }
	/**
	 * Parameter order mirrors field declaration order; many neighbouring parameters share a type,
	 * so a call with two Float or Integer arguments transposed still compiles.
	 */
	public ResourcePrice(Float base_price, Float sale_price, Float price_plus_taxes, Integer price_negotiable, String display_string,
	Integer hide_price, Integer show_request_price_quote, Integer show_price_range, String unit_metric, String user_input_type,
	Float unit_min_allowed, Float unit_max_allowed, Float price_range_start, Float price_range_end, ValueType advance_fee_value,
	ValueType reservation_fee_value, Float buy_price, Float booking_fee) {
		this.base_price = base_price;
		this.sale_price = sale_price;
		this.price_plus_taxes = price_plus_taxes;
		this.price_negotiable = price_negotiable;
		this.display_string = display_string;
		this.hide_price = hide_price;
		this.show_request_price_quote = show_request_price_quote;
		this.show_price_range = show_price_range;
		this.unit_metric = unit_metric;
		this.user_input_type = user_input_type;
		this.unit_min_allowed = unit_min_allowed;
		this.unit_max_allowed = unit_max_allowed;
		this.price_range_start = price_range_start;
		this.price_range_end = price_range_end;
		this.advance_fee_value = advance_fee_value;
		this.reservation_fee_value = reservation_fee_value;
		this.buy_price = buy_price;
		this.booking_fee = booking_fee;
	}
	public Float getBasePrice() {
		return base_price;
	}
	public void setBasePrice(Float base_price) {
		this.base_price = base_price;
	}
	public Float getSalePrice() {
		return sale_price;
	}
	public void setSalePrice(Float sale_price) {
		this.sale_price = sale_price;
	}
	public Float getPricePlusTaxes() {
		return price_plus_taxes;
	}
	public void setPricePlusTaxes(Float price_plus_taxes) {
		this.price_plus_taxes = price_plus_taxes;
	}
	public Integer getPriceNegotiable() {
		return price_negotiable;
	}
	public void setPriceNegotiable(Integer price_negotiable) {
		this.price_negotiable = price_negotiable;
	}
	public String getDisplayString() {
		return display_string;
	}
	public void setDisplayString(String display_string) {
		this.display_string = display_string;
	}
	public Integer getHidePrice() {
		return hide_price;
	}
	public void setHidePrice(Integer hide_price) {
		this.hide_price = hide_price;
	}
	public Integer getShowRequestPriceQuote() {
		return show_request_price_quote;
	}
	public void setShowRequestPriceQuote(Integer show_request_price_quote) {
		this.show_request_price_quote = show_request_price_quote;
	}
	public Integer getShowPriceRange() {
		return show_price_range;
	}
	public void setShowPriceRange(Integer show_price_range) {
		this.show_price_range = show_price_range;
	}
	public String getUnitMetric() {
		return unit_metric;
	}
	public void setUnitMetric(String unit_metric) {
		this.unit_metric = unit_metric;
	}
	public String getUserInputType() {
		return user_input_type;
	}
	public void setUserInputType(String user_input_type) {
		this.user_input_type = user_input_type;
	}
	public Float getUnitMinAllowed() {
		return unit_min_allowed;
	}
	public void setUnitMinAllowed(Float unit_min_allowed) {
		this.unit_min_allowed = unit_min_allowed;
	}
	public Float getUnitMaxAllowed() {
		return unit_max_allowed;
	}
	public void setUnitMaxAllowed(Float unit_max_allowed) {
		this.unit_max_allowed = unit_max_allowed;
	}
	public Float getPriceRangeStart() {
		return price_range_start;
	}
	public void setPriceRangeStart(Float price_range_start) {
		this.price_range_start = price_range_start;
	}
	public Float getPriceRangeEnd() {
		return price_range_end;
	}
	public void setPriceRangeEnd(Float price_range_end) {
		this.price_range_end = price_range_end;
	}
	public ValueType getAdvanceFeeValue() {
		return advance_fee_value;
	}
	public void setAdvanceFeeValue(ValueType advance_fee_value) {
		this.advance_fee_value = advance_fee_value;
	}
	public ValueType getReservationFeeValue() {
		return reservation_fee_value;
	}
	public void setReservationFeeValue(ValueType reservation_fee_value) {
		this.reservation_fee_value = reservation_fee_value;
	}
	public Float getBuyPrice() {
		return buy_price;
	}
	public void setBuyPrice(Float buy_price) {
		this.buy_price = buy_price;
	}
	public Float getBookingFee() {
		return booking_fee;
	}
	public void setBookingFee(Float booking_fee) {
		this.booking_fee = booking_fee;
	}
		

}
