/*
 * Builds request identifier strings from a fixed domain prefix, Config.PROJECT and a store name,
 * only when businessType equals "business".
 */
package com.raldavel.util;

import com.raldavel.core.Config;

import java.util.ArrayList;
import java.util.List;

public class ListUtility {
    public String buildSingleRequest(String businessType, String storeNo) {
        String dataStr = null;
        if (businessType.equals("business")) {
            dataStr = "default-domain:" + Config.PROJECT +  storeNo;
        }
        return dataStr;
    }

    public List<String> buildRequestList(String businessType) {
        List<String> list = new ArrayList();
        String dataStr = null;
        // Always twelve entries: Fremont, then Fremont2 through Fremont12; for any other type
        // every entry is null.
        for (int i = 1; i <= 12; i++) {
            if (businessType.equals("business")) {
                if (i > 1) {
                    dataStr = "default-domain:" + Config.PROJECT +  "Fremont" + i;
                } else {
                    dataStr = "default-domain:" + Config.PROJECT + "Fremont";
                }
            }
            list.add(dataStr);
        }
        return list;
    }
}
