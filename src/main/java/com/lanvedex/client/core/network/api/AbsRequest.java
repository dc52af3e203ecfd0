/*
 * Base Volley form POST that decodes the reply's "data" field into RESULT with Gson. getParams
 * adds the logged-in user's userId unless the caller already supplied one, and getHeaders adds a
 * TOKEN header when a user is logged in. parseNetworkResponse calls parseData, which stores status
 * and msg in HandleCode's static fields. JSON and encoding failures become a ParseError, which
 * deliverError forwards and then shows as a toast.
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

public abstract class AbsRequest<PARAMS extends Map<String, String>, RESULT> extends Request<RESULT> {

    public static final int MY_SOCKET_TIMEOUT_MS = 10000;
    private Response.Listener<RESULT> mListener;
    private Class<RESULT> mClass;
    private String url;
    private Map<String, String> mParamsMap;

    public AbsRequest(int method, String url, PARAMS params, Response.Listener<RESULT> listener, Response.ErrorListener errorListener, Class<RESULT> clazz) {
        // The method argument is ignored; every request is a POST whose form fields come from
        // getParams.
        super(Method.POST, url, errorListener);
        this.mClass = clazz;
        this.mListener = listener;
        // The map is held by reference, so the userId added in getParams is visible to the caller.
        this.mParamsMap = params;
        this.url = url;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Allows 10 s for the first attempt and 20 s for the single retry, because the backoff
        // multiplier 1.0 doubles the timeout.
        return new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f);
    }

    @Override
    protected void deliverResponse(RESULT response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Forwarding happens before the toast. Errors of other types, and HeaderCodeErrors with
        // codes other than 21013, are only logged.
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

        // HandleCode is static and shared, so the latest response wins. A missing status or msg
        // key throws JSONException, which becomes a ParseError.
        HandleCode.code = Integer.valueOf(jsonObject.getString("status"));
        HandleCode.headerMessage = jsonObject.getString("msg");

        // A reply without "data" is delivered as a successful null result. Example:
        // {"status":"200","msg":"ok","data":{"a":1}} hands the text {"a":1} to Gson as mClass.
        return !jsonObject.has("data") ? null : GsonHelper.getDeserializer().fromJson(jsonObject.getString("data"), mClass);
    }

    @Override
    protected Response<RESULT> parseNetworkResponse(NetworkResponse response) {
        Response<RESULT> result;

        try {
            // Exceptions from parseData become a ParseError instead of escaping Volley's parsing
            // step.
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
        if (UniApplication.getInstance().hasLogin()) {
            // A userId already supplied by the caller is kept; one is added only for a logged-in
            // user who lacks it.
            if (!mParamsMap.containsKey("userId")) {
                mParamsMap.put("userId", UniApplication.getInstance().getUserInfo().getUserId());
            }
        }
        // The log shows the final map, including any added userId.
        LogUtils.i("dana request url: " + url + " request params: " + GsonHelper.writeValue(mParamsMap));
        return mParamsMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        HashMap<String, String> headers = new HashMap<String, String>();
        // The map is rebuilt on each call, so TOKEN follows the current login state and is absent
        // when no user is logged in.
        if (UniApplication.getInstance().hasLogin()) {
            headers.put("TOKEN", UniApplication.getInstance().getUserInfo().getToken());
        }
        // only header names are logged, the token stays out of the log
        LogUtils.i(headers.keySet().toString());
        return headers;
    }


    @Override
    public String getBodyContentType() {

        // Form encoding matches the key-value map that getParams returns.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }


}
