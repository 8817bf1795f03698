package com.jd.hdhealth.hdnetwork;

import com.weltetia.jdsdk.network.toolbox.HttpError;

/**
 * A failed request as the response listeners report it: a message and code, and the toolbox error if any.
 */
public class NetErrorException extends Exception {

    private final String code;
    private HttpError httpError;

    public NetErrorException(String message, String code) {
        super(message);
        this.code = code;
    }

    public NetErrorException(HttpError httpError) {
        this(httpError == null ? "" : httpError.getMessage(), httpError == null ? "" : String.valueOf(httpError.getJsonCode()));
        this.httpError = httpError;
    }

    public String getCode() {
        return code;
    }

    public HttpError getHttpError() {
        return httpError;
    }
}
