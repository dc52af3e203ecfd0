/*
 * Base Volley request that posts a JSON body and turns the reply's JSON envelope into RESULT. The
 * constructor always uses POST and sends params.toString() as the body. Volley then calls
 * parseNetworkResponse, which delegates to parseData. parseData records status and msg in the
 * static HandleCode fields and picks the payload by the first key that getDataField finds.
 * Encoding and JSON failures become a ParseError, and deliverError passes errors on through
 * super.deliverError before showing a toast chosen by type.
 */
package com.lanvedex.client.core.network.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanvedex.client.core.exception.HeaderCodeError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.params.BaseJSONParams;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.kernel.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbsJsonRequest<PARAMS extends JSONObject, RESULT> extends JsonRequest<RESULT> {

    public static final int MY_SOCKET_TIMEOUT_MS = 10000;
    private Response.Listener<RESULT> mListener;
    private Class<RESULT> mClass;
    private String url;
    private String params;

    public AbsJsonRequest(int method, String url, BaseJSONParams params, Response.Listener<RESULT> listener, Response.ErrorListener errorListener, Class<RESULT> clazz) {
        // The method argument is ignored, so every subclass sends POST with the JSON text of
        // params as its body.
        super(Method.POST, url, params.toString(), listener, errorListener);
        this.mClass = clazz;
        // The string copy is kept only so getBody can log it.
        this.params = params.toString();
        this.mListener = listener;
        this.url = url;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // With a 10000 ms initial timeout, one retry and a backoff multiplier of 1.0, Volley
        // allows 10 s for the first attempt and 20 s for the retry.
        return new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f);
    }

    @Override
    protected void deliverResponse(RESULT response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error listener is called first, then the toast. Only ParseError, ServerError,
        // NoConnectionError and HeaderCodeError with code 21013 show a toast; every error is
        // logged.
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

    protected void parseHeaders(NetworkResponse rsp) throws HeaderCodeError, JSONException {
        LogUtils.i(rsp.headers.toString());
        int code = Integer.parseInt(rsp.headers.get("HTTP_HEADER_CODE").toString());
        String msg = rsp.headers.get("HTTP_HEADER_MSG");
        if (!msg.equals("")) {
            msg = new JSONTokener(msg).nextValue().toString();
        }
        if (code != 200) {
            throw new HeaderCodeError(code, msg);
        }

    }

    protected RESULT parseData(NetworkResponse rsp) throws UnsupportedEncodingException, JSONException {
        String json = new String(rsp.data, HttpHeaderParser.parseCharset(rsp.headers));
        LogUtils.i(json);
        JSONObject jsonObject = new JSONObject(json);
        // HandleCode.code and headerMessage are static, so every parsed response overwrites them.
        // A missing status or msg key throws JSONException, which ends as a ParseError.
        HandleCode.code = Integer.valueOf(jsonObject.getString("status"));
        HandleCode.headerMessage = jsonObject.getString("msg");
        RESULT result = null;
        // Three outcomes: for JSONObject the whole envelope is returned; otherwise, if no payload
        // key is found, the result is null; for JSONArray the payload text is parsed as an array;
        // any other class goes through Gson.
        if (!mClass.equals(JSONObject.class)) {
            if (StringUtils.isEmpty(getDataField(jsonObject))) {
                result = null;
            } else if (mClass.equals(JSONArray.class)) {
                // Example: {"status":"200","msg":"","list":[1,2]} with mClass JSONArray selects
                // "list" and yields the array [1,2].
                String array = jsonObject.getString(getDataField(jsonObject));
                if (StringUtils.isEmpty(array)) {
                    result = null;
                } else {
                    result = (RESULT) new JSONArray(array);
                }
            } else {
                result = GsonHelper.getDeserializer().fromJson(jsonObject.getString(getDataField(jsonObject)), mClass);
            }

        } else {
            result = (RESULT) jsonObject;
        }
        return result;
    }

    /**
     * The checks run in a fixed order and the first present key wins, so a reply holding both
     * "list" and "data" uses "list". The result is "" when none of the seven keys is present.
     */
    private String getDataField(JSONObject jsonObject) {
        String field = "";
        if (jsonObject.has("list")) {
            field = "list";
        } else if (jsonObject.has("units")) {
            field = "units";
        } else if (jsonObject.has("questions")) {
            field = "questions";
        } else if (jsonObject.has("userinfo")) {
            field = "userinfo";
        } else if (jsonObject.has("cardPackage")) {
            field = "cardPackage";
        } else if (jsonObject.has("userSign")) {
            field = "userSign";
        } else if (jsonObject.has("data")) {
            field = "data";
        }

        return field;
    }

    @Override
    protected Response<RESULT> parseNetworkResponse(NetworkResponse rsp) {
        Response<RESULT> result;

        try {
            // Cache headers come from the HTTP response. Both exception types are wrapped in
            // ParseError, which deliverError later turns into the parse-error toast.
            result = Response.success(parseData(rsp), HttpHeaderParser.parseCacheHeaders(rsp));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    public byte[] getBody() {
        // Logs the target URL and the JSON body each time Volley asks for the body.
        LogUtils.i("dana request url: " + url + " request params: " + params);
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // No token or other header is added here, unlike the form-based requests, so the map is
        // always empty.
        HashMap<String, String> headers = new HashMap<String, String>();
        LogUtils.i(headers.toString());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Declares JSON with the request's parameter encoding, which matches the JSON string
        // passed to the super constructor.
        return "application/json; charset=" + getParamsEncoding();
    }
}
