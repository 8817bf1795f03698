// Backend stand-in functions of the common area: the sign-in service (test accounts in stubs/data/backend/login_accounts.json).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CommonFunctions {

    /** a2 token -> pin, of the sign-ins this run */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static void register(final BackendServer backend) {
        backend.registerPath("/wjlogin/login", call -> {
            JsonElement accounts = backend.data("login_accounts.json");
            String account = call.param("account");
            String password = call.param("password");
            if (accounts != null && account != null && accounts.getAsJsonObject().has(account)) {
                JsonObject known = accounts.getAsJsonObject().getAsJsonObject(account);
                if (known.get("password").getAsString().equals(password)) {
                    return signedIn(known.get("pin").getAsString());
                }
            }
            return BackendServer.Reply.json(BackendServer.Reply.error("6", "账号或密码不正确"));
        });
        backend.registerPath("/wjlogin/refreshA2", call -> {
            String pin = tokens.remove(String.valueOf(call.param("a2")));
            if (pin == null || !pin.equals(call.param("pin"))) {
                return BackendServer.Reply.json(BackendServer.Reply.error("13", "A2已失效"));
            }
            return signedIn(pin);
        });
    }

    private static BackendServer.Reply signedIn(String pin) {
        String a2 = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a2, pin);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 0);
        ok.addProperty("pin", pin);
        ok.addProperty("a2", a2);
        return BackendServer.Reply.json(ok);
    }

    private CommonFunctions() {
    }
}
