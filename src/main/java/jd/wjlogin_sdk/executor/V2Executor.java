/*
 * Sends its request and parses the reply, then sends once more when the reply has status 299 and
 * login status -19, or -18 or -17 if RetryConfig allows it. If the second reply still carries one
 * of those three statuses, it reports -87 and returns -102. A network exception is reported as -1
 * and mapped through mapError; any other failure is reported as -88 and returns -102.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.common.LoginReporter;
import jd.wjlogin_sdk.common.RetryConfig;
import jd.wjlogin_sdk.net.NetworkException;
import jd.wjlogin_sdk.net.NetworkRequest;

public class V2Executor extends BaseExecutor {

    public V2Executor(NetworkRequest request, short serviceId, short subId) {
        super(request, serviceId, subId);
        this.transport =new V2Transport();
    }

    @Override
    public int execute() {
        try {
            rawResponse =request.send(this);
            this.result =fetchResult();
            // retry once on -19, and on -18/-17 when enabled; a repeated failure reports -87
            if (rawResponse!=null && rawResponse.first ==299 && result!=null) {
                switch (result.first) {
                    case -19:
                        // The resend overwrites rawResponse and result, so getResult afterwards
                        // reflects the second reply.
                        rawResponse =request.send(this);
                        result =fetchResult();
                        break;
                    case -18:
                        if  (RetryConfig.retryOnMinus18()) {
                            rawResponse =request.send(this);
                            result =fetchResult();
                        } else {
                            return rawResponse.first;
                        }
                        break;
                    case -17:
                        if (RetryConfig.retryOnMinus17()) {
                            rawResponse =request.send(this);
                            result =fetchResult();
                        } else {
                            return rawResponse.first;
                        }
                        break;
                    default:
                        return rawResponse.first;
                }
                // For example, a first reply of 299/-19 followed by 299/-18 reports -87 and
                // returns -102, while a second reply with another status or a null result returns
                // that status.
                if (rawResponse!=null && rawResponse.first ==299 && result!=null) {
                    switch (result.first) {
                        case -19:
                        case -18:
                        case -17:
                            LoginReporter.getInstance().reportNewLoginResult((byte)-87,serviceId,subId);
                            return -102;
                        default:
                            return rawResponse.first;
                    }
                }
            }
            // If rawResponse is null, reading first throws a NullPointerException; it is caught
            // below, reported as -88, and returns -102.
            return rawResponse.first;
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof NetworkException) {
                // 网络异常上报-1
                LoginReporter.getInstance().reportNewLoginResult((byte)-1,serviceId,subId);
                return this.mapError(e);
            }
            // 非网络类登录异常上报-88
            LoginReporter.getInstance().reportNewLoginResult((byte)-88,serviceId,subId);
            return -102;
        }
    }

    @Override
    public String getExecutorName() {
        return "V2Executor";
    }
}
