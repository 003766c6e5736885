/*
 * Describes a business by type, existence and size, all held as Strings in a serializable bean
 * with package-level fields. The three-argument constructor and the setters store values without
 * checks, and the no-argument constructor leaves all three null.
 */
package garlerix.api.types;

import garlerix.api.ApiPropertyBase;

public class BusinessProperties extends ApiPropertyBase implements java.io.Serializable {

    String business_type;
    String existence;
    String size;

    public BusinessProperties(){
    }

    public BusinessProperties(String business_type,
                       String existence,
                       String size){
        this.business_type = business_type;
        this.existence = existence;
        this.size = size;
    }

    public String getBusinessType() {
        return business_type;
    }

    public void setBusinessType(String business_type) {
        this.business_type = business_type;
    }

    public String getExistence() {
        return existence;
    }

    public void setExistence(String existence) {
        this.existence = existence;
    }

    /**
     * Size is text, so nothing here compares or sorts it as a number.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
