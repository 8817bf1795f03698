/*
 * Sends its request once, parses the reply through the base class, and returns the reply's status
 * code. A network exception is mapped to -100 or -101 through mapError, and any other failure
 * gives -102.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.net.NetworkException;
import jd.wjlogin_sdk.net.NetworkRequest;

public class V1Executor extends BaseExecutor {

    public V1Executor(NetworkRequest request, short serviceId, short subId) {
        super(request, serviceId, subId);
        this.transport =new V1Transport();
    }

    @Override
    public int execute() {
        try {
            rawResponse =request.send(this);
            this.result =fetchResult();
            // Returns the status code even when parsing gave a null result; callers read getResult
            // for the parsed pair.
            return rawResponse.first;
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof NetworkException) {
                return this.mapError(e);
            }
            // non-network failure
            return -102;
        }
    }

    @Override
    public String getExecutorName() {
        return "V1Executor";
    }
}
