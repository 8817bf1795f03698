// Backend stand-in functions of the Laputa floors: the family doctor activation of the fixed bottom button floor and
// the newcomer gift bag binding, against the activations and activities of stubs/data/backend/laputa_floor.json;
// what a pin activated or received is kept while the server runs.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LaputaFloorFunctions {
    /** functionId of the activation, as the floor's page data names it */
    static final String ACTIVATE = "jdh_familyDoctorTryActive";
    /** functionId of LaputaHttpManager.bindBigGiftBag */
    static final String BIND_GIFT_BAG = "jdh_bindBigGiftBag";
    /** pin + "|" + rightId, pin + "|" + appKey/activityId */
    private static final Set<String> done = ConcurrentHashMap.newKeySet();

    static void register(BackendServer backend) {
        backend.register(ACTIVATE, call -> {
            String rightId = call.param("rightId");
            JsonObject activation = rightId == null ? null : backend.data("laputa_floor.json").getAsJsonObject()
                    .getAsJsonObject("activations").getAsJsonObject(rightId);
            JsonObject data = new JsonObject();
            if (call.pin().isEmpty()) {
                data.addProperty("code", "20009");
                data.addProperty("message", "请先登录");
            } else if (activation == null) {
                data.addProperty("code", "20002");
                data.addProperty("message", "活动已结束");
            } else if (!done.add(call.pin() + "|" + rightId)) {
                data.addProperty("code", "20008");
                data.addProperty("message", "您已激活" + activation.get("equityName").getAsString());
                data.addProperty("ensureName", "知道了");
            } else {
                for (String key : activation.keySet()) {
                    data.add(key, activation.get(key));
                }
                data.addProperty("code", "20007");
                data.addProperty("message", activation.get("equityName").getAsString());
                JsonObject patient = new JsonObject();
                patient.addProperty("nickName", call.pin());
                data.add("patientInfo", patient);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            reply.add("data", data);
            return BackendServer.Reply.json(reply);
        });
        backend.register(BIND_GIFT_BAG, call -> {
            String activity = call.param("appKey") + "/" + call.param("activityId");
            JsonObject reply = new JsonObject();
            if (call.pin().isEmpty()) {
                reply.addProperty("code", 3);
                reply.addProperty("message", "请先登录");
            } else if (!backend.data("laputa_floor.json").getAsJsonObject().getAsJsonObject("giftActivities").has(activity)) {
                reply.addProperty("code", 2);
                reply.addProperty("message", "活动已结束");
            } else if (!done.add(call.pin() + "|" + activity)) {
                reply.addProperty("code", 7);
                reply.addProperty("message", "您已领取过新人礼包");
            } else {
                reply.addProperty("code", 0);
                reply.addProperty("message", "领取成功");
            }
            return BackendServer.Reply.json(reply);
        });
    }
}
