/*
 * Black full-size overlay holding a pager of zoomable pictures and a centred percentage label.
 * show copies the given messages into the list the pager adapter reads, refreshes the pager, jumps
 * to a clamped position, then makes the overlay visible; hide only changes visibility. Picture
 * loading and tap handling go through the listener, so without one the pages stay blank and taps
 * do nothing. Closing on a tap is left to the listener's onImageClick.
 */
package com.jd.jdh_chat.ui.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.picture_viewer.photoview.PhotoView;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;
import com.jd.jdh_chat.ui.widgets.JDHViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * In-page big picture viewer over the chat: swipes through the session's pictures; a tap closes
 * it; notify shows a download's progress.
 */
public class JDHPhotoViewer extends FrameLayout {
    private final JDHViewPager pager;
    private final TextView progressView;
    /**
     * The adapter reads only this list, which show refills, so later changes to the caller's list
     * do not reach the pager until show is called again.
     */
    private final List<ImageMessage> images = new ArrayList<>();
    /**
     * May be null; every use checks it first.
     */
    private JDHPhotoViewerListener listener;

    public JDHPhotoViewer(Context context) {
        this(context, null);
    }

    public JDHPhotoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new JDHViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new TextView(context);
        progressView.setTextColor(Color.WHITE);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A fresh PhotoView is made for each page; the helper supplies the display size,
                // as width in size[0] and height in size[1], along with the path passed to
                // loadImage.
                PhotoView photo = new PhotoView(container.getContext());
                // The message and position are captured here, so a tap reports the page it
                // happened on.
                final ImageMessage message = images.get(position);
                int[] size = JDHMessageItemHelper.getImageMessageViewerSize(message);
                if (listener != null) {
                    listener.loadImage(photo, JDHMessageItemHelper.getImageMessageViewerPath(message), size[0], size[1]);
                }
                photo.setOnViewTapListener(new com.jd.dh.picture_viewer.photoview.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (listener != null) {
                            listener.onImageClick(position, message);
                        }
                    }
                });
                // The same view must be added and returned, because isViewFromObject matches pages
                // by identity.
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so pages made
            // for an earlier image list are replaced after show.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
    }

    public void setListener(JDHPhotoViewerListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when there is nothing to show
     */
    public boolean show(List<ImageMessage> messages, int position) {
        // Null or empty input returns false and leaves the previous images and the visibility
        // unchanged.
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        images.clear();
        images.addAll(messages);
        pager.getAdapter().notifyDataSetChanged();
        // The position is clamped into range: with 5 images, 7 becomes 4 and -2 becomes 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)), false);
        setVisibility(VISIBLE);
        return true;
    }

    public void hide() {
        setVisibility(GONE);
        // The progress label is also hidden so a stale percentage does not show when the viewer
        // next opens.
        progressView.setVisibility(GONE);
    }

    /**
     * Download progress of the shown picture: percent below 100 shows it, 100 hides it.
     */
    public void notify(int percent, int state) {
        // The text is set even when the label is hidden: 42 shows "42%", while 100 or 120 hide the
        // label.
        progressView.setVisibility(percent < 100 ? VISIBLE : GONE);
        progressView.setText(percent + "%");
    }
}
