// Backend stand-in functions of the IM core: the chat HTTP API (/http/api: cards, components, quick entries), the
// sticker list (/sticker) and the switch config (/switch), answered from stubs/data/backend/im_http.json. Calls must
// carry an authorization that the IM auth key decrypts to a pin with an unexpired expiration.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ImFunctions {

    static void register(BackendServer backend) {
        backend.registerPath("/http/api", call -> {
            if (!authorized(backend, call)) {
                return BackendServer.Reply.status(401, BackendServer.Reply.error("401", "unauthorized"));
            }
            JsonObject data = backend.data("im_http.json").getAsJsonObject();
            JsonObject inner = new JsonObject();
            if ("entryconf".equals(call.param("route"))) {
                inner.add("response", data.get("entries"));
            } else if ("get_card".equals(call.param("route"))) {
                JsonArray cards = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cards")) {
                    String card = call.param("card");
                    boolean vender = c.getAsJsonObject().get("venderId").getAsString().equals(call.param("venderId"));
                    boolean sameCard = card == null || card.equals(c.getAsJsonObject().get("detailCard").getAsString());
                    if (vender && (sameCard || call.param("page") != null)) {
                        cards.add(c);
                    }
                }
                if (!"v1".equals(call.param("ver"))) {
                    inner.add("data", cards);
                } else if (call.param("page") != null) {
                    inner.add("list", cards);
                } else {
                    inner.add("components", data.get("components"));
                }
            } else {
                return BackendServer.Reply.status(404, BackendServer.Reply.error("404", "no such route"));
            }
            return BackendServer.Reply.json(result(inner));
        });
        backend.registerPath("/sticker", call -> {
            if (!authorized(backend, call)) {
                return BackendServer.Reply.status(401, BackendServer.Reply.error("401", "unauthorized"));
            }
            JsonObject inner = new JsonObject();
            inner.add("list", backend.data("im_http.json").getAsJsonObject().get("stickers"));
            return BackendServer.Reply.json(result(inner));
        });
        backend.registerPath("/switch", call -> {
            if (!"ddswitcher".equals(call.param("functionId")) || call.param("sign") == null) {
                return BackendServer.Reply.status(400, BackendServer.Reply.error("400", "functionId and sign are required"));
            }
            return BackendServer.Reply.json(backend.data("im_http.json").getAsJsonObject().get("switches"));
        });
    }

    private static JsonObject result(JsonObject data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** The authorization header is {"pin", "expiration", ...} AES-encrypted (hex) with the IM auth key. */
    private static boolean authorized(BackendServer backend, BackendServer.Call call) {
        String key = backend.settings.get("imAuthKey");
        String auth = call.headers.get("authorization");
        if (key == null || auth == null || auth.length() % 2 != 0) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] raw = new byte[auth.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(auth.substring(2 * i, 2 * i + 2), 16);
            }
            JsonObject claims = JsonParser.parseString(new String(cipher.doFinal(raw), StandardCharsets.UTF_8)).getAsJsonObject();
            String pin = claims.get("pin").getAsString();
            return !pin.isEmpty() && claims.get("expiration").getAsLong() > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}
