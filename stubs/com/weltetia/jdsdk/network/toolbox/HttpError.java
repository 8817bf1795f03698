// Stand-in for the network toolbox's error (maker SDK): a transport failure, an HTTP status or a business-layer code.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {
    private final HttpResponse httpResponse;
    private final int jsonCode;

    public HttpError(String message, Throwable cause, HttpResponse httpResponse, int jsonCode) {
        super(message, cause);
        this.httpResponse = httpResponse;
        this.jsonCode = jsonCode;
    }

    /** The response when the server answered, null on a transport failure. */
    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    /** The body's "code", or -1 when it has none. */
    public int getJsonCode() {
        return jsonCode;
    }
}
