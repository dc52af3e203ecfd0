/*
 * A request-parameter object that is itself a JSONObject holding a method name and a nested body
 * object. Subclasses supply the method name and add fields to the body through puts. toString
 * signs the body by adding an MD5 "token" over its sorted flat fields before serializing.
 */
package com.lanvedex.client.core.network.params;

import com.lanvedex.client.kernel.utils.Md5Util;
import com.lanvedex.client.kernel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数基类 <br>
 * 子类继承此类，调puts方法往JSONObject添加键值对即可 <br>
 */
public abstract class BaseJSONParams extends JSONObject {

    public static final String METHODNAME = "req_method";
    public static final String BODY = "req_body";

    public BaseJSONParams() {
        try {
            // getMethodName is called while the base constructor runs, before subclass fields are
            // set, so it should return a constant.
            put(METHODNAME, getMethodName());
            put(BODY, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BaseJSONParams(JSONObject json) {
        try {
            put(METHODNAME, getMethodName());
            // The given object becomes the body itself, so later puts and removes change the
            // caller's object too.
            put(BODY, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract String getMethodName();

    public void removes(String key) {
        optJSONObject(BODY).remove(key);
    }

    public void puts(String key, String value) {
        try {
        	// An empty value is stored as an empty string, so the key is still present and is
        	// included in the signature.
        	if (StringUtils.isEmpty(value)) 
				optJSONObject(BODY).putOpt(key,"");
        	else
        		optJSONObject(BODY).putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void puts(String key, JSONObject obj) {
        try {
            // org.json's putOpt skips a null object, so no key is added.
            optJSONObject(BODY).putOpt(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void puts(String key, JSONArray list) {
        try {
            optJSONObject(BODY).putOpt(key, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Signing happens only once: after the token is in the body, later calls skip it, so
        // fields added after the first toString are not covered by the token.
        if (!optJSONObject(BODY).has("token")) {
            // The key field is present only while the sorted string is built, so it enters the
            // hash but is never sent.
            puts("key", "YOUR_SIGN_KEY");
            puts("token", Md5Util.md5(sort(optJSONObject(BODY))));
            removes("key");
        }
        return super.toString();
    }

    String sort(JSONObject jsonObject) {
        List<String> keyList = new ArrayList<String>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(key);
        }
        // Keys are sorted in ascending string order, so the signature does not depend on insertion
        // order; for example, {b:2, a:1} gives "a=1&b=2".
        Collections.sort(keyList);
        StringBuffer sb = new StringBuffer();
        for (String key : keyList) {//按照升序排序
            Object obj = jsonObject.opt(key);
            // Nested objects and arrays are left out of the signed string.
            if (obj instanceof JSONArray || obj instanceof JSONObject) {
                continue;
            }
            sb.append(key + "=" + obj + "&");
        }
        // Drops the trailing separator left by the loop.
        sb.deleteCharAt(sb.lastIndexOf("&"));
        return  sb.toString();
    }
}
