/*
 * Creates a view of a given View subclass through reflection, then attaches tags to it. If the new
 * view implements ILaputaViewLifeCycle, the view itself is stored under laputa_floor_root_view on
 * every descendant that exists right after construction, or on the view itself if it is not a
 * group. If a root container is given, it is stored on the view under laputa_root_view. Reflection
 * failures are logged when logging is enabled and rethrown unchecked.
 */
package com.jd.health.laputa.structure;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jd.health.laputa.LaputaBuilder;
import com.jd.health.laputa.R;
import com.jd.health.laputa.structure.view.ILaputaViewLifeCycle;

import java.lang.reflect.InvocationTargetException;

public class ViewCreator<V extends View> {

    private Class<V> mClz;
    private static final String TAG = "ViewCreator";
    /**
     * Holds the most recent instance; each create call overwrites it.
     */
    private V view;

    public ViewCreator(@NonNull Class<V> clz) {
        this.mClz = clz;
    }

    public V create(@NonNull Context context, //
                    ViewGroup rootView) {
        try {
            // getConstructor finds only a public constructor whose single parameter is a Context,
            // so any other class ends in NoSuchMethodException.
            view = mClz.getConstructor(Context.class).newInstance(context);
            if (view != null && view instanceof ILaputaViewLifeCycle) {
                // 给 ILaputaViewLifeCycle 的 View 及其所有子View 设置楼层根View的tag
                setDarkRootView(view, view);
            }
            if (rootView != null && view != null) { // 记录所属的根容器
                view.setTag(R.id.laputa_root_view, rootView);
            }
            return view;
        } catch (InstantiationException e) {
            handleException(e);
        } catch (IllegalAccessException e) {
            handleException(e);
        } catch (InvocationTargetException e) {
            handleException(e);
        } catch (NoSuchMethodException e) {
            handleException(e);
        }
        throw new RuntimeException("Failed to create View of class: " + mClz.getName());
    }

    private void handleException(Exception e) {
        if (LaputaBuilder.isPrintLog()) {
            Log.e(TAG, "Exception when create instance: " + mClz.getCanonicalName() + "  message: " + e.getMessage(), //
                e);
        }
        // This wrapped exception, not the message thrown after the catch blocks, is what leaves
        // create.
        throw new RuntimeException(e);
    }

    /**
     * 递归地给 parentView 下的每个子元素（普通View和子ViewGroup）设置 laputa_floor_root_view 的tag，值为 laputaRootView。
     *
     * @param laputaRootView 作为tag值的根View
     * @param parentView     当前遍历的View
     * @return 遍历到的非ViewGroup元素个数
     */
    private int setDarkRootView(View laputaRootView, View parentView) {
        int childCount = 0;
        try {
            if (parentView instanceof ViewGroup) { // ViewGroup
                // Only direct children are tagged here, and nested groups are handled by
                // recursion, so a group with two plain views and a subgroup holding one view
                // returns 3.
                for (int i = 0; i < ((ViewGroup) parentView).getChildCount(); i++) {
                    View view = ((ViewGroup) parentView).getChildAt(i);
                    if (null != view) {
                        // 设置当前元素的tag
                        view.setTag(R.id.laputa_floor_root_view, laputaRootView);
                    }
                    // A null child is not a ViewGroup, so it counts as one leaf without being
                    // tagged.
                    if (view instanceof ViewGroup) {
                        childCount += setDarkRootView(laputaRootView, ((ViewGroup) parentView).getChildAt(i));
                    } else {
                        childCount++;
                    }
                }
            } else {  // 单个View
                if (null != parentView) {
                    parentView.setTag(R.id.laputa_floor_root_view, laputaRootView);
                }
                childCount = 1;
            }
        } catch (Exception e) {
            // Failures are swallowed, so the count covers only the views visited before the error.
            e.printStackTrace();
        }
        return childCount;
    }
}
