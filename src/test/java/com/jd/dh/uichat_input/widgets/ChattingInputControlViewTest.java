/*
 * Checks that text typed into the chat input bar shows an enabled send button, that a click hands
 * that text to onSendButtonClick, and that the field is then empty.
 */
package com.jd.dh.uichat_input.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.jd.dh.uichat_input.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat input bar. */
@RunWith(RobolectricTestRunner.class)
public class ChattingInputControlViewTest {

    @Test
    public void typedTextIsSentAndTheFieldCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingInputControlView bar = new ChattingInputControlView(activity);
        // Attaches the bar to the activity's window before its views are used.
        activity.setContentView(bar);
        // A one-element array lets the anonymous listener store the sent text; it stays null if
        // the callback never fires.
        final String[] sent = {null};
        bar.setOnInputControlViewListener(new ChattingInputControlView.OnInputControlViewListener() {
            @Override
            public void onSendButtonClick(Editable text) {
                sent[0] = text.toString();
            }

            // The other callbacks are left empty; only the send path is checked.
            public void onInputMicClick() { }

            public void onAudioSwitchClick(View v) { }

            public void onEditTextFocus() { }

            public void onEditTextUnFocus() { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void afterTextChanged(Editable s) { }

            public void onAudioPanelShow() { }

            public void onKeyboardPanelShow() { }

            public void onFunctionDrawerSwitchClicked() { }
        });
        EditText edit = bar.findViewById(R.id.uichat_input_edittext);
        // Non-empty text is what the visibility and enabled asserts below depend on.
        edit.setText("你好");
        View send = bar.getSendButton();
        assertEquals(View.VISIBLE, send.getVisibility());
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("你好", sent[0]);
        // The field is already empty when performClick returns, with no looper idling between.
        assertEquals("", edit.getText().toString());
    }
}
