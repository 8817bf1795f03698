package jd.wjlogin_sdk.executor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** V1 channel: the reply body is the Base64 text of the response frame. */
class V1Transport implements ExecutorTransport {

    @Override
    public String parseBody(byte[] body) {
        return new String(body, StandardCharsets.UTF_8).trim();
    }

    @Override
    public byte[] encodePayload(String body, int statusCode) {
        if (statusCode < 200 || statusCode > 299 || body == null || body.isEmpty()) {
            return null;
        }
        return Base64.decode(body, Base64.DEFAULT);
    }
}
