// Backend stand-in functions of the network area: doctor info, hospital check, server config, the routerjson
// services, IM tracker, upload/download and images. Answers come from stubs/data/backend/ and the request.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class NetworkFunctions {

    /** uploaded files: id -> {name, bytes, content type} */
    private static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FILE = new AtomicInteger(1);

    static void register(final BackendServer backend) {
        // color gateway: {code, success, msg, echo, data}
        backend.register("smart_saas_getDoctorInfo", call -> {
            if (!CommonFunctions.signedIn(call)) {
                return color(3, "未登录", null);
            }
            JsonObject doctor = doctor(backend, "pin", call.pin());
            return doctor == null ? color(1001, "医生信息不存在", null) : color(0, "", doctor);
        });
        backend.register("smart_isShouGangHospital", call -> {
            String pin = call.param("pin");
            if (pin == null || pin.isEmpty()) {
                return color(1, "pin不能为空", null);
            }
            JsonObject doctor = doctor(backend, "pin", pin);
            return color(0, "", new com.google.gson.JsonPrimitive(doctor != null && doctor.get("shouGang").getAsBoolean()));
        });
        backend.register("berlin_serverConfig", call -> color(0, "", backend.data("server_config.json")));

        // routerjson gateway (Retrofit CommonService): {status, code "0000", msg, data}
        backend.registerPath("/routerjson/NHPDCore/isShouGangHospital", call -> {
            String doctorId = call.query.get("doctorId");
            if (doctorId == null || doctorId.isEmpty()) {
                return gateway("1001", "doctorId不能为空", null);
            }
            JsonObject doctor = doctor(backend, "doctorId", doctorId);
            return gateway("0000", "success", new com.google.gson.JsonPrimitive(doctor != null && doctor.get("shouGang").getAsBoolean()));
        });
        backend.registerPath("/routerjson/NHFDDoctorBase/", call -> {
            if (call.pin().isEmpty()) {
                return gateway(false, "3", "未登录", null);
            }
            JsonObject doctor = doctor(backend, "pin", call.pin());
            String tenantId = call.param("tenantId");
            if (doctor == null || tenantId == null || !tenantId.equals(doctor.get("tenantId").getAsString())) {
                return gateway("1002", "医生未绑定该租户", null);
            }
            if (call.path.endsWith("/getDoctorBindInfo")) {
                JsonObject bind = new JsonObject();
                bind.add("tenantId", doctor.get("tenantId"));
                return gateway("0000", "success", bind);
            }
            return gateway("0000", "success", doctor);
        });
        backend.registerPath("/routerjson/nhpAppDoctorIndex/", call -> {
            String functionId = call.path.substring(call.path.lastIndexOf('/') + 1);
            JsonElement ads = backend.data("ads.json").getAsJsonObject().get(functionId);
            return gateway("0000", "success", ads == null ? new JsonArray() : ads);
        });

        // IM tracker: the IM server's address for a client that names itself
        backend.registerPath("/locate", call -> {
            if (call.param("aesEncryptUid") == null || call.param("appID") == null) {
                return BackendServer.Reply.status(400, BackendServer.Reply.error("1", "aesEncryptUid and appID are required"));
            }
            String text = backend.dataText("im_tracker.json")
                    .replace("${imHost}", backend.settings.getOrDefault("imHost", "127.0.0.1"))
                    .replace("${imPort}", backend.settings.getOrDefault("imPort", "0"))
                    .replace("${backendHost}", backend.getBaseUrl().substring("http://".length()));
            return BackendServer.Reply.json(JsonParser.parseString(text));
        });

        // upload (multipart or raw body) and download of what was uploaded
        backend.registerPath("/file/upload", call -> {
            Object[] file = uploadedFile(call);
            if (file == null) {
                return BackendServer.Reply.status(400, BackendServer.Reply.error("1", "no file in the request"));
            }
            String id = String.valueOf(NEXT_FILE.getAndIncrement());
            FILES.put(id, file);
            JsonObject answer = BackendServer.Reply.error("0", "success");
            answer.addProperty("url", backend.getBaseUrl() + "/file/download/" + id + "/" + file[0]);
            answer.addProperty("size", ((byte[]) file[1]).length);
            return BackendServer.Reply.json(answer);
        });
        backend.registerPath("/file/download/", call -> {
            String[] parts = call.path.split("/");
            Object[] file = parts.length > 3 ? FILES.get(parts[3]) : null;
            return file == null ? BackendServer.Reply.status(404, BackendServer.Reply.error("404", "no such file"))
                    : BackendServer.Reply.bytes((byte[]) file[1], (String) file[2]);
        });
        // images shipped as data files: /img/<name> -> stubs/data/backend/img/<name>
        backend.registerPath("/img/", call -> {
            String name = call.path.substring("/img/".length());
            byte[] bytes = name.contains("..") ? null : backend.dataBytes("img/" + name);
            return bytes == null ? BackendServer.Reply.status(404, BackendServer.Reply.error("404", "no such image"))
                    : BackendServer.Reply.bytes(bytes, name.endsWith(".png") ? "image/png" : "image/jpeg");
        });
    }

    private static JsonObject doctor(BackendServer backend, String key, String value) throws Exception {
        for (JsonElement e : backend.data("doctors.json").getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static BackendServer.Reply color(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", code == 0);
        o.addProperty("msg", msg);
        o.addProperty("echo", "");
        if (data != null) {
            o.add("data", data);
        }
        return BackendServer.Reply.json(o);
    }

    private static BackendServer.Reply gateway(String code, String msg, JsonElement data) {
        return gateway(true, code, msg, data);
    }

    /** The routerjson envelope; status false marks a call the gateway itself refused. */
    private static BackendServer.Reply gateway(boolean status, String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return BackendServer.Reply.json(o);
    }

    /** {name, bytes, content type} of the first file part of a multipart body, or the raw body. */
    private static Object[] uploadedFile(BackendServer.Call call) {
        String type = call.headers.getOrDefault("content-type", "application/octet-stream");
        byte[] raw = call.rawBody;
        if (!type.startsWith("multipart/")) {
            return raw.length == 0 ? null : new Object[]{"file", raw, type};
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String partType = headers.toLowerCase().contains("content-type:")
                    ? headers.replaceAll("(?si).*content-type:\\s*([^\\r\\n]*).*", "$1").trim() : "application/octet-stream";
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return new Object[]{name.isEmpty() ? "file" : name, content.getBytes(StandardCharsets.ISO_8859_1), partType};
        }
        return null;
    }

    private NetworkFunctions() {
    }
}
