/*
 * A string-to-string map of request parameters that names the keys for client and device fields,
 * and that can be built as a copy of another map.
 */
package com.lanvedex.client.core.network.params;

import java.util.HashMap;

/**
 * 网络请求必要参数
 */
public class BaseParams extends HashMap<String, String> {
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	public static final String DEVICE_ID="device_id";
	public static final String DEVICE_INFO ="device_info";
	
	public BaseParams() {
		super();
	}
	public BaseParams(HashMap<String, String> hm) {
		super(hm);
	}
}
