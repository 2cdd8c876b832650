package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One request to the backend stand-in (test code, not part of the app): its parameters, from the
 * query string, a form body or a JSON object body, as one JSON object.
 */
final class Call {

    final Backend backend;
    private final JsonObject params;

    Call(Backend backend, JsonObject params) {
        this.backend = backend;
        this.params = params;
    }

    /** The parameter as text (a JSON number as written), or null when the call does not carry it. */
    String param(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A list parameter: a JSON array in a JSON body, or the same array as JSON text in a field. */
    JsonArray list(String name) {
        JsonElement value = params.get(name);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value == null || value.isJsonNull() ? new JsonArray() : value.getAsJsonArray();
    }

    /**
     * The worker named by the workerId parameter (the state's own row). Backend has already
     * answered 401 for an unknown id, so only a call without workerId fails here.
     */
    JsonObject worker() {
        String id = param("workerId");
        if (id == null) {
            throw new IllegalArgumentException("no workerId");
        }
        return backend.find("workers", "workerId", id);
    }

    /** The id of the worker named by the workerId parameter, as {@link #worker()} finds it. */
    String workerId() {
        return worker().get("workerId").getAsString();
    }
}
