/*
 * Converts between the server's JSON replies and Java values: hyphenated type names, typed API
 * objects, string arrays and nested maps. Typed lists are read from an array under the plural type
 * name, such as "virtual-networks", and single objects from a wrapper keyed by the singular name;
 * both are decoded with the Gson from ApiSerializer. Keyword arrays and maps are picked out of a
 * reply by an integer id that chooses which field to read. The public get* methods wrap the
 * jsonTo* parsers, turning a null input, and some parse failures, into a null result.
 */
package com.raldavel.httpconn;

import android.util.JsonReader;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import garlerix.api.ApiObjectBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {
    /**
     * Drops the package prefix, then puts a hyphen before each capital after the first and
     * lowercases it, e.g. "VirtualNetwork" becomes "virtual-network".
     */
    public String getTypename(Class<?> cls) {
        String typeName = cls.getName();
        int index = typeName.lastIndexOf('.');
        if (index > 0) {
            typeName = typeName.substring(index+1);
        }
        String str = new String();
        for (int i=0; i<typeName.length(); i++) {
            char chr = typeName.charAt(i);
            if (Character.isUpperCase(chr)) {
                if (i > 0) {
                    str += "-";
                }
                chr = Character.toLowerCase(chr);
            }
            str += chr;
        }
        return str;
    }

    /**
     * Consumes one whole object from the reader and returns the string value of the first entry
     * named name, or null if none matches. The value must be a JSON string for nextString to
     * succeed.
     */
    public Object readObject(JsonReader jReader, String name) throws IOException {
        jReader.beginObject();
        while (jReader.hasNext()) {
            if (jReader.nextName().equals(name)) {
                String value = jReader.nextString();
                // Skips the entries after the match so that endObject leaves the reader just past
                // this object.
                while (jReader.hasNext()) {
                    jReader.nextName();
                    jReader.skipValue();
                }
                jReader.endObject();
                return value;
            } else {
                jReader.skipValue();
            }
        }
        jReader.endObject();
        return null;
    }

    public JSONArray strToJsonArray(String response, Class<? extends ApiObjectBase> cls) throws Exception {
        if (response == null) {
            return null;
        }
        String typeName = getTypename(cls);
        try {
            JSONObject obj = new JSONObject(response);
            // The array key is the plural type name, e.g. "virtual-networks".
            JSONArray array = obj.getJSONArray(typeName + "s");
            return array;
        } catch (Exception e) {
            Utils.sendExceptionEmail(ServerUtility.projectName + " : Error while parsing server data",response+"\n\n"+e.toString());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<? extends ApiObjectBase> jsonArrayToApiObjects(Class<? extends ApiObjectBase> cls ,JSONArray array, int Offset, int ListSize)  throws Exception {
        if (array == null) {
            return null;
        }

        Gson gson = ApiSerializer.getDeserializer();

        int arraySize=array.length();
        int count = 0;
        List<ApiObjectBase> objList = new ArrayList<ApiObjectBase>();
        if(ListSize<=0)
            ListSize=arraySize;
        while(count<ListSize && Offset<arraySize)
        {
            JSONObject obj1 = (JSONObject) array.get(Offset);
            ApiObjectBase obj = gson.fromJson(obj1.toString(), cls);
            if (obj == null) {
                Log.e("jsonToApiObjects", "Unable to decode list element");
            } else {
                objList.add(obj);
            }
            // Elements that decode to null are not added but still count toward ListSize.
            Offset++;
            count++;
        }
        return objList;
    }

    @SuppressWarnings("unchecked")
    public List<? extends ApiObjectBase> jsonToApiObjects(Class<? extends ApiObjectBase> cls, String response)  throws Exception {

        if(!Utils.isValidString(response))
            return null;
        String typeName = getTypename(cls);
        List<ApiObjectBase> objList = new ArrayList<ApiObjectBase>();
        JsonParser parser = new JsonParser();
        JSONObject json=null;
        JSONArray jArray= null;
        try {
            json = new JSONObject(response);
            jArray = json.getJSONArray(typeName + "s");
            if (jArray == null) {
                Log.e("jsonToApiObjects", "Element " + typeName + ": not found");
                return null;
            }
        } catch (Exception e) {
            Utils.sendExceptionEmail(ServerUtility.projectName + " : Error while parsing server data (jsonToApiObjects)", response + "/n/n" + e.toString());
            return null;
        }

        Gson gson = ApiSerializer.getDeserializer();

        int jArraySize = jArray.length();
        int count =0;
        // An element that throws while decoding is logged and skipped, so one bad entry does not
        // lose the rest of the list.
        for (int i=0; i < jArraySize; i++) {
            JSONObject item = (JSONObject) jArray.get(i);
            ApiObjectBase obj=null;
            try {
             obj = gson.fromJson(item.toString(), cls);
            }
            catch (Exception e)
            {
                Log.e("Exception JSON Parse: ", e.toString()+"\n"+e.getMessage()+"\n"+item.toString());
                continue;
            }
            if (obj == null) {
                Log.e("jsonToApiObjects", "Unable to decode list element");
            } else {
                objList.add(obj);
                // custom apps only take the first entries
                if(ServerUtility.isCustomApp()) {
                    count++;
                    if (count > 20)
                        break;
                }
            }
        }
        return objList;
    }

    @SuppressWarnings("unchecked")
    public ApiObjectBase jsonToApiObject(Class<? extends ApiObjectBase> cls, String response) throws IOException {
        if (response == null) {
            return null;
        }

        // The reply must be an object wrapping the payload under the singular type name, e.g.
        // {"virtual-network": {...}}; only that inner element is decoded into cls.
        String typeName = getTypename(cls);
        JsonParser parser = new JsonParser();
        JsonObject jObj = parser.parse(response).getAsJsonObject();
        if (jObj == null) {
            Log.e("jsonToApiObject", "Unable to parse response");
            return null;
        }
        JsonElement jObjElem = jObj.get(typeName);
        if (jObjElem == null) {
            Log.e("jsonToApiObject", "Element " + typeName + ": not found");
            return null;
        }

        Gson gson = ApiSerializer.getDeserializer();
        ApiObjectBase obj = gson.fromJson(jObjElem.toString(), cls);
        return obj;
    }    

    private String[] getStringArrayFromJson(JSONArray jStringArray) {
        String[] strArray = new String[jStringArray.length()];
        for (int i=0; i<strArray.length; i++) {
            // optString yields a nested object or array as its JSON text, which jsonArrayToMap
            // relies on to parse each element again.
            strArray[i] = jStringArray.optString(i); 
        }
        return strArray;
    }

    private Double[] getDoubleArrayFromJson(JsonArray jDoubleArray) {
        Double[] doubleArray = new Double[jDoubleArray.size()];
        for (int i=0; i<doubleArray.length; i++) {
            // Each element must be numeric for getAsDouble to succeed.
            doubleArray[i] = jDoubleArray.get(i).getAsDouble();
        }
        return doubleArray;
    }

    /**
     * Reads a keyword list chosen by apiId and returns null for any id without a case. A JSON
     * syntax error logs, reports the response through Utils.sendExceptionEmail and returns null.
     */
    public String[] jsonToStrings(int apiId, String response) throws IOException {

            String[] strArray = null;

            try {
                JSONObject item = new JSONObject(response);
                switch (apiId) {

                    // keywords for deals
                    case 5:
                        // For id 5 the keywords sit inside the "deals" value, which is parsed
                        // again from its text before "keywords" is read.
                        JSONObject obj = new JSONObject(item.getString("deals"));
                        JSONArray jKeywords = obj.getJSONArray("keywords");
                        if (jKeywords == null) {
                            Log.e("jsonToStrings", "Unable to parse keywords: " + response);
                            return null;
                        }
                        strArray = getStringArrayFromJson(jKeywords);
                        break;


                    // keywords for lots
                    case 63:
                    // Ids 63 and 64 share this branch and read "keywords" from the top level.
                    case 64:
                        JSONArray jKeywords2 = item.getJSONArray("keywords");
                        if (jKeywords2 == null) {
                            Log.e("jsonToStrings", "Unable to parse keywords: " + response);
                            return null;
                        }
                        strArray = getStringArrayFromJson(jKeywords2);
                        break;
                    }

                } catch(JSONException e){
                    Log.e("jsonToStrings", e.toString());
                    Utils.sendExceptionEmail("keywords read exception",response);
                    return null;
                }
            return strArray;  
    }

    private HashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
        HashMap<String, Object> retMap = null;

        // Compares against the JSONObject.NULL marker, so a JSON null value gives a null map
        // instead of an empty one.
        if(json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Recurses through nested values: arrays become Lists, objects become HashMaps, and other
     * values are stored as org.json returned them.
     */
    private HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Builds a map from each element's "name" to its "geo" numbers, e.g.
     * {"name":"Area1","geo":[1.5,2.5]} becomes "Area1" mapped to [1.5, 2.5]. Elements without a
     * name or geo are logged and left out, and a repeated name keeps the later entry.
     */
    private HashMap<String, Object> jsonArrayToMap(JSONArray jArray) throws JSONException {
        if (jArray == null) {
            return null;
        }
        JsonParser parser = new JsonParser();
        String[] strArray = getStringArrayFromJson(jArray);
        HashMap<String, Object> sMap = new HashMap<String, Object>(strArray.length);
        for (int i=0; i<strArray.length; i++) {
            JsonObject jObj = parser.parse(strArray[i]).getAsJsonObject();
            if (jObj == null) {
                Log.e("jsonArrayToMap", "Unable to parse " + strArray[i] );
                continue;
            }
            JsonElement jEle = jObj.get("name");
            if (jEle == null) { 
                Log.e("jsonArrayToMap", "Unable to parse " + strArray[i] );
                continue;
            }

            String sArea = jEle.getAsString();
            JsonElement jsonColumn = jObj.get("geo");
            if(jsonColumn == null || jsonColumn.isJsonNull()){
                Log.e("jsonArrayToMap", "Unable to parse " + strArray[i] );
            } else {
                // The cast requires "geo" to be a JSON array.
                Double[] dArray = getDoubleArrayFromJson((JsonArray)jsonColumn);
                sMap.put(sArea, dArray);
            }
        } 
        return sMap;
    }

    /**
     * Chooses the field by apiId: ids 16 and 14 read name-to-geo arrays, and ids 17, 19 and 62
     * read nested count objects through jsonToMap. Any other id returns null.
     */
    public HashMap<String, Object> jsonToStringMap(int apiId, String response) throws IOException {
            HashMap<String, Object> sMap = null;

            try {

                JSONObject item = new JSONObject(response);
                switch (apiId) {

                    // locations
                    case 16:
                        sMap = jsonArrayToMap(item.getJSONArray("cities"));
                        if (sMap == null) {
                            Log.e("jsonToStringMap", "Unable to parse cities: " + response);
                        }
                        break;
                    // resource class counts
                    case 17:
                        // The object is parsed again from the field's text, as in jsonToStrings.
                        JSONObject jObjMap = new JSONObject(item.getString("resource_classes"));
                        sMap = jsonToMap(jObjMap);
                        if (sMap == null) {
                            Log.e("jsonToStringMap", "Unable to parse resource class counts: " + response);
                        }
                        break;
                    // areas
                    case 14:
                        sMap = jsonArrayToMap(item.getJSONArray("areas"));
                        if (sMap == null) {
                            Log.e("jsonToStringMap", "Unable to parse areas: " + response);
                        }
                        break;

                    // resource sub class counts
                    case 19:
                        jObjMap = new JSONObject(item.getString("resource_sub_classes"));
                        sMap = jsonToMap(jObjMap);
                        if (sMap == null) {
                            Log.e("jsonToStringMap", "Unable to parse product type counts: " + response);
                        }
                        break;
                    // provider type counts
                    case 62:
                        jObjMap = new JSONObject(item.getString("provider_types"));
                        sMap = jsonToMap(jObjMap);
                        if (sMap == null) {
                            Log.e("jsonToStringMap", "Unable to parse product type counts: " + response);
                        }
                        break;
                }

            } catch (JSONException e) {
                Log.e("jsonToStrings", e.toString());
                Utils.sendExceptionEmail(ServerUtility.projectName + ": jsonToStringMap : " + apiId, response);
                return null;
            }
            return sMap;
    }

    public List<? extends ApiObjectBase> getApiObjList(Class<? extends ApiObjectBase> cls, String postReq) 
    {
        if(null == postReq)
            return null;
        // Rejects strings that Utils.isValidString rejects as well as null. Any exception from
        // parsing is printed and swallowed, so callers get null and never an exception.
        if(!Utils.isValidString(postReq))
            return null;
        List<? extends ApiObjectBase> apiObjList = null;
        try {
            apiObjList = jsonToApiObjects(cls, postReq);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiObjList;
    }

    public ApiObjectBase getApiObject(Class<? extends ApiObjectBase> cls, String postReq) {
        if (null == postReq) {
            return null;
        }
        ApiObjectBase apiObj = null;
        try {
            // Only IOException is caught here, so other Gson or parse exceptions reach the caller.
            apiObj = jsonToApiObject(cls, postReq);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiObj;
    }

    public String[] getStringArray(int apiId, String postReq) {
        if (null == postReq) {
            return null;
        }
        String [] strArray = null;
        try {
            strArray = jsonToStrings(apiId, postReq);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strArray;
    }

    public HashMap<String, Object> getStringMap(int apiId, String postReq)
    {
        if (null == postReq) {
            return null;
        }
        HashMap<String, Object> strMap = null;
        try {
            strMap = jsonToStringMap(apiId, postReq);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strMap;
    }

    /**
     * Produces the body for the fqname-to-id lookup, e.g.
     * {"type":"virtual-network","fq_name":["a","b"]}.
     */
    public String buildFqnJsonString(Class<? extends ApiObjectBase> cls, List<String> namePath)
    {
        Gson gson = new Gson();
        JsonObject jObj = new JsonObject();
        jObj.add("type", gson.toJsonTree(getTypename(cls)));
        jObj.add("fq_name", gson.toJsonTree(namePath));
        return jObj.toString();
    }

    public String getUuid(String response) {
        if (response == null) {
            return null;
        }

        JsonParser parser = new JsonParser();
        JsonObject jObj = parser.parse(response).getAsJsonObject();
        if (jObj == null) {
            Log.e("getUuid", "Unable to parse response");
            return null;
        }
        JsonElement jEle = jObj.get("uuid");
        if (jEle == null) {
            Log.e("getUuid", "Element uuid: not found");
            return null;
        }
        // getAsString requires "uuid" to be a primitive value.
        return jEle.getAsString();
    }
}
