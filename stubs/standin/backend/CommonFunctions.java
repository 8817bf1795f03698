// Backend stand-in functions of the common area: the sign-in service (test accounts in stubs/data/backend/login_accounts.json)
// and the agreement pages that the privacy prompt and the login screen link to (stubs/data/backend/agreements/<id>.html).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CommonFunctions {

    /** a2 token -> pin, of the sign-ins this run */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** TLV types of the login frames: account, password, pin, a2, msg */
    private static final short ACCOUNT = 1, PASSWORD = 2, PIN = 3, A2 = 4, MSG = 5;

    /**
     * The login SDK's executors send a frame: a 31-byte header (protocol short, service id short: 1 login,
     * 2 refreshA2; sub id short, status byte, 20 reserved bytes, TLV length int) and TLVs (type short, length
     * short, value). The answer frame carries the login status; V1 gets it as Base64 text, V2 as {"data": Base64}.
     */
    static void register(final BackendServer backend) {
        BackendServer.Handler applogin = call -> {
            ByteBuffer in = ByteBuffer.wrap(call.rawBody);
            short service = in.getShort(2);
            Map<Short, String> tlv = new HashMap<>();
            in.position(31);
            while (in.remaining() >= 4) {
                short type = in.getShort();
                byte[] v = new byte[in.getShort() & 0xffff];
                in.get(v);
                tlv.put(type, new String(v, StandardCharsets.UTF_8));
            }
            byte[] frame = service == 1 ? login(backend, tlv) : refreshA2(tlv);
            String data = Base64.getEncoder().encodeToString(frame);
            if ("2".equals(call.headers.get("wjlogin-version"))) {
                JsonObject v2 = new JsonObject();
                v2.addProperty("data", data);
                return BackendServer.Reply.json(v2);
            }
            return BackendServer.Reply.bytes(data.getBytes(StandardCharsets.UTF_8), "text/plain");
        };
        backend.registerPath("/wjlogin/applogin_v2", applogin);
        backend.registerPath("/wjlogin/v2/applogin", applogin);
        backend.registerPath("/smk/record/imagreement", call -> {
            String id = call.query.get("id");
            byte[] page = id == null || !id.matches("[0-9]+") ? null : backend.dataBytes("agreements/" + id + ".html");
            return page == null ? BackendServer.Reply.status(404, BackendServer.Reply.error("404", "no such agreement"))
                    : BackendServer.Reply.bytes(page, "text/html;charset=UTF-8");
        });
    }

    /** Whether the request's cookie carries a sign-in of this run: its pin with the A2 (wskey) issued for it. */
    static boolean signedIn(BackendServer.Call call) {
        String wskey = call.cookies.get("wskey");
        return !call.pin().isEmpty() && wskey != null && call.pin().equals(tokens.get(wskey));
    }

    private static byte[] login(BackendServer backend, Map<Short, String> tlv) throws Exception {
        JsonElement accounts = backend.data("login_accounts.json");
        String account = tlv.get(ACCOUNT);
        if (accounts != null && account != null && accounts.getAsJsonObject().has(account)) {
            JsonObject known = accounts.getAsJsonObject().getAsJsonObject(account);
            if (known.get("password").getAsString().equals(tlv.get(PASSWORD))) {
                return signedIn(known.get("pin").getAsString());
            }
        }
        return frame((byte) 6, MSG, "账号或密码不正确");
    }

    private static byte[] refreshA2(Map<Short, String> tlv) {
        String pin = tokens.remove(String.valueOf(tlv.get(A2)));
        if (pin == null || !pin.equals(tlv.get(PIN))) {
            return frame((byte) 13, MSG, "A2已失效");
        }
        return signedIn(pin);
    }

    private static byte[] signedIn(String pin) {
        String a2 = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a2, pin);
        return frame((byte) 0, PIN, pin, A2, a2);
    }

    /** an answer frame: status, then (type, value) pairs */
    private static byte[] frame(byte status, Object... tlvs) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < tlvs.length; i += 2) {
            byte[] v = ((String) tlvs[i + 1]).getBytes(StandardCharsets.UTF_8);
            body.write(ByteBuffer.allocate(4).putShort((Short) tlvs[i]).putShort((short) v.length).array(), 0, 4);
            body.write(v, 0, v.length);
        }
        ByteBuffer frame = ByteBuffer.allocate(31 + body.size());
        frame.putShort(0, (short) 1).put(6, status).putInt(27, body.size());
        frame.position(31);
        frame.put(body.toByteArray());
        return frame.array();
    }

    private CommonFunctions() {
    }
}
