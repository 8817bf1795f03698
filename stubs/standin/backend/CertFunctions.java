// Backend stand-in functions of the sdk area: the certificate service under /sdk/v1 (key registration, issue, update,
// revoke, co-signing, free-sign trust), and the captcha page of CaptchaController. Certificate parameters come
// URL-encoded inside the form and answers go back URL-encoded, as the app's KMSCert sends and reads them.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CertFunctions {
    private static final String BASE = "/sdk/v1";
    /** keyId -> device public key (Base64 X.509) */
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** certSn -> issued certificate: pub, keyId, revoked, trust */
    private static final Map<String, JsonObject> certs = new ConcurrentHashMap<>();
    private static KeyPair issuer;

    static void register(BackendServer backend) {
        backend.registerPath(BASE + "/key/gen", call -> {
            String keyId = param(call, "keyId");
            String key = param(call, "key");
            if (keyId == null || key == null || publicKey(key) == null) {
                return answer(1, "密钥无效", null);
            }
            keys.put(keyId, key);
            return answer(0, "ok", null);
        });
        backend.registerPath(BASE + "/cert/apply", call -> issue(call, null));
        backend.registerPath(BASE + "/cert/update", call -> {
            JsonObject old = certs.get(String.valueOf(param(call, "certSn")));
            if (old == null || old.get("revoked").getAsBoolean()) {
                return answer(1, "证书不存在", null);
            }
            return issue(call, old);
        });
        backend.registerPath(BASE + "/cert/revoke", call -> {
            JsonObject cert = certs.get(String.valueOf(param(call, "certSn")));
            if (cert == null || cert.get("revoked").getAsBoolean()) {
                return answer(1, "证书不存在", null);
            }
            cert.addProperty("revoked", true);
            return answer(0, "ok", null);
        });
        backend.registerPath(BASE + "/key/sign", call -> {
            String pub = keys.get(String.valueOf(param(call, "keyId")));
            String msg = param(call, "msg");
            String strSign = param(call, "strSign");
            if (pub == null || msg == null || strSign == null
                    || !verify(publicKey(pub), Base64.getDecoder().decode(msg), strSign)) {
                return answer(1, "签名验证失败", null);
            }
            JsonObject data = new JsonObject();
            JsonArray signValue = new JsonArray();
            signValue.add(sign((msg + strSign).getBytes(StandardCharsets.UTF_8)));
            data.add("signValue", signValue);
            return answer(0, "ok", data);
        });
        backend.registerPath(BASE + "/trust/query", call -> trust(call, -1));
        backend.registerPath(BASE + "/trust/config", call -> trust(call, 3));
        backend.registerPath(BASE + "/trust/clean", call -> trust(call, 0));
        backend.registerPath(BASE + "/base/sdklog", call -> answer(0, "ok", null));
        // the captcha page: its script reports to the app's "captcha_native" bridge
        backend.registerPath("/app_captcha_content.jsp", call -> {
            String page = backend.dataText("captcha.html");
            String requestId = String.valueOf(call.query.get("requestId"));
            return BackendServer.Reply.bytes(page.replace("{requestId}", requestId.replaceAll("[^A-Za-z0-9_-]", ""))
                    .getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
    }

    /** Issues a certificate for a request signed by the registered key; an update revokes the old one. */
    private static BackendServer.Reply issue(BackendServer.Call call, JsonObject old) throws Exception {
        String keyId = param(call, "keyId");
        String p10 = param(call, "p10");
        String pub = keyId == null ? null : keys.get(keyId);
        if (pub == null || p10 == null || !p10.contains(".") || call.headers.getOrDefault("token", "").isEmpty()) {
            return answer(1, "证书请求无效", null);
        }
        String[] parts = p10.split("\\.");
        byte[] request = Base64.getDecoder().decode(parts[0]);
        String text = new String(request, StandardCharsets.UTF_8);
        if (!verify(publicKey(pub), request, parts[1]) || !text.endsWith(";pub=" + pub)) {
            return answer(1, "证书请求签名错误", null);
        }
        String sn = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        int months = old == null ? 12 : Integer.parseInt(String.valueOf(param(call, "month")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        JsonObject cert = new JsonObject();
        cert.addProperty("sn", sn);
        cert.addProperty("subject", text.substring(3, text.indexOf(";pub=")));
        cert.addProperty("issuer", "CN=Stand-in CA");
        cert.addProperty("notBefore", format.format(new Date(now)));
        cert.addProperty("notAfter", format.format(new Date(now + months * 30L * 24 * 3600 * 1000)));
        cert.addProperty("pub", pub);
        cert.addProperty("issuerKey", Base64.getEncoder().encodeToString(issuer().getPublic().getEncoded()));
        JsonObject record = new JsonObject();
        record.addProperty("keyId", keyId);
        record.addProperty("revoked", false);
        record.addProperty("trust", 0);
        certs.put(sn, record);
        if (old != null) {
            old.addProperty("revoked", true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cert", Base64.getEncoder().encodeToString(cert.toString().getBytes(StandardCharsets.UTF_8)));
        return answer(0, "ok", data);
    }

    private static BackendServer.Reply trust(BackendServer.Call call, int set) {
        JsonObject cert = certs.get(String.valueOf(param(call, "certSn")));
        if (cert == null || cert.get("revoked").getAsBoolean()) {
            return answer(1, "证书不存在", null);
        }
        if (set >= 0) {
            cert.addProperty("trust", set);
            return answer(0, "ok", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("trust", cert.get("trust").getAsInt());
        return answer(0, "ok", data);
    }

    /** The app URL-encodes its values before the form encodes them again. */
    private static String param(BackendServer.Call call, String name) {
        try {
            String value = call.form.get(name);
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static BackendServer.Reply answer(int ret, String msg, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("ret", ret);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data);
        }
        try {
            return BackendServer.Reply.json(URLEncoder.encode(json.toString(), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyPair issuer() throws Exception {
        if (issuer == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            issuer = generator.generateKeyPair();
        }
        return issuer;
    }

    private static String sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(issuer().getPrivate());
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static boolean verify(PublicKey key, byte[] data, String sig) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(Base64.getDecoder().decode(sig));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey(String b64) {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64)));
        } catch (Exception e) {
            return null;
        }
    }

    private CertFunctions() {
    }
}
