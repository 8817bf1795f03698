/*
 * Treats each @-mention in a chat input box as one unit. proceedUserInput is fed each text change:
 * it reports when a lone '@' was just typed, and when one character is deleted at or inside a
 * mention span it removes the whole mention text. getRealAtUserList later reads the
 * JDHAtSpannableData spans back out of the finished text, keeps those whose text is still intact,
 * and returns their users de-duplicated by pin. The SPACE separator links the two halves, since a
 * mention's expected text is '@' plus the name plus SPACE.
 */
package com.jd.jdh_chat.ui.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;

import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.jdh_chat.ui.entry.JDHAtSpannableData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class JDHAtUserHelper {

    /**
     * Decoded once as UTF-8 into SPACE; mention texts are compared against the result, so changing
     * these bytes stops existing spans from matching.
     */
    private static final byte[] bytes = new byte[]{(byte) 0xe2, (byte) 0x80, (byte) 0x85};

    // U+2005 空格，作为@成员文本的结尾分隔符
    public static final String SPACE = new String(bytes, Charset.forName("UTF-8"));

    /**
     * Returns true only in the typed-'@' case; the deletion branch edits the EditText itself and
     * still returns false. The branches read after == 1 as one inserted character, and after == 0
     * with count == 1 as one removed character.
     */
    public static boolean proceedUserInput(EditText editText, String input, int start, int count, int after) {
        // 新输入单个字符且该字符为@
        if (after == 1 && !TextUtils.isEmpty(input) && count <= start) {
            if (input.length() > start && '@' == input.charAt(start)) {
                return true;
            }
        }
        //处理删除按键，将已经@的成员文本看成一个整体
        else if (after == 0 && count == 1 && !TextUtils.isEmpty(input)) {
            // Text before the change point; when it ends with SPACE, nothing is done and the
            // deletion stays an ordinary one-character delete.
            String substring = input.substring(0, start);
            //前面以分隔空格结尾时，不做处理
            if(!TextUtils.isEmpty(substring) && substring.endsWith(SPACE)){
                return false;
            }
            int lastIndexOf = substring.lastIndexOf('@');
            if (lastIndexOf != -1 && editText != null) {
                // searchKey is whatever lies between the nearest '@' and the change point.
                String searchKey = substring.substring(lastIndexOf + 1);
                Editable editable = editText.getText();
                JDHAtSpannableData[] spans = editable.getSpans(lastIndexOf, editable.length(), JDHAtSpannableData.class);
                if (spans != null && spans.length > 0) {
                    // The mention is cut when the first span found from the '@' onward still
                    // spells '@' + searchKey + SPACE, or when that span ends exactly at start.
                    if ((!TextUtils.isEmpty(searchKey) && ("@" + searchKey + SPACE)
                            .equals(spans[0].spannedText())) || editable.getSpanEnd(spans[0]) == start) { // 完全匹配或正好在span结尾处
                        //去掉这段span
                        editable.removeSpan(spans[0]);
                        // Keeps the text before the '@' and the text from lastIndexOf +
                        // searchKey.length() + 1 onward. With 'hi @Tom' before start, lastIndexOf
                        // is 3 and searchKey is 'Tom', so indexes 3 to 6 are dropped and the caret
                        // lands at 3.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(editable.subSequence(0, lastIndexOf)).append(editable.subSequence(lastIndexOf + searchKey.length() + 1, editable.length()));
                        editText.setText(ssb);
                        editText.setSelection(lastIndexOf);
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取真正应该被at的人的信息集合
     *
     * @param inputText 输入框文本
     * @return 需要被at的人的信息（按pin去重）
     */
    public static ArrayList<AtUser> getRealAtUserList(Spannable inputText) {
        List<AtUser> ret = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (inputText != null && inputText.length() > 0) {
            JDHAtSpannableData[] mSpans = inputText.getSpans(0, inputText.length(), JDHAtSpannableData.class);
            if (mSpans != null && mSpans.length > 0) {
                for (JDHAtSpannableData span : mSpans) {
                    int start = inputText.getSpanStart(span);
                    int end = inputText.getSpanEnd(span);
                    if (start >= 0 && start <= inputText.length() && end >= 0 && end <= inputText.length() && start < end) {
                        String userName = inputText.subSequence(start, end).toString();
                        // A span counts only if the text it covers still equals its recorded
                        // spannedText, so a mention the user partly edited no longer tags anyone.
                        if (!TextUtils.isEmpty(userName) && userName.equals(span.spannedText())) {
                            ret.add(span.getUserInfo());
                        }
                    }
                }
            }
        }
        return removeDuplicateCase(ret);
    }

    /**
     * TreeSet.add ignores later keys that compare equal, so the first user seen for each pin is
     * kept, and the list comes back sorted by pin.
     */
    private static ArrayList<AtUser> removeDuplicateCase(List<AtUser> userList) {
        Set<AtUser> set = new TreeSet<>(new Comparator<AtUser>() {
            @Override
            public int compare(AtUser o1, AtUser o2) {
                return o1.pin.compareTo(o2.pin);
            }
        });
        set.addAll(userList);
        return new ArrayList<>(set);
    }

}
