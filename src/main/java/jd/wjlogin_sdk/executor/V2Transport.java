package jd.wjlogin_sdk.executor;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** V2 channel: the reply is JSON, {"data": Base64 text of the response frame}. */
class V2Transport extends V1Transport {

    @Override
    public String parseBody(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("data");
        } catch (Exception e) {
            return null;
        }
    }
}
