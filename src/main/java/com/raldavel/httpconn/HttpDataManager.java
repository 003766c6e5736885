/*
 * Maps create, read-by-name, update and delete operations on API objects onto REST calls through
 * the injected HttpConnection, using JsonSerializer both to build request bodies and to read
 * replies. Each call's URL is the connection's base string plus a path built from the class's
 * hyphenated type name, such as "virtual-network" or its plural "virtual-networks". Name lookups
 * resolve a colon-separated name to a uuid, then fetch the object by id. The synchronized methods
 * take this manager's lock, so those requests never overlap on one instance.
 */
package com.raldavel.httpconn;

import android.util.Log;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import garlerix.api.ApiObjectBase;

import org.apache.commons.lang.StringUtils;

public class HttpDataManager {
    HttpConnection httpConn;
    JsonSerializer jsonSerial;

    public HttpDataManager(HttpConnection httpConn, JsonSerializer jsonSerial) {
        this.httpConn = httpConn;
        this.jsonSerial = jsonSerial;
    }

    /**
     * Posts a JSON name body to the "fqname-to-id" endpoint and returns the reply's top-level
     * "uuid" string, or null if the reply is null or has no uuid.
     */
    public synchronized String findFqnToId(String fqName) throws SocketTimeoutException, IOException, Exception
    {
        String url = httpConn.getUrlString() + "fqname-to-id";
        String response = httpConn.httpBasicRequest(url, "POST", fqName);
        String uuid = jsonSerial.getUuid(response);
        return uuid;
    }

    public String findByName(Class<? extends ApiObjectBase> cls, List<String> namePath) throws SocketTimeoutException, IOException, Exception
    {
        return findFqnToId(jsonSerial.buildFqnJsonString(cls, namePath));
    }

    public ApiObjectBase findByFQN(String cloudUrlRoot, Class<? extends ApiObjectBase> cls, String fqn) throws SocketTimeoutException, IOException, Exception
    {
        // StringUtils.split drops empty tokens, so "a:b:c" gives [a, b, c] and "a::b" gives [a,
        // b].
        String uuid = findByName(cls, ImmutableList.copyOf(StringUtils.split(fqn, ':')));
        if (uuid == null) {
            return null;
        }
        return httpConn.findById(cls, uuid);
    }

    public synchronized boolean create(ApiObjectBase obj) throws SocketTimeoutException, IOException, Exception
    {
        // The POST goes to the plural collection path, while the reply is decoded as an object
        // wrapped under the singular type name.
        String typeName = jsonSerial.getTypename(obj.getClass());
        String postStr = ApiSerializer.serializeObject(typeName, obj);

        String url = httpConn.getUrlString() + typeName + "s";
        String response = httpConn.httpBasicRequest(url, "POST", postStr);

        ApiObjectBase newObj = jsonSerial.getApiObject(obj.getClass(), response);
        if (newObj == null) {
            Log.e("create", "Unable to decode Create response");
            return false;
        }
        String uuid = obj.getUuid();
        // A local object with no uuid takes the one the server assigned; one that already has a
        // uuid must get the same one back, or the call returns false.
        if (uuid == null) {
            obj.setUuid(newObj.getUuid());
        } else if (!uuid.equals(newObj.getUuid())) {
            Log.e("create", "Response contains unexpected uuid: " + newObj.getUuid());
            return false;
        }
        Log.v("create", "successful " + typeName + " uuid: " + obj.getUuid());
        return true;
    }

    public synchronized boolean update(ApiObjectBase obj) throws SocketTimeoutException, IOException, Exception
    {
        String typeName = jsonSerial.getTypename(obj.getClass());
        String postStr = ApiSerializer.serializeObject(typeName, obj);

        String url = httpConn.getUrlString() + typeName + "/" + obj.getUuid();
        // The response is ignored, so this returns true whenever the request does not throw.
        httpConn.httpBasicRequest(url, "PUT", postStr);
        return true;
    }

    public synchronized void delete(Class<? extends ApiObjectBase> cls, String uuid) throws SocketTimeoutException, IOException, Exception
    {
        String typeName = jsonSerial.getTypename(cls);
        String url = httpConn.getUrlString() + typeName + "/" + uuid;
        httpConn.httpBasicRequest(url, "DELETE", "");
    }
}
