/*
 * Holds one inventory row for display: the three shown columns as non-null strings, the raw row
 * map, the provider, and the names of custom columns. specialRow marks the header, which the
 * adapter draws in bold and sortBy lifts out before sorting.
 */
package com.raldavel.inventory;

import java.util.ArrayList;
import java.util.HashMap;

public class InventoryModel {
    public boolean specialRow = false;
    public String name;
    public String subName;
    public String status;
    public HashMap<String, String> mm;
    public Object obj;
    public ArrayList customParams;

    public InventoryModel(String name, String subName, String status
            , HashMap row, Object provider
            , ArrayList customParams) {
        this.name = name;
        this.subName = subName;
        this.status = status;
        this.mm = row;
        this.obj = provider;
        this.customParams = customParams;

        //defensive code so subsequent code doesn't have to check for null
        if (null==this.name) {
            this.name = "";
        }
        if (null==this.subName) {
            this.subName = "";
        }
        if (null==this.status) {
            this.status = "";
        }
    }
}
