package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import cn.lorrivo.android.pandaworker.TokenExpireAlertActivity;
import cn.lorrivo.android.pandaworker.bean.BaseBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's one way to the HTTP JSON backend.
 * <p>
 * Parameter names and values pair up by index. Method 0 (GET) sends them URL-encoded in the query
 * string, leaving out null values; 1 (POST) and 2 (PUT) send them as one JSON object body
 * ({@code application/json; charset=utf-8}), where numbers stay numbers and a List or Map value
 * becomes a JSON array or object. The answer's body is parsed with Gson into the given class.
 * <p>
 * Callbacks run on the main thread: {@code onStart} synchronously inside {@link #request}, then
 * {@code onSuccess} (also for a non-OK envelope) or {@code onError} (network, HTTP or parse
 * failure), then {@code onFinish} once. After {@link #cancelRequests} none of them runs.
 * <p>
 * An envelope with code 401 (the server no longer knows the logged-in worker) first clears the
 * stored login and opens TokenExpireAlertActivity; the caller still gets it as a refusal.
 */
public final class VolleyHandler {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /** Long enough for a slow answer; no retry, so a POST is never sent twice. */
    private static final int TIMEOUT_MS = 10000;

    private static final Gson GSON = new Gson();

    private static RequestQueue queue;
    private static Context queueContext;

    private VolleyHandler() {
    }

    /**
     * The URL as the code names it, or, when the system property api.base is set (for example
     * http://127.0.0.1:41234), the same path on that scheme and host.
     */
    public static String withApiBase(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        return base + (hostEnd < 0 ? "" : url.substring(hostEnd));
    }

    public static <T> void request(Context ctx, String tag, String url, String[] keys, Object[] values,
                                   Class<T> clazz, int method, ResponseCallback<T> callback) {
        callback.onStart();
        String fullUrl = withApiBase(url);
        byte[] body = null;
        if (method == Request.Method.GET) {
            fullUrl = withQuery(fullUrl, keys, values);
        } else {
            Map<String, Object> params = new LinkedHashMap<>();
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    params.put(keys[i], values[i]);
                }
            }
            body = GSON.toJson(params).getBytes(Charset.forName("UTF-8"));
        }
        GsonRequest<T> request = new GsonRequest<>(ctx.getApplicationContext(), method, fullUrl, body, clazz, callback);
        request.setTag(tag);
        send(ctx, request);
    }

    /**
     * Cancels every request made with this tag (compared with equals). None of their callbacks
     * runs afterwards, not even onFinish.
     */
    public static void cancelRequests(Context ctx, final String tag) {
        synchronized (VolleyHandler.class) {
            if (queue == null) {
                return;
            }
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return tag != null && tag.equals(request.getTag());
                }
            });
        }
    }

    public static void loadBitmap(Context ctx, String url, BitmapCallback callback) {
        loadBitmapWithParams(ctx, url, null, null, callback);
    }

    /**
     * GETs an image, the parameters (if any) in the query string, and decodes it at full size.
     */
    public static void loadBitmapWithParams(Context ctx, String url, String[] keys, Object[] values,
                                            final BitmapCallback callback) {
        ImageRequest request = new ImageRequest(withQuery(withApiBase(url), keys, values),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        callback.onBitmapLoaded(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onBitmapError(error);
                    }
                });
        send(ctx, request);
    }

    /**
     * One queue for the process, made from the application context. A new application context
     * (each Robolectric test has its own Application) gets a new queue.
     */
    private static void send(Context ctx, Request<?> request) {
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        synchronized (VolleyHandler.class) {
            Context app = ctx.getApplicationContext();
            if (queue == null || queueContext != app) {
                if (queue != null) {
                    queue.stop();
                }
                queue = Volley.newRequestQueue(app);
                queueContext = app;
            }
            queue.add(request);
        }
    }

    private static String withQuery(String url, String[] keys, Object[] values) {
        if (keys == null) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        try {
            for (int i = 0; i < keys.length; i++) {
                if (values[i] == null) {
                    continue;
                }
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(keys[i], "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The text handed to onError: the HTTP status when the server answered, otherwise the
     * failure's message or its kind (TimeoutError, NoConnectionError...).
     */
    private static String errorText(VolleyError error) {
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return error.getClass().getSimpleName();
    }

    private static final class GsonRequest<T> extends Request<T> {

        private final Context app;
        private final byte[] body;
        private final Class<T> clazz;
        private final ResponseCallback<T> callback;

        GsonRequest(Context app, int method, String url, byte[] body, Class<T> clazz, final ResponseCallback<T> callback) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(errorText(error));
                    callback.onFinish();
                }
            });
            this.app = app;
            this.body = body;
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public String getBodyContentType() {
            return JSON_CONTENT_TYPE;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T result = GSON.fromJson(json, clazz);
                if (result == null) {
                    return Response.error(new ParseError(new IllegalStateException("Empty response body")));
                }
                return Response.success(result, null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (response instanceof BaseBean && ((BaseBean) response).getCode() == 401
                    && LoginStatusHandler.isLoggedIn(app)) {
                LoginStatusHandler.logout(app);
                app.startActivity(new Intent(app, TokenExpireAlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            callback.onSuccess(response);
            callback.onFinish();
        }
    }

    public interface ResponseCallback<T> {

        /** Runs synchronously inside request(), before anything else. */
        void onStart();

        /** The parsed body, whether or not the envelope reports OK. */
        void onSuccess(T response);

        /** Network, HTTP or parse failure. */
        void onError(String msg);

        /** Runs once after onSuccess or onError. */
        void onFinish();
    }

    public interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapError(Exception error);
    }
}
