/*
 * Builds a bottom tab bar from the tab data in the app's asset file and shows one LaputaFragment
 * per tab in a shared content area. onCreate parses the asset, styles the bar, adds one equally
 * wide tab per entry with a click handler, then selects the first tab. selectTab creates a tab's
 * page on its first visit under a position-based tag, and afterwards only shows or hides existing
 * pages, so each page keeps its state while other tabs are in front.
 */
package com.jd.health.laputa.platform.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.bean.LaputaTabBean;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.bottom.BottomTab;
import com.jd.health.laputa.platform.utils.LaputaAssetsUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of bottom tabs (the app's tab asset), each a {@link LaputaFragment} of its page; a tap
 * shows the tab's page and hides the others.
 */
public class LaputaBaseTabActivity extends FragmentActivity {
    protected final List<BottomTab> mTabs = new ArrayList<>();
    protected LaputaTabBean mTabBean;
    /**
     * Starts at -1 so that the first selectTab(0) is not rejected as a re-selection.
     */
    private int mCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laputa_activity_base_tab);
        mTabBean = loadTabs();
        LinearLayout tabBar = findViewById(R.id.ll_tabs);
        // Missing or unparsable tab data leaves an empty bar with no tab and no page selected.
        if (mTabBean == null || mTabBean.tabs == null) {
            return;
        }
        if (mTabBean.style != null && !TextUtils.isEmpty(mTabBean.style.bgColor)) {
            // 0xFFFFFFFF, opaque white, is passed as the fallback for a colour that cannot be
            // parsed.
            tabBar.setBackgroundColor(Style.parseColor(mTabBean.style.bgColor, 0xFFFFFFFF));
        }
        for (int i = 0; i < mTabBean.tabs.size(); i++) {
            final BottomTab tab = new BottomTab(this, R.drawable.laputa_icon_shop, R.drawable.laputa_icon_shop_selected,
                    mTabBean.tabs.get(i), mTabBean.style);
            // Zero width with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            tab.setTabPosition(i);
            mTabs.add(tab);
            // A final copy of i for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        selectTab(0);

    }

    /**
     * The tabs of the app's tab asset.
     */
    protected LaputaTabBean loadTabs() {
        String path = Laputa.getInstance().getAssetsDataProvider().getTabAssetsDataPath();
        // No path, or a file that cannot be read, gives null and so no tabs.
        byte[] bytes = TextUtils.isEmpty(path) ? null : LaputaAssetsUtils.getAssertsFile(this, path);
        return bytes == null ? null : LaputaJsonUtils.parseObject(new String(bytes), LaputaTabBean.class);
    }

    public void selectTab(int position) {
        // Out-of-range positions and the tab already shown are ignored. With three tabs, tapping
        // tab 1 twice commits only once.
        if (position < 0 || position >= mTabs.size() || position == mCurrentPosition) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == position);
            // Pages are found by tag, so fragments that the FragmentManager restores after
            // recreation are reused rather than added twice.
            Fragment fragment = manager.findFragmentByTag(tag(i));
            if (i == position) {
                // A page is created only on its tab's first selection; later selections just show
                // it.
                if (fragment == null) {
                    LaputaTabBean.TabBean tab = mTabBean.tabs.get(i);
                    transaction.add(R.id.fl_tab_content, LaputaFragment.newInstance(tab.pageId, tab.customPageIdentification, tab.dataIds), tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        mCurrentPosition = position;
        // Committed synchronously, so getTabFragment finds a newly added page right away; allowing
        // state loss lets a tap after onSaveInstanceState still switch tabs.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The page of a tab, once it was shown.
     */
    public LaputaFragment getTabFragment(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag(position));
        // Null for a tab that has never been selected or is out of range.
        return fragment instanceof LaputaFragment ? (LaputaFragment) fragment : null;
    }

    private static String tag(int position) {
        return "laputa_tab_" + position;
    }
}
