/*
 * Shared base for executors that send one network request and turn the raw reply into a login
 * status and a TLV value. A subclass sets transport, and in execute() stores the reply from
 * request.send in rawResponse and then calls fetchResult(). fetchResult passes the reply through
 * the transport, checks the header length, parses the status and the TLV, and caches them in
 * result for getResult(). Exceptions are printed and turned into null rather than rethrown.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

import java.io.IOException;

import jd.wjlogin_sdk.common.LoginReporter;
import jd.wjlogin_sdk.net.NetworkRequest;
import jd.wjlogin_sdk.parser.ResponseParser;
import jd.wjlogin_sdk.tlvtype.TlvValue;

public abstract class BaseExecutor implements Executor2 {

    /**
     * Set by each subclass constructor; parseBody and encodePayload use it without a null check.
     */
    ExecutorTransport transport;
    /**
     * Holds the status code in first and the body bytes in second, as returned by request.send.
     */
    Pair<Integer, byte[]> rawResponse;
    Pair<Byte,TlvValue> result;
    NetworkRequest request;
    short serviceId;
    short subId;

    public BaseExecutor(NetworkRequest request, short serviceId, short subId) {
        this.request = request;
        this.serviceId =serviceId;
        this.subId =subId;
    }

    @Override
    public String getUrl() {

        return request.getUrl();
    }


    @Override
    public String parseBody(byte[] body) {

        try {
            return transport.parseBody(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] encodePayload(String body, int statusCode) {

        return transport.encodePayload(body,statusCode);
    }

    /**
     * Returns -1 for null, 0 when at least 31 bytes are present, and 1 for anything shorter; for
     * example a 30-byte payload gives 1.
     */
    private int classifyHeader(byte[] header) {

        if (header == null) {
            return -1;
        } else if (header.length >= 31) {
            return 0;
        } else {
            // response head exception;
            return 1;
        }

    }

    // maps a NetworkException to an error code
    int mapError(Throwable e) {
        // Gives -100 for any network error and -101 when its cause is an IOException; for example
        // a wrapped SocketTimeoutException gives -101.
        int errorCode = -100;
        if (e.getCause() instanceof IOException) {
            errorCode = -101;
        }
        return errorCode;
    }

    Pair<Byte,TlvValue> fetchResult() {
        try {
            // The body bytes become a string in the default charset, and the transport then
            // encodes it together with the status code.
            byte[] payload = encodePayload(new String(rawResponse.second),rawResponse.first);
            switch (classifyHeader(payload)) {
                case 0:
                    ResponseParser responseParser = new ResponseParser(payload);
                    byte loginStatus = responseParser.getHeader().getLoginStatus();
                    TlvValue result = responseParser.getTlv();
                    // Caches the pair as well as returning it, so getResult sees the latest parsed
                    // reply.
                    this.result =new Pair<>(loginStatus,result);
                    return this.result;
                case 1:
                    // response head exception;
                    LoginReporter.getInstance().handleHeaderByteBelow31(payload);
                    // A short header reports login result -89 under this service and sub id, then
                    // returns null.
                    LoginReporter.getInstance().reportNewLoginResult((byte)-89,serviceId,subId);
                    break;
                // A null payload returns null without reporting anything.
                case -1:
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public  Pair<Byte,TlvValue> getResult() {
        return result;
    }

}
