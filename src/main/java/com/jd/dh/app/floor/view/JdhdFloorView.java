package com.jd.dh.app.floor.view;

import android.content.Context;
import android.widget.TextView;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdFloorCell;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;

/**
 * The common view of the app's own floors: inflates the floor's layout, shows the cell's title
 * (and its content, where the layout has a place for it) and routes a tap through
 * {@link LaputaJumpUtils#setClick} with the floor's link, where it has one.
 */
public abstract class JdhdFloorView<C extends JdhdFloorCell> extends LaputaFrameLayout<C> {
    private TextView mTvTitle;
    private TextView mTvContent;

    public JdhdFloorView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTvTitle = findViewById(R.id.jdhd_floor_title);
        mTvContent = findViewById(R.id.jdhd_floor_content);
    }

    @Override
    public void bindView(C cell) {
        mTvTitle.setText(cell.title);
        if (mTvContent != null) {
            mTvContent.setText(cell.content);
        }
        setOnClickListener(v -> onClick(cell));
    }

    @Override
    public void unBindView(C cell) {
    }

    protected void onClick(C cell) {
        if (cell.mJumpLinkInfo != null) {
            LaputaJumpUtils.setClick(getContext(), cell);
        }
    }
}
