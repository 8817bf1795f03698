/*
 * Provides a six-digit PIN entry panel with a title, a cancel icon, a forget link, six dot
 * indicators and a 12-key grid keypad. The constructor inflates the layout and wires the cancel
 * and forget listeners. setView then fills mValueList and attaches the adapter and key handler,
 * and the adapter renders each key from mValueList. Entered digits build up in mPin, and each one
 * lights the matching dot. The sixth digit fires PIN_RESULT_OK through mCallBack with the full
 * PIN. Cancel and forget report their codes with an empty PIN.
 */
package com.garlator.ksmkey.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlator.ksmkey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PIN验证控件
 */
public class MKPinView extends RelativeLayout {
    /**
     * 上下文
     */
    Context mContext;
    /**
     * 标题
     */
    private TextView mTitleTv;
    /**
     * 忘记密码文本
     */
    private TextView mForgetTv;
    /**
     * 取消
     */
    private ImageView mCancelIv;
    /**
     * 输入的6个密码控件
     */
    private ImageView[] mListIv;
    /**
     * 键盘
     */
    private GridView mGridView;
    /**
     * 键盘的值
     */
    private ArrayList<Map<String, String>> mValueList;
    /**
     * 暂存的PIN值
     */
    private String mPin = "";
    /**
     * 键盘数据源ADAOTER
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mValueList.size();
        }

        @Override
        public Object getItem(int position) {
            return mValueList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A newly inflated key stores its holder in the tag, so a recycled view skips the
            // findViewById lookup.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.mk_layout_pin_item, null);
                holder = new ViewHolder();
                holder.txtKey = convertView.findViewById(R.id.key_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtKey.setText(mValueList.get(position).get("name"));
            // Position 9 is the blank bottom-left key. It is disabled here, and the item click
            // handler also ignores it.
            if (position == 9) {
                holder.txtKey.setEnabled(false);
                holder.txtKey.setClickable(false);
            }
            // Position 11 is the delete key. It gets its own background and the back icon drawn
            // above its empty label. setBounds is needed because setCompoundDrawables draws the
            // drawable with the bounds it already has.
            if (position == 11) {
                holder.txtKey.setBackgroundResource(R.drawable.mk_pin_key_del);
                //给删除键设置ICON
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        R.mipmap.mk_key_back);
                drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.txtKey.setCompoundDrawables(null, drawable, null, null);
            }
            return convertView;
        }

        /**
         * 内部类
         */
        private final class ViewHolder {
            TextView txtKey;
        }
    };
    /**
     * 成功、取消、忘记密码的响应
     */
    private OnResultCallBack mCallBack;

    public MKPinView(Context context) {
        // Delegates with null attributes, so the same inflation and wiring run for code-created
        // views.
        this(context, null);
    }

    public MKPinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        //1.UI
        View view = View.inflate(context, R.layout.mk_layout_pin_view, null);

        // Must exist before setView fills it and before the adapter's getCount is first called
        // through setAdapter.
        mValueList = new ArrayList<>();

        // Index i holds the dot for the (i+1)-th digit. The array length of 6 also caps the PIN
        // length in the click handler.
        mListIv = new ImageView[6];
        mCancelIv = view.findViewById(R.id.cancel_iv);
        mCancelIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the cancel. Closing the panel is left to whoever owns the callback.
                if (mCallBack != null) {
                    mCallBack.onResult(PIN_RESULT_CANCEL, "");
                }
            }
        });
        mForgetTv = view.findViewById(R.id.forget_tv);
        mForgetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onResult(PIN_RESULT_FORGET, "");
                }
            }
        });
        mTitleTv = view.findViewById(R.id.title_tv);
        mListIv[0] = view.findViewById(R.id.pass1_iv);
        mListIv[1] = view.findViewById(R.id.pass2_iv);
        mListIv[2] = view.findViewById(R.id.pass3_iv);
        mListIv[3] = view.findViewById(R.id.pass4_iv);
        mListIv[4] = view.findViewById(R.id.pass5_iv);
        mListIv[5] = view.findViewById(R.id.pass6_iv);
        mGridView = view.findViewById(R.id.keyboard_gv);
        mGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from scrolling when a finger drags across
                // the keypad, while down and up events still reach the item click.
                return MotionEvent.ACTION_MOVE == (event.getAction());
            }
        });

        /**
         * 初始化键盘数据
         */
        setView();

        // The inflated layout is attached as a child only after setView, which relies on mGridView
        // found in that layout.
        addView(view);
    }

    /**
     * 赋值给键盘的值
     */
    private void setView() {
        // i runs from 1 to 12 in grid order. i 1–9 become positions 0–8 labelled 1–9, i 10 is the
        // blank at position 9, i 11 is "0" at position 10, and i 12 is the unlabelled delete key
        // at position 11.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 12) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            }
            mValueList.add(map);
        }

        /////////////////////
        // 给keyboard加载数据源
        mGridView.setAdapter(adapter);
        // 声明按键点击处理事件内部类
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Digit keys are positions 0–8 and 10. While fewer than six digits are held, the
                // label is appended and the dot at the new last index is lit. For example,
                // pressing 1, 2, 3, 4, 5 and then position 10 gives "123450" and fires
                // PIN_RESULT_OK on that sixth press. Once six digits are held, further digit
                // presses fall through and do nothing.
                if (position < 11 && position != 9 && mPin.length() < mListIv.length) {
                    mPin = mPin + (String) (mValueList.get(position).get("name"));
                    mListIv[mPin.length() - 1].setImageResource(R.mipmap.mk_point_gray);
                    if ((mPin.length() == 6) && (mCallBack != null)) {
                        mCallBack.onResult(PIN_RESULT_OK, mPin);
                    }
                } else {
                    // Delete clears the last dot before shortening mPin, because the dot index
                    // comes from the current length. On an empty PIN it does nothing.
                    if (position == 11 && mPin.length() >= 1) {
                        mListIv[mPin.length() - 1].setImageBitmap(null);
                        mPin = mPin.substring(0, mPin.length() - 1);
                    }
                }
            }
        });
    }

    // 成功、取消、忘记密码结果返回
    public static final Integer PIN_RESULT_OK = 1;
    public static final Integer PIN_RESULT_CANCEL = 2;
    public static final Integer PIN_RESULT_FORGET = 3;

    /**
     * 响应函数
     */
    public interface OnResultCallBack {
        /**
         * result is one of PIN_RESULT_OK, PIN_RESULT_CANCEL or PIN_RESULT_FORGET. pin holds the
         * six digits for OK and is empty otherwise.
         */
        void onResult(Integer result, String pin);
    }

    /**
     * 设置响应函数
     *
     * @param callBack 响应函数
     */
    public void setOnResultCallBack(OnResultCallBack callBack) {
        // Replaces any earlier callback. With none set, key presses still fill the dots but no
        // result is reported.
        mCallBack = callBack;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Only the label changes; entered digits and dots are left as they are.
        mTitleTv.setText(title);
    }
}
