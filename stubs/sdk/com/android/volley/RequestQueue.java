// Stand-in for the Volley fork's RequestQueue: real HTTP on background threads; the reply is
// parsed and delivered on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService network = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = new HashSet<>();

    public <T> Request<T> add(final Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        network.execute(new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = null;
                VolleyError failure = null;
                try {
                    response = perform(request);
                } catch (VolleyError e) {
                    failure = e;
                }
                final NetworkResponse networkResponse = response;
                final VolleyError error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (current) {
                            current.remove(request);
                        }
                        if (request.isCanceled()) {
                            return;
                        }
                        if (error != null) {
                            request.deliverError(error);
                        } else {
                            // The response is parsed on the main thread here. Volley runs
                            // parseNetworkResponse on its network dispatcher thread and only
                            // delivers on the main thread.
                            request.deliver(request.parseNetworkResponse(networkResponse));
                        }
                    }
                });
            }
        });
        return request;
    }

    public void cancelAll(Object tag) {
        synchronized (current) {
            for (Request<?> request : current) {
                // A null tag cancels nothing here, and tags are compared with equals. Volley's
                // cancelAll throws IllegalArgumentException for a null tag and matches tags by
                // identity.
                if (tag != null && (tag.equals(request.getTag()) || tag == request)) {
                    request.cancel();
                }
            }
        }
    }

    private NetworkResponse perform(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return open(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                policy.retry(new TimeoutError());
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    private NetworkResponse open(Request<?> request, int timeout) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == Request.Method.POST) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            OutputStream out = connection.getOutputStream();
            if (body != null) {
                out.write(body);
            }
            out.close();
        }
        int status = connection.getResponseCode();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
        }
        connection.disconnect();
        NetworkResponse response = new NetworkResponse(status, data.toByteArray(), headers);
        if (status < 200 || status > 299) {
            // Every status outside 200–299 becomes a ServerError with no retry. Volley's
            // BasicNetwork turns 401 and 403 into AuthFailureError and retries them under the
            // policy.
            throw new ServerError(response);
        }
        return response;
    }
}
