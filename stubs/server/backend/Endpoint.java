package backend;

import com.google.gson.JsonObject;

/**
 * One endpoint of the backend stand-in (test code, not part of the app): reads the call's
 * parameters, reads or changes the state and answers with {@link Backend#ok} or
 * {@link Backend#refuse}. Registered with {@link Backend#on}.
 */
interface Endpoint {
    JsonObject answer(Call call);
}
