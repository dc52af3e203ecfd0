/*
 * Base Volley form POST whose listener receives RESULT. getParams adds the logged-in user's userId
 * to the caller's parameter map, and getHeaders adds a TOKEN header when a user is logged in.
 * parseNetworkResponse calls parseData, which unwraps a "data" envelope into HandleCode's static
 * fields. Encoding and JSON failures become a ParseError, which deliverError turns into a toast
 * after forwarding it.
 */
package com.lanvedex.client.core.network.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * POST with form params. TARGET is the class kept in mClass, separate from the RESULT type
 * handed to the listener.
 */
public abstract class AbsOddsRequest<PARAMS extends Map<String, String>, RESULT, TARGET> extends Request<RESULT> {

    /**
     * As in the other request bases, this allows 10 s for the first attempt and 20 s for the one
     * retry.
     */
    public static final int MY_SOCKET_TIMEOUT_MS = 10000;
    private Response.Listener<RESULT> mListener;
    private Class<TARGET> mClass;
    protected String url;
    private Map<String, String> mParamsMap;

    public AbsOddsRequest(int method, String url, PARAMS params, Response.Listener<RESULT> listener, Response.ErrorListener errorListener, Class<TARGET> clazz) {
        // The method argument is ignored, so the request is always a POST. Its body is the map
        // returned by getParams, form-encoded by Volley's default content type.
        super(Method.POST, url, errorListener);
        this.mClass = clazz;
        this.mListener = listener;
        // The caller's map is stored by reference, so the userId that getParams inserts also
        // appears in the caller's map.
        this.mParamsMap = params;
        this.url = url;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f);
    }

    @Override
    protected void deliverResponse(RESULT response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error listener runs first. A toast then follows only for the four listed error
        // types, and code 21013 is the only HeaderCodeError that shows one.
        super.deliverError(error);
        if (error instanceof ParseError) {
            ActivityUtils.toast("解析错误!");
            LogUtils.i("deliverError 解析错误: " + url);
        } else if (error instanceof ServerError) {
            ActivityUtils.toast("服务器错误!");
        } else if (error instanceof NoConnectionError) {
            ActivityUtils.toast("服务器连接失败!");
        } else if (error instanceof HeaderCodeError) {
            int code = ((HeaderCodeError) error).getStatusCode();
            if (code == 21013) {
                ActivityUtils.toast("请求错误!");
            }
        }
        LogUtils.e(error.toString());

    }

    protected void parseHeaders(NetworkResponse response) throws HeaderCodeError, JSONException {
        LogUtils.i(response.headers.toString());
        int code = Integer.parseInt(response.headers.get("HTTP_HEADER_CODE").toString());
        String msg = response.headers.get("HTTP_HEADER_MSG");
        if (!msg.equals("")) {
            msg = new JSONTokener(msg).nextValue().toString();
        }
        if (code != 200) {
            throw new HeaderCodeError(code, msg);
        }

    }

    protected RESULT parseData(NetworkResponse response) throws UnsupportedEncodingException, JSONException {
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        LogUtils.i(json);
        JSONObject jsonObject = new JSONObject(json);
        // Only a "data" envelope updates HandleCode, reading "code" rather than the "status" key
        // used by the other bases. If the data value is not a JSON object, the reparse throws
        // JSONException, which ends as a ParseError.
        if (jsonObject.has("data")) {
            HandleCode.code = Integer.valueOf(jsonObject.getString("code"));
            HandleCode.headerMessage = jsonObject.getString("msg");
            jsonObject = new JSONObject(jsonObject.getString("data"));
        }
        jsonObject.keys();

        return null;
    }

    @Override
    protected Response<RESULT> parseNetworkResponse(NetworkResponse response) {
        Response<RESULT> result;

        try {
            // Exceptions from parseData are mapped to ParseError.
            result = Response.success(parseData(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // When a user is logged in, userId is always overwritten, even if the caller set one;
        // AbsRequest keeps a caller's value instead.
        if (UniApplication.getInstance().hasLogin()) {
            mParamsMap.put("userId", UniApplication.getInstance().getUserInfo().getUserId());
        }
        // The logged parameters include the inserted userId.
        LogUtils.i("dana request url: " + url + " request params: " + GsonHelper.writeValue(mParamsMap));
        return mParamsMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        HashMap<String, String> headers = new HashMap<String, String>();
        // Anonymous requests carry no TOKEN header; the header map is rebuilt on every call, so it
        // reflects the current login state.
        if (UniApplication.getInstance().hasLogin()) {
            headers.put("TOKEN", UniApplication.getInstance().getUserInfo().getToken());
        }
        // only header names are logged, the token stays out of the log
        LogUtils.i(headers.keySet().toString());
        return headers;
    }

}
