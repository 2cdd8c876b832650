package backend;

import static backend.Backend.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;

/**
 * The registration form in the backend stand-in (test code, not part of the app): the pictures
 * it uploads and the form it sends.
 * <p>
 * The "uploads" rows (id, workerId, url) are the stored pictures, each served under /files/.
 */
final class RegistrationApi {

    private RegistrationApi() {
    }

    static void register(final Backend backend) {
        // The picture comes Base64 in img, its extension in ext; the answer is the URL that
        // serves it.
        backend.on("POST", "upload", call -> {
            long id = backend.nextId("uploads", "id");
            String url = backend.serve("upload-" + id + "." + call.param("ext"),
                    Base64.getMimeDecoder().decode(call.param("img")));
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("workerId", call.param("workerId"));
            row.addProperty("url", url);
            backend.table("uploads").add(row);
            return ok(new JsonPrimitive(url));
        });

        // The sent form replaces the worker's real-name info (the face picture is also his
        // avatar) and puts him under review (status "10").
        backend.on("POST", "workerInfo", call -> {
            JsonObject worker = call.worker();
            for (String field : new String[]{"fullName", "IDNumber", "faceIdentification", "longitude", "latitude"}) {
                worker.addProperty(field, call.param(field));
            }
            worker.addProperty("idCardPictures", call.param("IdCardPictures"));
            worker.addProperty("avatar", call.param("faceIdentification"));
            worker.addProperty("status", "10");
            return ok(null);
        });
    }
}
