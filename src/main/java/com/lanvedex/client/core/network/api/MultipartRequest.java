/*
 * Sends a POST whose body is a multipart form of UTF-8 text fields followed by file parts, and
 * turns the JSON reply into a typed result. Both constructors fill the file and parameter fields,
 * then build the multipart entity once; getBody and getBodyContentType later read that same
 * entity, so the boundary in the header matches the body. On a reply, parseData stores the reply's
 * status and message in the static HandleCode fields before the result reaches the listener, and
 * deliverError shows a toast for known error kinds.
 */
package com.lanvedex.client.core.network.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanvedex.client.core.exception.HeaderCodeError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.UniApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest<PARAMS extends Map<String, String>, RESULT> extends
																		Request<RESULT> {
	/**
	 * Built once in the constructor; every later getBody call serializes this same entity again.
	 */
	private MultipartEntity entity = new MultipartEntity();

	private List<File> mFileParts;
	private List<String> mFilePartName;
	private Map<String, String> mParams;
	/**
	 * Target type for the reply; JSONObject.class returns the whole parsed reply unchanged instead
	 * of deserializing one field.
	 */
	private Class<RESULT> mClass;
	private String url;
	private Response.Listener<RESULT> mListener;

	public MultipartRequest(String url, Response.Listener<RESULT> listener,
			Response.ErrorListener errorListener, String filePartName, File file,
			Map<String, String> params, Class<RESULT> clazz) {
		super(Method.POST, url, errorListener);
		LogUtils.i("ravel request url: " + url + " request params: " + GsonHelper.writeValue(params));
		mFileParts = new ArrayList<File>();
		mFilePartName = new ArrayList<String>();
		// A missing or absent file leaves both lists empty, so the request still goes out with
		// only the text fields.
		if (file != null && file.exists()) {
			mFileParts.add(file);
			mFilePartName.add(filePartName);
		} else {
			VolleyLog.e("MultipartRequest---file not found");
		}
		mClass = clazz;
		mListener = listener;
		mParams = params;
		this.url = url;
		buildMultipartEntity();
	}

	/**
	 * 多文件上传
	 */
	public MultipartRequest(String url, Response.Listener<RESULT> listener,
			Response.ErrorListener errorListener, List<String> filePartName,
			List<File> files, Map<String, String> params, Class<RESULT> clazz) {
		// File names and files are paired by index in buildMultipartEntity; a list of names
		// shorter than the list of files gives the extra files the part name "temp".
		super(Method.POST, url, errorListener);
		mClass = clazz;
		mFilePartName = filePartName;
		mListener = listener;
		mFileParts = files;
		mParams = params;
		this.url = url;
		buildMultipartEntity();
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// Uses a 10000 ms timeout with one retry, so there are at most two attempts; with a
		// backoff multiplier of 1.0, the library doubles the timeout to 20000 ms for the retry.
		return new DefaultRetryPolicy(10000, 1, 1.0f);
	}

	@Override
	protected Response<RESULT> parseNetworkResponse(NetworkResponse response) {
		Response<RESULT> result = null;
		try {
			result = Response.success(parseData(response),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	protected RESULT parseData(NetworkResponse response)
			throws UnsupportedEncodingException, JSONException {
		String jsonString = new String(response.data,
				HttpHeaderParser.parseCharset(response.headers));
		LogUtils.i(jsonString);
		JSONObject json = new JSONObject(jsonString);
		HandleCode.code = Integer.valueOf(json.getString("status"));
		HandleCode.headerMessage = json.getString("msg");
		// When none of the known data keys is present, getDataField returns an empty name, and the
		// string looked up under that name is what gets deserialized.
		return mClass.equals(JSONObject.class) ? (RESULT) json : GsonHelper
				.getDeserializer().fromJson(
						json.optString(getDataField(json)), mClass);
	}

	/**
	 * The checks run in a fixed order and the first key found wins, so a reply holding both "list"
	 * and "units" yields "list".
	 */
	private String getDataField(JSONObject json) {
		String dataField = "";
		if (json.has("list"))
			dataField = "list";
		else if (json.has("units"))
			dataField = "units";
		else if (json.has("questions"))
			dataField = "questions";
		else if (json.has("userinfo"))
			dataField = "userinfo";
		return dataField;
	}

	@Override
	public void deliverError(VolleyError error) {
		// The error listener runs first; the toasts below are shown in addition to it.
		super.deliverError(error);
		// 超时：TimeoutError, 网络错误：NetworkError, 解析错误：ParseError, 无连接错误：NoConnectionError, 服务器返回错误：ServerError
		if (error instanceof ParseError) {
			ActivityUtils.toast("解析错误!");
			LogUtils.i("deliverError 解析错误: " + url);
		} else if (error instanceof ServerError) {
			ActivityUtils.toast("服务器错误!");
		} else if (error instanceof NoConnectionError) {
			ActivityUtils.toast("服务器连接失败!");
		} else if (error instanceof HeaderCodeError) {
			int statusCode = ((HeaderCodeError) error).getStatusCode();
			// Only status code 21013 produces a toast; any other HeaderCodeError is only logged.
			if (statusCode == 21013) {
				ActivityUtils.toast("请求错误!");
			}
		}
		Log.e("ravel", "ravel: "+error.toString());
	}

	@Override
	protected void deliverResponse(RESULT response) {
		mListener.onResponse(response);
	}

	@Override  
    public Map<String, String> getHeaders() throws AuthFailureError {  
        Map<String, String> headers = super.getHeaders();  
        if (headers == null  
                || headers.equals(Collections.emptyMap())) {  
        	headers = new HashMap<String, String>();  
        }  
        if(UniApplication.getInstance().hasLogin()) {
        }
        return headers;  
    }  

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Writes into memory, so an IOException leaves whatever bytes were written before the
		// failure.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	private void buildMultipartEntity() {
		try {
			// Text fields are added before file parts, so they come first in the body.
			if (mParams != null && mParams.size() > 0) {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					entity.addPart(new FormBodyPart(entry.getKey(), new StringBody(entry
							.getValue(), Charset.forName("UTF-8"))));
				}
			}
			if (mFileParts != null && mFileParts.size() > 0) {
				for (int i = 0; i < mFileParts.size(); i++) {
					File file = mFileParts.get(i);
					String partName = "temp";
					// For example, with three files and two names, the third file is sent under
					// the part name "temp".
					if (mFilePartName.size() > i) {
						partName = mFilePartName.get(i);
					}
					entity.addPart(partName, new FileBody(file));
				}
				Log.i("Tamsin-volley", mFileParts.size() + "个，长度：" + entity.getContentLength());
			}
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
	}
}
