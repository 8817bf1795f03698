package jd.wjlogin_sdk.executor;

/** How a channel carries the binary response frame in its reply body. */
interface ExecutorTransport {

    /** reply body -> the Base64 text of the response frame */
    String parseBody(byte[] body) throws Exception;

    /** Base64 text -> response frame; null unless the HTTP status is a success (2xx) */
    byte[] encodePayload(String body, int statusCode);
}
