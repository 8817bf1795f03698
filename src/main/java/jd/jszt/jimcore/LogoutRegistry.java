/*
 * Process-wide list of logout actions; register skips null and duplicates, and fire runs every
 * action in registration order on the caller's thread.
 */
package jd.jszt.jimcore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登出完成后要执行的动作（如关闭用户数据库）
 */
public class LogoutRegistry {
    private static final LogoutRegistry sInstance = new LogoutRegistry();
    private final CopyOnWriteArrayList<Runnable> mActions = new CopyOnWriteArrayList<>();

    public static LogoutRegistry getInstance() {
        return sInstance;
    }

    public void register(Runnable action) {
        // Duplicates are judged by equals, so the same Runnable registered on every login, as
        // DatabaseInit does, is kept once.
        if (action != null && !mActions.contains(action)) {
            mActions.add(action);
        }
    }

    public void fire() {
        // Actions stay registered after fire, and an exception from one stops the rest.
        for (Runnable action : mActions) {
            action.run();
        }
    }
}
