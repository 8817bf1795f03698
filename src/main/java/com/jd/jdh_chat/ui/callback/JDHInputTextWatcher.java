/*
 * Same three callbacks and parameters as Android's TextWatcher, for changes of a text input.
 */
package com.jd.jdh_chat.ui.callback;

import android.text.Editable;

public interface JDHInputTextWatcher {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
