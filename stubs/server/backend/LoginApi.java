package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The login endpoints of the backend stand-in (test code, not part of the app):
 * verificationCode stands in for the SMS, login accepts its code once.
 */
final class LoginApi {

    private static final Random random = new Random();

    private LoginApi() {
    }

    static void register(final Backend backend) {
        // Makes a six-digit code for the phone and prints it: the console is the SMS here.
        backend.on("GET", "verificationCode", call -> {
            String phone = call.param("mobilePhone");
            if (phone == null || phone.isEmpty()) {
                return refuse(1, "手机号不正确，请重新输入");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            backend.codes.put(phone, code);
            System.out.println("SMS to " + phone + ": verification code " + code);
            return ok(null);
        });

        // The code is used up by a successful login. An unknown phone logs in as a new worker
        // who has not chosen a craft yet (status "-100"). classify is the worker's role; the app
        // sends role 3 (team leader) to the status screen.
        backend.on("POST", "login", call -> {
            String phone = call.param("mobilePhone");
            String code = call.param("code");
            if (code == null || !code.equals(backend.codes.get(phone))) {
                return refuse(1, "验证码错误或已失效，请重新获取");
            }
            backend.codes.remove(phone);
            JsonObject worker = backend.find("workers", "mobilePhone", phone);
            if (worker == null) {
                worker = newWorker(String.valueOf(backend.nextId("workers", "workerId")), phone);
                backend.table("workers").add(worker);
            }
            JsonObject data = new JsonObject();
            data.add("workerId", worker.get("workerId"));
            data.add("status", worker.get("status"));
            data.add("classify", worker.get("workerRole"));
            return ok(data);
        });
    }

    /** A worker known only by phone: no craft (role "0"), no profile, no team, no scores. */
    private static JsonObject newWorker(String id, String phone) {
        JsonObject worker = new JsonObject();
        worker.addProperty("workerId", id);
        worker.addProperty("mobilePhone", phone);
        worker.addProperty("status", "-100");
        worker.addProperty("workerRole", "0");
        worker.addProperty("fullName", "");
        worker.addProperty("level", 0);
        worker.addProperty("avatar", "");
        worker.addProperty("workTeamId", "0");
        worker.addProperty("IDNumber", "");
        worker.addProperty("faceIdentification", "");
        worker.addProperty("idCardPictures", "");
        worker.addProperty("latitude", "");
        worker.addProperty("longitude", "");
        for (String score : new String[]{"totalScore", "capability", "evaluation", "serviceTime", "bonusPenalty", "personal"}) {
            worker.addProperty(score, "0");
        }
        return worker;
    }
}
