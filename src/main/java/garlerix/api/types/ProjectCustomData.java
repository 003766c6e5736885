/*
 * Holds a project's mall directory as a plain data tree. ProjectCustomData wraps one MallList,
 * MallList holds an ordered list of MallInfo entries, and each MallInfo carries a name, address,
 * position, area, city and one ContactInfo. Every level is Serializable and is built either
 * through its full constructor or through the no-argument constructor followed by setters. No
 * field is validated, so any of them may be null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class ProjectCustomData extends ApiPropertyBase implements Serializable
{

    /**
     * Null until set or passed to the constructor, and getMallList returns it as is, so callers
     * must check for null before reading malls.
     */
    MallList mall_list;

    public ProjectCustomData() {}

    public ProjectCustomData(MallList mall_list) {
        this.mall_list = mall_list;
    }

    public MallList getMallList() {
        return mall_list;
    }

    public void setMallList(MallList l) {
        mall_list = l;
    }

    public static class MallList implements Serializable
    {
        List<MallInfo> mall;

        public MallList() {}

        /**
         * Keeps the caller's list itself rather than a copy, so later addMall calls change that
         * same list and fail with UnsupportedOperationException if the list cannot be modified.
         */
        public MallList(List<MallInfo> mall) {
            this.mall = mall;
        }

        public List<MallInfo> getMall() {
            return mall;
        }

        /**
         * Creates the backing ArrayList on first use, so a MallList made with the empty
         * constructor or after clearMall can still take entries; duplicates are kept, in insertion
         * order.
         */
        public void addMall(MallInfo l) {
            if (mall == null) {
                mall = new ArrayList<MallInfo>();
            }
            mall.add(l);
        }

        /**
         * Drops the list instead of emptying it: getMall then returns null, a list fetched earlier
         * keeps its entries, and the next addMall starts a new list.
         */
        public void clearMall() {
            mall = null;
        }

        public static class MallInfo implements Serializable
        {
            String display_name;

            Address address;

            GeoPoint geo;

            String area;

            String city;

            ContactInfo contact_info;

            public MallInfo() {
            }

            /**
             * Stores each argument as given, with no null check or copy.
             */
            public MallInfo(String display_name, Address address, GeoPoint geo, String area, String city, ContactInfo contact_info)
            {
                this.display_name = display_name;
                this.address = address;
                this.geo = geo;
                this.area = area;
                this.city = city;
                this.contact_info = contact_info;
            }

            public String getDisplayName() {
                return display_name;
            }

            public void setDisplayName(String name) {
                display_name = name;
            }

            public Address getAddress() {
                return address;
            }

            public void setAddress(Address addr) {
                address = addr;
            }

            public GeoPoint getGeo() {
                return geo;
            }

            public void setGeo(GeoPoint point) {
                geo = point;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String a) {
                area = a;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String ic) {
                city = ic;
            }

            public ContactInfo getContactInfo() {
                return contact_info;
            }

            public void setContactInfo(ContactInfo value) {
                contact_info = value;
            }

            /**
             * Contact details for one mall; the email and phone are held as unchecked strings.
             */
            public static class ContactInfo implements Serializable
            {
                String name;
                String contact_email;
                String primary_phone;

                public ContactInfo() {
                }

                public ContactInfo(String name, String email, String phone) {
                    this.name = name;
                    this.contact_email = email;
                    this.primary_phone = phone;
                }

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    name = value;
                }

                public String getContactEmail() {
                    return contact_email;
                }

                public void setContactEmail(String value) {
                    contact_email = value;
                }

                public String getPrimaryPhone() {
                    return primary_phone;
                }

                public void setPrimaryPhone(String value) {
                    primary_phone = value;
                }
            }
        }
    }
}
