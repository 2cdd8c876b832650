package app.util;

/**
 * The app's one way to the HTTP JSON backend.
 */
public final class VolleyHandler {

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
}
