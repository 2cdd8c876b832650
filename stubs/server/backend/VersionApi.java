package backend;

import static backend.Backend.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's published versions in the backend stand-in (test code, not part of the app): the
 * "versions" rows, each a versionNumber (compared with the app's version code) and the
 * downloadAddress of its APK.
 */
final class VersionApi {

    private VersionApi() {
    }

    static void register(final Backend backend) {
        // The latest version: the row with the highest versionNumber.
        backend.on("GET", "version", call -> {
            JsonObject latest = null;
            for (JsonElement row : backend.table("versions")) {
                JsonObject version = row.getAsJsonObject();
                if (latest == null || version.get("versionNumber").getAsInt() > latest.get("versionNumber").getAsInt()) {
                    latest = version;
                }
            }
            return ok(latest == null ? null : Backend.pick(latest, "versionNumber", "downloadAddress"));
        });
    }
}
