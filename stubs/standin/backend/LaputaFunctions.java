// Backend stand-in functions of the Laputa pages: a page's floors as the signed-in caller sees them (first page and
// further pages by typeCount and pageSize) and one floor's items anew, page by page or of a category, from the pages
// under stubs/data/backend/laputa/.
// A page whose pageConfig has "needLogin" (the doctor's own data) answers code 3 to a request without a valid sign-in.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;

final class LaputaFunctions {

    static void register(final BackendServer backend) {
        BackendServer.Handler floors = call -> {
            String pageId = call.param("pageId");
            JsonObject page = page(backend, pageId);
            if (page == null) {
                return BackendServer.Reply.json(BackendServer.Reply.error("1001", "页面不存在"));
            }
            if (!allowed(page, call)) {
                return BackendServer.Reply.json(BackendServer.Reply.error("3", "未登录"));
            }
            JsonArray all = forCaller(backend, page.getAsJsonArray("floors"), call.pin());
            int pageSize = page.get("pageSize").getAsInt();
            int from = Math.max(1, parseInt(call.param("typeCount"), 1)) - 1;
            int to = Math.min(all.size(), from + pageSize);
            JsonArray part = new JsonArray();
            for (int i = from; i < to; i++) {
                part.add(all.get(i));
            }
            JsonObject data = page.deepCopy();
            data.add("floors", part);
            data.addProperty("hasNextPage", to < all.size());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            reply.add("data", data);
            return BackendServer.Reply.json(reply);
        };
        backend.register("jdh_queryFloorWithType", floors);
        backend.register("jdh_queryFloor", floors);
        // one floor by identity id: its items as the page has them, with pageNo its further items, or with dataIds a category's
        backend.register("jdh_updateFloor", call -> {
            String identityId = call.param("identityId");
            String pageNo = call.param("pageNo");
            JsonObject page = findPage(backend, identityId);
            if (page != null && !allowed(page, call)) {
                return BackendServer.Reply.json(BackendServer.Reply.error("3", "未登录"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            if (pageNo != null) {
                JsonObject pages = backend.data("laputa/floor_items.json").getAsJsonObject();
                JsonArray list = identityId != null && pages.has(identityId) ? pages.getAsJsonArray(identityId) : new JsonArray();
                int index = parseInt(pageNo, 2) - 2;
                reply.add("items", index >= 0 && index < list.size() ? list.get(index) : new JsonArray());
                reply.addProperty("hasMore", index + 1 < list.size());
                return BackendServer.Reply.json(reply);
            }
            // a category reload (the category's id as dataIds): the items of that category, where the floor has categories
            String category = call.param("dataIds");
            JsonObject categories = backend.data("laputa/floor_categories.json").getAsJsonObject();
            if (category != null && identityId != null && categories.has(identityId)) {
                JsonObject byCategory = categories.getAsJsonObject(identityId);
                reply.add("items", byCategory.has(category) ? byCategory.get(category) : new JsonArray());
                return BackendServer.Reply.json(reply);
            }
            JsonObject floor = page == null ? null : findFloor(page, identityId);
            if (floor == null) {
                return BackendServer.Reply.json(BackendServer.Reply.error("1002", "楼层不存在"));
            }
            reply.add("items", floor.has("items") ? floor.get("items") : new JsonArray());
            return BackendServer.Reply.json(reply);
        });
    }

    private static JsonObject page(BackendServer backend, String pageId) throws Exception {
        if (pageId == null || !pageId.matches("[A-Za-z0-9_]+") || !new File(backend.getDataDir(), "laputa/page_" + pageId + ".json").isFile()) {
            return null;
        }
        return backend.data("laputa/page_" + pageId + ".json").getAsJsonObject();
    }

    /**
     * The floors as the caller sees them: a chat's floor (gid) only where the caller is in that group chat of the IM
     * stand-in (im_groups.json), and the no-patient-message floor only where none of those is left.
     */
    private static JsonArray forCaller(BackendServer backend, JsonArray floors, String pin) throws Exception {
        JsonObject groups = backend.data("im_groups.json").getAsJsonObject();
        boolean chats = false;
        JsonArray out = new JsonArray();
        for (JsonElement floor : floors) {
            JsonObject f = floor.getAsJsonObject();
            if (!f.has("gid")) {
                out.add(f);
            } else if (groups.has(f.get("gid").getAsString())
                    && groups.getAsJsonArray(f.get("gid").getAsString()).contains(new JsonPrimitive(pin))) {
                out.add(f);
                chats = true;
            }
        }
        for (int i = out.size() - 1; i >= 0 && chats; i--) {
            if ("JDHD_Floor_PatientNoMessage".equals(out.get(i).getAsJsonObject().get("type").getAsString())) {
                out.remove(i);
            }
        }
        return out;
    }

    /** A page of the doctor's own data (its pageConfig has "needLogin") is served to a signed-in request only, as a gateway does. */
    private static boolean allowed(JsonObject page, BackendServer.Call call) {
        JsonObject config = page.getAsJsonObject("pageConfig");
        return config == null || !config.has("needLogin") || !config.get("needLogin").getAsBoolean() || CommonFunctions.signedIn(call);
    }

    /** The page that holds the floor of this identity id, null if none. */
    private static JsonObject findPage(BackendServer backend, String identityId) throws Exception {
        File[] files = new File(backend.getDataDir(), "laputa").listFiles((dir, name) -> name.startsWith("page_"));
        for (File file : files == null ? new File[0] : files) {
            JsonObject page = backend.data("laputa/" + file.getName()).getAsJsonObject();
            if (findFloor(page, identityId) != null) {
                return page;
            }
        }
        return null;
    }

    private static JsonObject findFloor(JsonObject page, String identityId) {
        for (JsonElement floor : page.getAsJsonArray("floors")) {
            JsonObject f = floor.getAsJsonObject();
            if (f.has("identityId") && f.get("identityId").getAsString().equals(identityId)) {
                return f;
            }
        }
        return null;
    }

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
