/*
 * Shows local pictures in a three-column grid and turns taps into calls on the host activity,
 * which must be a JDHPictureChooseActivity (for the config) and a Callback. The activity supplies
 * the pictures through notifyImageListChanged(list). The selection lives in the static
 * Constant.imageList: checkedImage edits it, and the grid reads it to draw each corner mark. Any
 * JDHImage with a null path is a camera cell; tapping it starts the system camera writing into
 * cameraFile, and onActivityResult passes that file, or null, to onCameraShot.
 */
package com.jd.dh.picture_viewer.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jd.dh.picture_viewer.R;
import com.jd.dh.picture_viewer.bean.JDHImage;
import com.jd.dh.picture_viewer.callback.Callback;
import com.jd.dh.picture_viewer.common.Constant;
import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;
import com.jd.dh.picture_viewer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's picture grid (its activity is the {@link Callback}). Multi-select: a tap opens the
 * preview, the corner mark (re)selects up to config.maxNum; single select: a tap picks. With
 * config.needCamera the first cell takes a photo.
 */
public class JDHPictureChooseFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to pick out the camera's result.
     */
    private static final int CAMERA_CODE = 0x02;
    private final List<JDHImage> images = new ArrayList<>();
    private final GridAdapter adapter = new GridAdapter();
    /**
     * The file the camera was told to write. It is kept in the saved state under "camera_file", so
     * a recreated fragment can still report it.
     */
    private File cameraFile;

    public static JDHPictureChooseFragment instance() {
        return new JDHPictureChooseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the pending photo path before any result arrives, because the activity may be
        // recreated while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        GridView grid = new GridView(getContext());
        // An id lets the GridView save and restore its own state, such as the scroll position.
        grid.setId(R.id.jdh_picture_choose_grid);
        grid.setNumColumns(3);
        // 2dp between cells is 6px at density 3.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    /**
     * Both helpers cast the host activity, so they work only while the fragment is attached to a
     * JDHPictureChooseActivity that implements Callback.
     */
    private JDHPictureChooseConfig config() {
        return ((JDHPictureChooseActivity) getActivity()).getConfig();
    }

    private Callback callback() {
        return (Callback) getActivity();
    }

    /** Shows these pictures (the camera cell first when there is one). */
    public void notifyImageListChanged(List<JDHImage> list) {
        // Replaces the shown pictures with a copy of list, which must not be null.
        images.clear();
        images.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Redraws the selection marks. */
    public void notifyImageListChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects or unselects {@code image}: 1 when done, 0 when the maximum is reached.
     */
    public int checkedImage(int position, JDHImage image) {
        // A camera cell or a null image returns 0 and leaves the selection unchanged.
        if (image == null || image.path == null) {
            return 0;
        }
        // Unselecting is never capped; adding is refused once the shared list holds maxNum paths,
        // for example the tenth pick with maxNum 9.
        if (Constant.imageList.contains(image.path)) {
            Constant.imageList.remove(image.path);
            callback().onImageUnselected(image.path);
        } else {
            if (Constant.imageList.size() >= config().maxNum) {
                Toast.makeText(getContext(), getString(R.string.jdh_picture_choose_max, config().maxNum), Toast.LENGTH_SHORT).show();
                return 0;
            }
            Constant.imageList.add(image.path);
            callback().onImageSelected(image.path);
        }
        adapter.notifyDataSetChanged();
        return 1;
    }

    private void onCellClick(int position) {
        JDHImage image = images.get(position);
        if (image.path == null) {
            takePhoto();
        } else if (!config().multiSelect) {
            callback().onSingleImageSelected(image.path);
        } else {
            // The preview gets the pictures without the camera cell, so the index shifts down by
            // one: tapping position 4 opens index 3.
            List<JDHImage> pictures = new ArrayList<>(images);
            int index = position;
            if (config().needCamera) {
                pictures.remove(0);
                index--;
            }
            callback().onImageClicked(pictures, index);
        }
    }

    private void takePhoto() {
        cameraFile = new File(FileUtils.createRootPath(getContext()), System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // folder, or getUriForFile throws IllegalArgumentException.
        Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", cameraFile);
        // The write grant lets the camera app store the photo at the content URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CODE) {
            // Any result other than RESULT_OK, such as a cancel, reports null instead of the file.
            callback().onCameraShot(resultCode == Activity.RESULT_OK ? cameraFile : null);
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the picture at child 0 and the mark at child 1, the order in
            // which they are added below.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                // Cells are square: a grid width of 1080 gives them 360px height. Before the grid
                // is measured its width is 0, and such a cell stays wrap_content for as long as it
                // is reused.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                ImageView picture = new ImageView(parent.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView mark = new ImageView(parent.getContext());
                int markSize = (int) (24 * parent.getResources().getDisplayMetrics().density);
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            ImageView picture = (ImageView) cell.getChildAt(0);
            ImageView mark = (ImageView) cell.getChildAt(1);
            final JDHImage image = images.get(position);
            if (image.path == null) {
                // Clearing cancels any Glide load still pending on a recycled view, so an earlier
                // picture cannot replace the camera icon.
                Glide.with(picture).clear(picture);
                picture.setImageResource(R.drawable.jdh_picture_choose_camera);
                mark.setVisibility(View.GONE);
            } else {
                Glide.with(picture).load(image.path).into(picture);
                mark.setVisibility(config().multiSelect ? View.VISIBLE : View.GONE);
                mark.setImageResource(Constant.imageList.contains(image.path)
                        ? config().originalIconResId : config().originalIconDefaultResId);
                mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedImage(position, image);
                    }
                });
            }
            // Listeners are set on every bind because a reused cell now stands for a different
            // position and image.
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClick(position);
                }
            });
            return cell;
        }
    }
}
