// Backend stand-in functions of the upgrade service (JDUpgrade): the release on offer and its package, from
// stubs/data/backend/upgrade/ (releases.json names the offered version; the setting "upgradeOffered" names another).
package standin.backend;

import com.google.gson.JsonObject;

final class UpgradeFunctions {

    static void register(final BackendServer backend) {
        // the newest release offered to an app: {code, msg, data: {versionCode, versionName, notes, url}}
        backend.registerPath("/upgrade/check", call -> {
            if (call.param("appKey") == null) {
                return BackendServer.Reply.status(400, BackendServer.Reply.error("1", "appKey is required"));
            }
            JsonObject releases = backend.data("upgrade/releases.json").getAsJsonObject();
            String offered = backend.settings.getOrDefault("upgradeOffered", releases.get("offered").getAsString());
            JsonObject release = releases.getAsJsonObject("releases").getAsJsonObject(offered);
            JsonObject data = new JsonObject();
            data.add("versionCode", release.get("versionCode"));
            data.addProperty("versionName", offered);
            data.add("notes", release.get("notes"));
            data.addProperty("url", backend.getBaseUrl() + "/upgrade/package/" + release.get("package").getAsString());
            JsonObject answer = BackendServer.Reply.error("0", "success");
            answer.add("data", data);
            return BackendServer.Reply.json(answer);
        });
        backend.registerPath("/upgrade/package/", call -> {
            String name = call.path.substring("/upgrade/package/".length());
            byte[] bytes = name.contains("..") ? null : backend.dataBytes("upgrade/" + name);
            return bytes == null ? BackendServer.Reply.status(404, BackendServer.Reply.error("404", "no such package"))
                    : BackendServer.Reply.bytes(bytes, "application/vnd.android.package-archive");
        });
    }
}
