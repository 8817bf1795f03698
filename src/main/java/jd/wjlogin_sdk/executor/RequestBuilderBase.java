package jd.wjlogin_sdk.executor;

import android.util.Pair;

import java.util.List;

import jd.wjlogin_sdk.tlvtype.TlvValue;

/** Builds the executors of one login request and runs them in order, falling back to the next without an answer. */
public abstract class RequestBuilderBase {

    short serviceId;
    short subId;

    RequestBuilderBase(LoginContext context) {
        this.serviceId = context.serviceId;
        this.subId = context.subId;
    }

    abstract List<Executor2> buildExecutors();

    /** Runs the request (blocking); answers (login status, TLVs) of the first executor that got an answer, or null. */
    public Pair<Byte, TlvValue> execute() {
        for (Executor2 executor : buildExecutors()) {
            executor.execute();
            if (executor.getResult() != null) {
                return executor.getResult();
            }
        }
        return null;
    }
}
