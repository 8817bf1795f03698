// Stand-in for the network toolbox's login hook (maker SDK): the cookie sent with each request, code-3 report.
package com.weltetia.jdsdk.network.dependency;

public interface ILoginUserController {
    String getCookie();

    void logoutOnlineInfo(ILoginStateChecker stateChecker);

    void reportCode3(String code);

    interface ILoginStateChecker {
    }
}
