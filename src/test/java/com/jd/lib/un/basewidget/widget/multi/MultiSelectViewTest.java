/*
 * Exercises MultiSelectView with an in-memory tree as its data provider. Each level's rows are
 * tree.get(parent), where the null key gives level 0 and an empty list marks a leaf. The provider
 * answers synchronously, the state listener collects the finished path and counts failures, and
 * every action is followed by idle(). idle() runs the main looper and lays the view out, so the
 * RecyclerView has bound its rows before rows() and tags() read them back from the views.
 */
package com.jd.lib.un.basewidget.widget.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.un.basewidget.R;
import com.jd.lib.un.basewidget.widget.multi.data.IMultiDataProvider;
import com.jd.lib.un.basewidget.widget.multi.ui.MultiTagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectViewTest {
    /**
     * Keyed by the item chosen on the previous level, with null as the key for the top level; a
     * list that is present but empty ends the selection.
     */
    private final Map<String, List<String>> tree = new HashMap<>();
    private final List<String> finished = new ArrayList<>();
    private int fails;
    /**
     * When set, the next provider call answers with null instead of data, and the flag is cleared
     * again.
     */
    private boolean failNext;
    private MultiSelectView view;

    private void open() {
        tree.put(null, Arrays.asList("北京", "上海"));
        tree.put("北京", Arrays.asList("朝阳区", "海淀区"));
        tree.put("朝阳区", Collections.<String>emptyList());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MultiSelectView(activity);
        activity.setContentView(view);
        view.setUseCache(false);
        view.setProvider(new IMultiDataProvider() {
            @Override
            public void provideData(int level, String data, MultiDataReceiver receiver) {
                // A null answer is expected to be reported through onMultiFail, which the retry
                // test checks through the fails counter.
                receiver.onFinish(failNext ? null : tree.get(data));
                // Reset after every answer, so only one load fails.
                failNext = false;
            }
        });
        view.setStateListener(new MultiSelectView.IMultiStateListener() {
            @Override
            public void onMultiLoadingStart() {
            }

            @Override
            public void onMultiFinish(List<String> targetData) {
                // The listener receives the whole chosen path, from the top level down to the
                // leaf.
                finished.addAll(targetData);
            }

            @Override
            public void onMultiFail() {
                fails++;
            }
        });
        view.show();
        idle();
    }

    @Test
    public void levelsComeFromDataAndTheChosenPathIsReported() {
        open();
        assertEquals(Arrays.asList("北京", "上海"), rows());
        // Before anything is chosen, the tag row holds a single "请选择" tag.
        assertEquals(Arrays.asList("请选择"), tags());

        click("北京");
        assertEquals(Arrays.asList("朝阳区", "海淀区"), rows());
        assertEquals(Arrays.asList("北京", "请选择"), tags());

        // 朝阳区 maps to an empty list, so choosing it ends the selection and reports the two-level
        // path.
        click("朝阳区");
        assertEquals(Arrays.asList("北京", "朝阳区"), finished);
    }

    @Test
    public void aFailedLoadIsRetriedAndGoingBackDropsLaterLevels() {
        open();
        failNext = true;
        click("北京");
        assertEquals(1, fails);
        // The failed load leaves level 0's rows on screen.
        assertEquals(Arrays.asList("北京", "上海"), rows());

        // Asks again for the level that failed; failNext is already false, so this time the data
        // arrives.
        view.tryLoadAgain();
        idle();
        assertEquals(Arrays.asList("朝阳区", "海淀区"), rows());

        // back to level 0 shows its cached rows; choosing another item drops the old path
        ((MultiTagLayout) view.findViewById(R.id.multi_tag_layout)).getTagView(0).performClick();
        idle();
        assertEquals(Arrays.asList("北京", "上海"), rows());
        // 上海 is made a leaf before it is chosen, so choosing it finishes at once.
        tree.put("上海", Collections.<String>emptyList());
        click("上海");
        // Choosing a different item on level 0 replaces the old 北京 path, and no "请选择" tag is left.
        assertEquals(Arrays.asList("上海"), tags());
        assertEquals(Arrays.asList("上海"), finished);
    }

    private void click(String row) {
        RecyclerView list = view.findViewById(R.id.multi_recycle_view);
        // If the row is not shown, indexOf returns -1, no view holder is found, and the click
        // throws a NullPointerException.
        int at = rows().indexOf(row);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        idle();
    }

    private List<String> rows() {
        RecyclerView list = view.findViewById(R.id.multi_recycle_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read, and each is cast to TextView. The fixed layout size
            // in idle() keeps these short lists fully attached.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private List<String> tags() {
        MultiTagLayout layout = view.findViewById(R.id.multi_tag_layout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < layout.getTagSize(); i++) {
            tags.add(((TextView) layout.getTagView(i)).getText().toString());
        }
        return tags;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView creates and binds its rows during layout, so the view is measured and laid
        // out at a fixed 1080 by 1920. The looper is idled on both sides: first to run posted data
        // updates, then to run what the layout posts.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
