package com.jd.health.laputa.platform.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;

/**
 * One floor page: a {@link LaputaFragment} reading its page from the intent's extras (pageId,
 * dataIds, orderId, customPageIdentification).
 */
public class LaputaActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.laputa_activity_content);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.laputa_activity_content, LaputaFragment.newInstance())
                    .commitNow();
        }
    }

    /**
     * True keeps the page open when its header's back button asks to close it.
     */
    public boolean onInterceptNavBack() {
        return false;
    }
}
