/*
 * Holds a single boxed float tax rate that may be null, with a plain getter and setter and no
 * range check on the value.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class PurchaseTaxes extends ApiPropertyBase implements Serializable {
    Float gst_tax_rate;

    public PurchaseTaxes() {
    }

    public PurchaseTaxes(Float gst_tax_rate) {
        this.gst_tax_rate = gst_tax_rate;
    }

    public Float getGstTaxRate() {
        return gst_tax_rate;
    }

    public void setGstTaxRate(Float gst_tax_rate) {
        this.gst_tax_rate = gst_tax_rate;
    }
}
