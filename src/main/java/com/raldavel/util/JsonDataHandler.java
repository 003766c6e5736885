/*
 * Reads a JSON object parsed from text as a set of sheets: each top-level key maps to a JSONArray
 * whose elements are row objects keyed by column name. A caller fetches a sheet with getSheet,
 * then gets column names with getColumnNames and row maps with getRow, or single values with
 * getCell. Errors are printed and turned into null results rather than thrown.
 */
package com.raldavel.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDataHandler{
    JSONObject jsonObject = null;
    public JsonDataHandler(String data){
       setData(data);
    }

    /**
     * A parse failure leaves jsonObject as it was: null after the constructor, or the previously
     * parsed object on a later call.
     */
    public void setData(String data) {
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getSheet(String sheetName) {
        if (jsonObject == null)
            return null;
        try {
            // getJSONArray throws when the key is missing or is not an array, which ends in a null
            // result.
            JSONArray jArray = jsonObject.getJSONArray(sheetName);
            if (jArray != null) {
                return jArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCell(JSONArray sheet, Integer row, String columnName) {
        if (jsonObject == null)
            return null;
        try {
            // A row index out of range, a non-object row or a missing column all end in null.
            JSONObject cObj = (JSONObject)sheet.get(row);
            if (cObj != null) {
                String value = cObj.getString(columnName);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getColumnValues(JSONArray sheet, String columnName) {
        try {
            ArrayList<String> arrayList = new ArrayList();
            for (int index = 0; index < sheet.length(); index++) {
                // A missing column adds null, keeping each value at its row's index; a row that is
                // not an object fails the cast, and the whole call returns null.
                JSONObject rObj = (JSONObject)sheet.get(index);
                if (rObj != null) {
                    try {
                        String value = rObj.getString(columnName);
                        arrayList.add(value);
                    } catch (Exception e) {
                        arrayList.add(null);
                    }
                }
            }
            return arrayList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getMaxColsRow(JSONArray sheet) {
        try {
            ArrayList<String> arrayList = new ArrayList();
            int maxSizeJSonArray = -1;
            JSONArray maxRowJsonArray = null;
            for (int row=0; row < sheet.length(); row++) {
                JSONObject rowObj = (JSONObject) sheet.get(row);
                if (rowObj != null) {
                    JSONArray colList = rowObj.names();
                    // Strictly greater, so on a tie the first widest row wins. Example: rows with
                    // keys {a, b} and {a, b, c} give [a, b, c]; a key found only in a narrower row
                    // is left out.
                    if (colList != null && colList.length() > maxSizeJSonArray) {
                        maxSizeJSonArray = colList.length();
                        maxRowJsonArray = colList;
                    }
                }
            }
            // An empty sheet leaves maxRowJsonArray null; the resulting exception is caught and
            // null is returned.
            for (int i=0; i< maxRowJsonArray.length(); i++) {
                arrayList.add(maxRowJsonArray.getString(i));
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getColumnNames(JSONArray sheet) {
        try {
            return getMaxColsRow(sheet);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public HashMap<String, String> getRow(JSONArray sheet, int row, ArrayList<String> colNames) {
        try {
            HashMap<String, String> colValues = new HashMap<String, String>();
            JSONObject rObj = (JSONObject)sheet.get(row);
            if (rObj != null) {
                // Every requested column gets an entry, which is null when the row lacks it or its
                // value cannot be read as a string.
                for (String column : colNames) {
                    try {
                        String value = rObj.getString(column);
                        colValues.put(column, value);
                    } catch (Exception e) {
                        colValues.put(column, null);
                    }
                }
                return colValues;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
