/*
 * Forwards activity results from the page to every floor that registered, in the order they
 * registered. clearListeners drops them all at once.
 */
package com.jd.health.laputa.platform.floor.support;

import android.content.Intent;

import com.jd.health.laputa.support.ClearableSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's activity results, for floors that started an activity.
 */
public class FragmentForResultSupport implements ClearableSupport {
    private final List<IForResultListener> mListeners = new ArrayList<>();

    public interface IForResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void register(IForResultListener listener) {
        // Registering the same listener again has no effect.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Iterates over a copy, so a listener can register another listener while results are
        // being delivered without breaking the loop.
        for (IForResultListener l : new ArrayList<>(mListeners)) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }
}
