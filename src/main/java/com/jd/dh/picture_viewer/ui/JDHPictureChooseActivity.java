/*
 * Runs an image chooser screen: the user picks one or several images from device folders, may crop
 * them or mark them as original, and the chosen paths go back to the caller as the activity
 * result. A list fragment shows the current folder's images. A loader fills folderList, its first
 * entry is relabelled as the all-images folder, and a popup list switches between folders.
 * Selection state lives in the shared static Constant.imageList and Constant.chooseOriginal, which
 * the Callback methods and the bottom bar read. A full-screen pager covers the list for previews,
 * and exit packs the selected paths and the original flag into the result intent.
 */
package com.jd.dh.picture_viewer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.jd.dh.picture_viewer.R;
import com.jd.dh.picture_viewer.adapter.JDHFolderListAdapter;
import com.jd.dh.picture_viewer.bean.JDHFolder;
import com.jd.dh.picture_viewer.bean.JDHImage;
import com.jd.dh.picture_viewer.callback.Callback;
import com.jd.dh.picture_viewer.callback.JDHOnFolderChangeListener;
import com.jd.dh.picture_viewer.callback.JDHPreviewClickListener;
import com.jd.dh.picture_viewer.common.Constant;
import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;
import com.jd.dh.picture_viewer.util.FileUtils;
import com.jd.dh.picture_viewer.util.JDHLoaderCallback;
import com.jd.dh.picture_viewer.util.StatusBarCompat;
import com.jd.dh.picture_viewer.widget.JDHPreviewViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 图片选择界面
 */

@SuppressWarnings("all") public class JDHPictureChooseActivity extends AppCompatActivity
    implements View.OnClickListener, Callback {
  /**
   * 返回结果key
   */
  public static final String INTENT_RESULT = "result";
  /**
   * 是否原图key
   */
  public static final String INTENT_ORIGINAL = "original";
  /**
   * Request code for the storage permission prompt; it is matched only in
   * onRequestPermissionsResult.
   */
  private static final int STORAGE_REQUEST_CODE = 0X01;
  /**
   * Request code for the crop activity. It has the same value as the permission code, but it is
   * checked only in onActivityResult, which is a separate callback.
   */
  private static final int IMAGE_CROP_CODE = 0X01;
  /**
   * 顶部视图组件
   */
  private ImageView titleBack;
  private TextView titleFolderName;
  private ImageView titleFolderIcon;
  private LinearLayout titleFolder;
  private TextView titlePreview;
  /**
   * 底部视图组件
   */
  private TextView bottomPreview;
  private TextView bottomOriginalName;
  private ImageView bottomOriginalIcon;
  private LinearLayout bottomOriginal;
  private TextView bottomFinish;
  /**
   * 选择配置
   */
  private JDHPictureChooseConfig config;
  /**
   * Fragment that shows the current folder's images. It is created and added in onCreate before
   * the loader starts, because updateFolder calls into it.
   */
  private JDHPictureChooseFragment fragment;
  /**
   * 自定义预览组件
   */
  private JDHPreviewViewPager viewPager;
  private TextView titleChooseName;
  private ImageView titleChooseIcon;
  private LinearLayout titleChoose;
  private RelativeLayout titleLayout;
  private RelativeLayout bottomLayout;
  /** 文件夹数据 */
  private List<JDHFolder> folderList = new ArrayList<>();
  /**
   * 跟布局
   */
  private RelativeLayout rootView;
  /**
   * Actiivty启动入口, 通过Activity跳转至此
   */
  public static void startForResult(Activity activity, JDHPictureChooseConfig config,
      int requestCode) {
    Intent intent = new Intent(activity, JDHPictureChooseActivity.class);
    // Same key that onCreate reads back and onSaveInstanceState writes; the config travels as a
    // Serializable.
    intent.putExtra("config", config);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Fragment启动入口, 通过Fragment跳转至此
   */
  public static void startForResult(android.app.Fragment fragment, JDHPictureChooseConfig config,
      int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), JDHPictureChooseActivity.class);
    intent.putExtra("config", config);
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * 新版fragment启动入口, 通过Fragment跳转至此
   */
  public static void startForResult(Fragment fragment, JDHPictureChooseConfig config,
      int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), JDHPictureChooseActivity.class);
    intent.putExtra("config", config);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jdh_picture_choose_activity);
    //设置配置信息
    config = (JDHPictureChooseConfig) getIntent().getSerializableExtra("config");
    // A missing config falls back to the builder's defaults, so the rest of the screen can treat
    // config as non-null.
    if(config == null) {
      config = new JDHPictureChooseConfig.Builder().build();
    }
    // The permission is asked for without waiting for the answer, and the loader still starts
    // below. A later grant makes it reload through onRequestPermissionsResult.
    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_REQUEST_CODE);
    }
    fragment = JDHPictureChooseFragment.instance();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.jdh_picture_choose_list, fragment, null)
        .commit();
    // Views must be bound before initConfig styles them and initDefaultData writes their texts and
    // counters.
    initView();
    initConfig();
    initDefaultData();
    //加载所有图片
    LoaderManager.getInstance(this)
        .restartLoader(0, null, new JDHLoaderCallback(this, new JDHLoaderCallback.OnLoadListener() {
          // Clears and refills the same folderList object instead of replacing it. The first
          // folder is renamed to config.allImagesText and shown, so with three folders loaded,
          // entry 0 is relabelled and its images go to the fragment.
          @Override public void onLoadFinished(List<JDHFolder> list) {
            if(folderList == null) {
              folderList = new ArrayList<>();
            }
            folderList.clear();
            folderList.addAll(list);
            if(folderListAdapter != null) {
              folderListAdapter.setData(folderList);
            }
            if(folderList.size() > 0) {
              folderList.get(0).name = config.allImagesText;
              updateFolder(folderList.get(0));
            }
          }
        }));
    // Only warns when the SD card is unavailable; the screen still opens and the loader still
    // runs.
    if(!FileUtils.isSdCardAvailable()) {
      Toast.makeText(JDHPictureChooseActivity.this, getString(R.string.sd_disable),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 初始化自定义视图
   */
  private void initView() {
    //跟注解视图
    rootView = (RelativeLayout) findViewById(R.id.jdh_picture_choose_root);
    //顶部视图
    titleLayout = (RelativeLayout) findViewById(R.id.jdh_picture_choose_title);
    titleBack = (ImageView) findViewById(R.id.jdh_picture_choose_title_back);
    titleFolder = (LinearLayout) findViewById(R.id.jdh_picture_choose_title_folder);
    titleFolderName = (TextView) findViewById(R.id.jdh_picture_choose_title_folder_text);
    titleFolderIcon = (ImageView) findViewById(R.id.jdh_picture_choose_title_folder_icon);
    titlePreview = (TextView) findViewById(R.id.jdh_picture_choose_title_preview);
    titleChoose = (LinearLayout) findViewById(R.id.jdh_picture_choose_title_choose);
    titleChooseIcon = (ImageView) findViewById(R.id.jdh_picture_choose_title_choose_icon);
    titleChooseName = (TextView) findViewById(R.id.jdh_picture_choose_title_choose_text);
    //底部视图
    bottomLayout = (RelativeLayout) findViewById(R.id.jdh_picture_choose_bottom);
    bottomPreview = (TextView) findViewById(R.id.jdh_picture_choose_bottom_preview);
    bottomOriginal = (LinearLayout) findViewById(R.id.jdh_picture_choose_bottom_original);
    bottomOriginalIcon = (ImageView) findViewById(R.id.jdh_picture_choose_bottom_original_icon);
    bottomOriginalName = (TextView) findViewById(R.id.jdh_picture_choose_bottom_original_text);
    bottomFinish = (TextView) findViewById(R.id.jdh_picture_choose_bottom_finish);
    viewPager = (JDHPreviewViewPager) findViewById(R.id.jdh_picture_choose_pager);
    // Keeps one page on each side of the current one alive.
    viewPager.setOffscreenPageLimit(1);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Refreshes the choose icon and the index text each time the user swipes to another page.
      @Override public void onPageSelected(int position) {
        setPageIndex();
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    viewPager.setPreviewClickListener(new JDHPreviewClickListener() {
      // Tapping a previewed image acts like back, which closes the preview while the pager is
      // visible instead of leaving the screen.
      @Override public void onImageClick(int position, JDHImage image) {
        onBackPressed();
      }
    });
    //视图监听
    titleBack.setOnClickListener(this);
    // Every clickable control goes to onClick, which dispatches on the view id.
    titleFolder.setOnClickListener(this);
    titleChoose.setOnClickListener(this);
    bottomPreview.setOnClickListener(this);
    bottomOriginal.setOnClickListener(this);
    bottomFinish.setOnClickListener(this);
  }

  /**
   * 根据配置，刷新各个视图
   */
  private void initConfig() {
    // A page color of -1 skips the status bar tint. On API 19 and 20 the status bar is also made
    // translucent.
    if(config.pageColor != -1) {
      //初始化状态栏
      StatusBarCompat.compat(this, config.pageColor);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    rootView.setBackgroundColor(config.pageColor);
    //顶部视图
    if(config.backResId != -1) {
      titleBack.setImageResource(config.backResId);
    }
    //文件夹图标
    if(config.needTitleIcon) {
      titleFolderIcon.setVisibility(View.VISIBLE);
      titleFolderIcon.setImageResource(config.titleIconResId);
    } else {
      titleFolderIcon.setVisibility(View.GONE);
    }
    titleFolderName.setTextColor(config.titleColor);
    titleFolderName.setText(config.allImagesText);
    titleFolder.setBackgroundResource(config.titleBgResId);
    //预览图片
    titlePreview.setTextColor(config.titleColor);
    // The index label and the choose toggle start hidden; showPreviewPage reveals them and
    // hidePreviewPage hides them again.
    titlePreview.setVisibility(View.GONE);
    //选择图标
    titleChooseIcon.setImageResource(config.originalIconDefaultResId);
    titleChooseName.setTextColor(config.originalTextColor);
    titleChoose.setVisibility(View.GONE);
    //底部视图
    if(config.multiSelect) {
      bottomLayout.setVisibility(View.VISIBLE);
    } else {
      bottomLayout.setVisibility(View.GONE);
    }
    //预览
    if(config.needPreviewSelected) {
      bottomPreview.setVisibility(View.VISIBLE);
    } else {
      bottomPreview.setVisibility(View.GONE);
    }
    //原图
    if(config.needOriginal) {
      bottomOriginalName.setTextColor(config.originalTextColor);
      bottomOriginal.setVisibility(View.VISIBLE);
    } else {
      bottomOriginal.setVisibility(View.GONE);
    }
  }

  /**
   * 设置默认数据
   */
  private void initDefaultData() {
    // Resets the shared static selection, because it is static and can still hold paths from an
    // earlier visit. The finish button then starts at 0 of maxNum.
    Constant.imageList.clear();
    Constant.chooseOriginal = false;
    updatePreview(0);
    updateOriginal();
    updateFinish(0, config.maxNum);
  }

  /**
   * 更新预览标题
   */
  private void updatePreview(int size) {
    // Shows a count only when multi-select and the preview button are both enabled. With size 3
    // the text is the preview format filled with 3; with 0 it shows the empty text in the disabled
    // color.
    if(!config.multiSelect || !config.needPreviewSelected) {
      return;
    }
    if(size > 0) {
      bottomPreview.setTextColor(config.previewTextColor);
      bottomPreview.setText(String.format(getString(R.string.preview), size));
    } else {
      bottomPreview.setTextColor(config.previewTextDisableColor);
      bottomPreview.setText(R.string.preview_empty);
    }
  }

  /**
   * 原图选择
   */
  private void updateOriginal() {
    // Switches the bottom icon between the checked and default original-image icons, following
    // Constant.chooseOriginal.
    if(!config.multiSelect || !config.needOriginal) {
      return;
    }
    if(Constant.chooseOriginal) {
      bottomOriginalIcon.setImageResource(config.originalIconResId);
    } else {
      bottomOriginalIcon.setImageResource(config.originalIconDefaultResId);
    }
  }

  /**
   * 图片选择完毕
   */
  private void updateFinish(int size, int maxNum) {
    // In single-select the bottom bar is hidden, so nothing is updated. With 2 of 9 chosen, the
    // button reads the confirm format filled with finishBtnText, 2 and 9; with none it shows only
    // finishBtnText in the disabled style.
    if(!config.multiSelect) {
      return;
    }
    if(size > 0) {
      bottomFinish.setTextColor(config.finishBtnTextColor);
      bottomFinish.setBackgroundResource(config.finishBtnBgResId);
      bottomFinish.setText(
          String.format(getString(R.string.confirm_format), config.finishBtnText, size, maxNum));
    } else {
      bottomFinish.setTextColor(config.finishBtnTextDisableColor);
      bottomFinish.setBackgroundResource(config.finishBtnBgDisableResId);
      bottomFinish.setText(config.finishBtnText);
    }
  }

  /**
   * 更新显示文件夹名称和图片View
   */
  private void updateFolder(JDHFolder folder) {
    // Builds a fresh list. When needCamera is set, a blank JDHImage goes first, so the folder's
    // images start at index 1 in what the fragment receives.
    List<JDHImage> imageList = new ArrayList<>();
    if(config.needCamera) {
      imageList.add(new JDHImage());
    }
    titleFolderName.setText(folder.name);
    imageList.addAll(folder.images);
    fragment.notifyImageListChanged(imageList);
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    // Finish does nothing until at least one path is in the shared list.
    if(id == R.id.jdh_picture_choose_bottom_finish) {
      if(Constant.imageList == null || Constant.imageList.size() <= 0) {
        return;
      }
      exit();
    } else if(id == R.id.jdh_picture_choose_title_back) {
      onBackPressed();
    } else if(id == R.id.jdh_picture_choose_title_folder) {
      onTitleFolderClicked();
    } else if(id == R.id.jdh_picture_choose_title_choose) {
      onChooseTitleClick();
    } else if(id == R.id.jdh_picture_choose_bottom_preview) {
      onPreviewClicked();
    } else if(id == R.id.jdh_picture_choose_bottom_original) {
      // Toggles the shared original flag, which exit returns under INTENT_ORIGINAL.
      Constant.chooseOriginal = !Constant.chooseOriginal;
      updateOriginal();
    }
  }

  /**
   * 在大图中，选择按钮被点击了
   */
  private void onChooseTitleClick() {
    // Asks the fragment to toggle the image at the pager's position. Only a return of 1 refreshes
    // the icon, based on whether the path is now in the shared list, and then both counters.
    JDHImage image = viewPager.getCurrentImage();
    int success = fragment.checkedImage(viewPager.getCurrentItem(), image);
    if(success == 1) {
      if(Constant.imageList.contains(image.path)) {
        titleChooseIcon.setImageResource(config.originalIconResId);
      } else {
        titleChooseIcon.setImageResource(config.originalIconDefaultResId);
      }
      updatePreview(Constant.imageList.size());
      updateFinish(Constant.imageList.size(), config.maxNum);
    }
  }

  /**
   * 预览大图点击
   */
  private void onPreviewClicked() {
    // Turns each selected path into a JDHImage with its file name and opens the pager at the first
    // one.
    if(Constant.imageList == null || Constant.imageList.size() == 0) {
      return;
    }
    List<JDHImage> selectedImages = new ArrayList<>();
    for(String path : Constant.imageList) {
      File file = new File(path);
      selectedImages.add(new JDHImage(path, file.getName()));
    }
    showPreviewPage(selectedImages, 0);
  }

  /**
   * Clamps the start index into range: with 3 images, -2 becomes 0 and 5 becomes 2. While the
   * pager shows, it replaces the folder title and the bottom preview button.
   */
  private void showPreviewPage(List<JDHImage> list, int currentIndex) {
    if(list == null || list.size() == 0) {
      return;
    }
    if(currentIndex < 0) {
      currentIndex = 0;
    }
    if(currentIndex >= list.size()) {
      currentIndex = list.size() - 1;
    }
    bottomPreview.setVisibility(View.GONE);
    titlePreview.setVisibility(View.VISIBLE);
    titleChoose.setVisibility(View.VISIBLE);
    titleFolder.setVisibility(View.GONE);
    viewPager.show(list, currentIndex);
    setPageIndex();
  }

  /**
   * Shows the checked icon when the current image's path is selected, plus a 1-based position:
   * item 0 of 4 renders 1 and 4 in the preview_index format.
   */
  private void setPageIndex() {
    JDHImage image = viewPager.getCurrentImage();
    if(Constant.imageList.contains(image.path)) {
      titleChooseIcon.setImageResource(config.originalIconResId);
    } else {
      titleChooseIcon.setImageResource(config.originalIconDefaultResId);
    }
    titlePreview.setText(String.format(getString(R.string.preview_index),
        viewPager.getCurrentItem() + 1, viewPager.getTotalCount()));
  }

  /**
   * Restores the list layout, and the bottom preview button again follows needPreviewSelected.
   */
  private void hidePreviewPage() {
    bottomPreview.setVisibility(config.needPreviewSelected ? View.VISIBLE : View.GONE);
    titlePreview.setVisibility(View.GONE);
    titleChoose.setVisibility(View.GONE);
    titleFolder.setVisibility(View.VISIBLE);
    viewPager.hide();
  }

  /**
   * 顶部下拉列表的适配器
   */
  private JDHFolderListAdapter folderListAdapter;
  /**
   * Created on the first folder tap and set to null in onPause, so it is rebuilt the next time the
   * title is tapped.
   */
  private ListPopupWindow folderPopupWindow;

  /**
   * 点击顶部的按钮, 弹出popupList
   */
  private void onTitleFolderClicked() {
    // If no folders have arrived yet, restarts the loader with the same handling as onCreate. The
    // popup still opens at once with whatever folderList holds now.
    if(folderList == null || folderList.size() == 0) {
      //加载所有图片
      LoaderManager.getInstance(this).restartLoader(0, null,
          new JDHLoaderCallback(this, new JDHLoaderCallback.OnLoadListener() {
            @Override public void onLoadFinished(List<JDHFolder> list) {
              if(folderList == null) {
                folderList = new ArrayList<>();
              }
              folderList.clear();
              folderList.addAll(list);
              if(folderListAdapter != null) {
                folderListAdapter.setData(folderList);
              }
              if(folderList.size() > 0) {
                folderList.get(0).name = config.allImagesText;
                updateFolder(folderList.get(0));
              }
            }
          }));
    }
    if(folderPopupWindow == null) {
      createPopupFolderList();
    }
    if(folderPopupWindow.isShowing()) {
      folderPopupWindow.dismiss();
    } else {
      folderPopupWindow.show();
      // After the list is laid out, the listener removes itself so it runs only once. It then caps
      // the popup at three quarters of the display height: on a 1920-pixel display, a list
      // measured at 1600 is cut to 1440 and shown again so the height takes effect.
      folderPopupWindow.getListView()
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
              folderPopupWindow.getListView()
                  .getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
              int totalHeight = folderPopupWindow.getListView().getMeasuredHeight();
              int maxHeight = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
              if(totalHeight > maxHeight) {
                folderPopupWindow.setHeight(maxHeight);
                folderPopupWindow.show();
              }
            }
          });
    }
  }

  /**
   * 创建悬浮列表
   */
  private void createPopupFolderList() {
    // The adapter is built on folderList itself. Choosing a folder closes the popup and hands that
    // folder to updateFolder.
    folderListAdapter = new JDHFolderListAdapter(this, folderList, config);
    folderPopupWindow = new ListPopupWindow(this);
    folderPopupWindow.setBackgroundDrawable(new ColorDrawable(config.pageColor));
    folderPopupWindow.setAdapter(folderListAdapter);
    folderPopupWindow.setContentWidth(ListPopupWindow.MATCH_PARENT);
    folderPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
    folderPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
    // Anchored to the title bar with full width, so the list drops below the title.
    folderPopupWindow.setAnchorView(titleLayout);
    folderPopupWindow.setModal(true);
    folderPopupWindow.setDropDownGravity(Gravity.BOTTOM);
    folderListAdapter.setOnFloderChangeListener(new JDHOnFolderChangeListener() {
      @Override public void onChange(int position, JDHFolder folder) {
        if(folderPopupWindow != null && folderPopupWindow.isShowing()) {
          folderPopupWindow.dismiss();
        }
        updateFolder(folder);
      }
    });
  }

  /**
   * Single selection either starts the crop or stores the path and returns at once.
   */
  @Override public void onSingleImageSelected(String path) {
    if(config.needCrop) {
      crop(path);
    } else {
      Constant.imageList.add(path);
      exit();
    }
  }

  /**
   * Both counters are recomputed from the shared list's current size.
   */
  @Override public void onImageSelected(String path) {
    updatePreview(Constant.imageList.size());
    updateFinish(Constant.imageList.size(), config.maxNum);
  }

  /**
   * Same refresh as onImageSelected, driven by the shared list's size.
   */
  @Override public void onImageUnselected(String path) {
    updatePreview(Constant.imageList.size());
    updateFinish(Constant.imageList.size(), config.maxNum);
  }

  /**
   * A null file is ignored. Without crop, the shot is stored and multiSelect is cleared, so exit
   * empties the shared list after copying it into the result.
   */
  @Override public void onCameraShot(File imageFile) {
    if(imageFile != null) {
      if(config.needCrop) {
        crop(imageFile.getAbsolutePath());
      } else {
        Constant.imageList.add(imageFile.getAbsolutePath());
        config.multiSelect = false;
        exit();
      }
    }
  }

  /**
   * Opens the preview pager over the given list at the tapped index.
   */
  @Override public void onImageClicked(List<JDHImage> list, int index) {
    showPreviewPage(list, index);
  }

  /**
   * Output path of the pending crop. It is kept in the saved state across recreation so
   * onActivityResult can return it.
   */
  private String cropImagePath;

  /**
   * 剪切
   */
  private void crop(String path) {
    // Names the output after the current time in milliseconds under the app's root path. The crop
    // activity is asked to write a JPEG there at outputX by outputY with the configured aspect,
    // instead of returning bitmap data.
    File file = new File(
        FileUtils.createRootPath(JDHPictureChooseActivity.this) + "/" + System.currentTimeMillis()
            + ".jpg");
    cropImagePath = file.getAbsolutePath();
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(getImageContentUri(new File(path)), "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", config.aspectX);
    intent.putExtra("aspectY", config.aspectY);
    intent.putExtra("outputX", config.outputX);
    intent.putExtra("outputY", config.outputY);
    intent.putExtra("scale", true);
    intent.putExtra("scaleUpIfNeeded", true);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    startActivityForResult(intent, IMAGE_CROP_CODE);
  }

  private Uri getImageContentUri(File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    // Looks up the media store row whose DATA column equals the path and builds a content URI from
    // its id. If there is no row but the file exists, it inserts one and returns that URI;
    // otherwise it returns null.
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
        new String[] { filePath }, null);
    if(cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      // The cursor is closed on both branches before returning.
      cursor.close();
      Uri baseUri = Uri.parse("content://media/external/images/media");
      return Uri.withAppendedPath(baseUri, "" + id);
    } else {
      if(cursor != null) {
        cursor.close();
      }
      if(imageFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else {
        return null;
      }
    }
  }

  /**
   * Exposes the active config.
   */
  public JDHPictureChooseConfig getConfig() {
    return config;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful crop is handled; a cancelled crop leaves the screen open with the current
    // selection.
    if(requestCode == IMAGE_CROP_CODE && resultCode == RESULT_OK) {
      Constant.imageList.add(cropImagePath);
      // Clearing multiSelect makes exit empty the shared list once it has been copied.
      config.multiSelect = false;
      exit();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 完成，返回已选择的图片
   */
  private void exit() {
    // Copies the shared list into a new ArrayList for the extra, because the shared list may be
    // cleared just below.
    Intent intent = new Intent();
    ArrayList<String> tempImageList = new ArrayList<>();
    tempImageList.addAll(Constant.imageList);
    intent.putStringArrayListExtra(INTENT_RESULT, tempImageList);
    intent.putExtra(INTENT_ORIGINAL, Constant.chooseOriginal);
    setResult(RESULT_OK, intent);
    //单选状态下不保存已选中图片
    if(!config.multiSelect) {
      // Cleared only after the copy above, so the result still holds the paths.
      Constant.imageList.clear();
    }
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A denial only shows a message. A grant tells loader 0 that its content changed, so the
    // folders reload.
    if(requestCode == STORAGE_REQUEST_CODE) {
      if(grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(JDHPictureChooseActivity.this, getString(R.string.permission_storage_denied),
            Toast.LENGTH_SHORT).show();
        return;
      }
      Loader<Object> loader = LoaderManager.getInstance(this).getLoader(0);
      if(loader != null) {
        loader.onContentChanged();
      }
    }
  }

  /**
   * Saves the config and the pending crop path so a recreated activity can finish a crop that was
   * in progress.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("config", config);
    outState.putString("cropImagePath", cropImagePath);
  }

  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Replaces the config read in onCreate with the saved one, keeping any change to multiSelect.
    config = (JDHPictureChooseConfig) savedInstanceState.getSerializable("config");
    cropImagePath = savedInstanceState.getString("cropImagePath");
  }

  /**
   * Leaving the foreground closes the preview and the popup and refreshes the fragment. The popup
   * is then discarded, so the next folder tap rebuilds it.
   */
  @Override protected void onPause() {
    super.onPause();
    hidePreviewPage();
    fragment.notifyImageListChanged();
    if(folderPopupWindow != null) {
      if(folderPopupWindow.isShowing()) {
        folderPopupWindow.dismiss();
      }
    }
    folderPopupWindow = null;
  }

  @Override public void onBackPressed() {
    // Back first closes an open preview and refreshes the list. Otherwise it clears the shared
    // selection before leaving, so no chosen paths carry over.
    if(viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
      hidePreviewPage();
      fragment.notifyImageListChanged();
      return;
    }
    Constant.imageList.clear();
    super.onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
