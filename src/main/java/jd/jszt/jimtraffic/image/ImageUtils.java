/*
 * Static helpers for local image files and image URLs. init stores the display size once in static
 * fields, and formatShowSize, formatSizeToScreen and fitCompress read those fields, so init must
 * run first. For local files, the code reads the size without decoding pixels
 * (getBtimapWidthAndHeight) and reads the EXIF rotation (getBitmapDegree), then swaps width and
 * height for 90 or 270 degrees before choosing a display or target size. fitCompress hands
 * oversized photos to compress, which decodes with a power-of-two sample size and writes a
 * re-encoded copy into the image directory. Other helpers save bitmaps or streams to files, load
 * sampled bitmaps, detect a file's type from its first bytes, and rewrite URLs containing "jfs" to
 * ask for a sized variant.
 */
package jd.jszt.jimtraffic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.IntRange;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;

public class ImageUtils {

    /**
     * The screen and reference sizes stay 0 until init runs; size helpers called before that
     * produce zero or degenerate sizes.
     */
    public static int sScreenWidth;
    public static int sScreenHeight;

    /**
     * Each reference size is a quarter of the screen size; formatShowSize builds its thumbnail
     * sizes from these.
     */
    public static int sReferenceWidth;
    public static int sReferenceHeight;

    /**
     * This is 104,857,600, compared in formatSizeToScreen against width * height * 4, the byte
     * size at 4 bytes per pixel.
     */
    private static final int DEFAULT_MAX_BITMAP_SIZE = 100 * 1024 * 1024;

    private static String TAG = "ImageUtils";

    // 通用宽高设置
    private static final int COMMON_WIDTH = 1080;
    /**
     * fitCompress uses these as minimum targets: when the screen is smaller, the target is raised
     * to 1080x1920.
     */
    private static final int COMMON_HEIGHT = 1920;

    public static void init(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;
        DisplayMetrics dMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dMetrics);
        screenWidth = dMetrics.widthPixels;
        screenHeight = dMetrics.heightPixels;

        sScreenWidth = screenWidth;
        sScreenHeight = screenHeight;
        // Integer division: a 1080x2340 screen gives 270x585.
        sReferenceWidth = screenWidth / 4;
        sReferenceHeight = screenHeight / 4;
    }

    /** 保存Bitmap */
    public static boolean saveJPEGBitmap(File file, Bitmap bitmap) {
        boolean result = false;
        if (file != null && bitmap != null) {
            BufferedOutputStream stream = null;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the least lossy JPEG setting; the compress result is not checked,
                // so success means only that no IOException occurred.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                result = true;
            } catch (IOException e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                // A failed write may leave a partial file, so it is deleted and the method returns
                // false.
                if (file.exists()) {
                    file.delete();
                }
            }
            return result;
        }
        return false;
    }

    /** 将GIF文件保存到指定路径 */
    public static boolean saveGifFile(String filePath, InputStream stream) {
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[1444];
            int bufferReadResult;
            // Copies until read returns -1; a partial last read writes only the bytes actually
            // read.
            while ((bufferReadResult = stream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bufferReadResult);
            }
            stream.close();
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failing close also reports failure, even when every byte was copied.
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /** 根据文件路径获得此图的高与宽 */
    public static int[] getBtimapWidthAndHeight(String filePath) {
        if (!FileManageUtils.isFileExist(filePath)) {
            return null;
        }
        int[] result = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; on a decode error
        // BitmapFactory sets outWidth and outHeight to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    //图片是否过大
    public static boolean imageTooLarge(String path) {

        boolean result = false;
        int[] width_height = getBtimapWidthAndHeight(path);
        if (width_height != null) {
            int width = width_height[0];
            int height = width_height[1];
            // Guards against the -1 sizes left by a failed decode.
            if (width > 0 && height > 0) {
                // Estimates memory at 4 bytes per pixel in long arithmetic to avoid int overflow;
                // 12000x12000 gives exactly 576,000,000, which is not over the limit, so the
                // result is false.
                long estimateSize = (long) width * height * 4;
                if (estimateSize > 576000000) {
                    result = true;
                }
            }
        }
        return result;
    }

    /** 根据api版本获得bitmap实际占用内存大小 */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // From KITKAT on, the allocation can be larger than the pixel data when a bitmap's
            // memory is reused, so the allocation size is reported.
            return bitmap.getAllocationByteCount();
        } else {

            return bitmap.getByteCount();
        }
    }

    /** 根据长宽 得到应该显示的长宽 */
    public static int[] formatShowSize (int width, int height) {
        //根据比例设置图片大小显示
        float rate = ((float) width) / (float) height;

        float disWidth = 0;
        float disHeight = 0;
        if (rate < 0.4) {
            disWidth = sReferenceWidth;
            disHeight = sReferenceWidth * 2;
        } else if (rate >= 0.4 && rate <= 0.5) {
            disWidth = sReferenceWidth;
            disHeight = sReferenceWidth / rate;
        } else if (rate > 0.5 && rate < 1) {
            disHeight = sReferenceHeight;
            disWidth = rate * disHeight;
        } else if (rate >= 1 && rate < 2) {
            disHeight = sReferenceWidth;
            disWidth = rate * disHeight;
        } else if (rate >= 2 && rate < 2.5) {
            disHeight = sReferenceWidth;
            disWidth = rate * disHeight;
        } else if (rate >= 2.5) {
            disHeight = sReferenceWidth;
            disWidth = sReferenceWidth * 2;
        }

        return new int[]{(int) disWidth, (int) disHeight};
    }

    /** 是否是gif图片 */
    public static boolean isGifImg(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Checks only the extension, case-insensitively; the file content is not inspected.
            if (filePath.toLowerCase().endsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /** 根据图片大小比例显示大图 */
    public static int[] formatSizeToScreen(int width, int height, float gap) {
        double ratio = 0.9;
        // gap scales the screen box; for example, 0.8 on 1080x2340 gives 864x1872.
        int screenW = (int) (sScreenWidth * gap);
        int screenH = (int) (sScreenHeight * gap);
        // Shrinks the box by 10% per pass until one 4-byte-per-pixel bitmap of that size fits
        // under DEFAULT_MAX_BITMAP_SIZE.
        while (screenW * screenH * 4 > DEFAULT_MAX_BITMAP_SIZE) {
            screenW = (int) (screenW * ratio);
            screenH = (int) (screenH * ratio);
        }
        int[] finishSize = new int[2];
        // Only an image strictly smaller than the box on both axes keeps its size; otherwise it is
        // scaled down, keeping its aspect ratio.
        if (width < screenW && height < screenH) {
            finishSize[0] = width;
            finishSize[1] = height;
        } else {
            float widthRatio = (float) width / (float) screenW;
            float heightRatio = (float) height / (float) screenH;
            // The axis that overflows more is pinned to the box. In a 1080x2340 box, a 2000x3000
            // image has ratios 1.85 and 1.28, so the result is 1080x1620.
            if (widthRatio > heightRatio) {
                finishSize[0] = screenW;
                finishSize[1] = (int) (height / widthRatio);
            } else {
                finishSize[0] = (int) (width / heightRatio);
                finishSize[1] = screenH;
            }
        }
        return finishSize;
    }


    /**根据图片文件的宽高及旋转角度得到应该显示的宽高 w * h
     */
    public static int[] formatShowSize(String filePath) {
        float disWidth = 0;
        float disHeight = 0;
        int degree = getBitmapDegree(filePath);
        int[] WidthHeight = ImageUtils.getBtimapWidthAndHeight(filePath);
        int width = 0;
        int height = 0;
        if(WidthHeight != null) {
            width = WidthHeight[0];
            height = WidthHeight[1];
            // EXIF rotation of 90 or 270 means the pixels are stored sideways, so width and height
            // are swapped to get the displayed shape.
            if(degree == 90 || degree == 270) {
                width = WidthHeight[1];
                height = WidthHeight[0];
            }
        }

        // The bands below match the int overload; a missing file leaves 0/0, so rate is NaN and
        // {0,0} is returned.
        float rate = ((float) width) / (float) height;
        if(rate < 0.4) {
            disWidth = sReferenceWidth;
            disHeight = 2 * sReferenceWidth;
        } else if(rate >= 0.4 && rate <= 0.5) {
            disWidth = sReferenceWidth;
            disHeight = sReferenceWidth / rate;
        } else if(rate > 0.5 && rate < 1.0) {
            disHeight = sReferenceHeight;
            disWidth = rate * disHeight;
        } else if(rate >= 1.0 && rate < 2.0) {
            disHeight = sReferenceWidth;
            disWidth = rate * disHeight;
        } else if(rate >= 2.0 && rate < 2.5) {
            disHeight = sReferenceWidth;
            disWidth = rate * disHeight;
        } else if(rate >= 2.5) {
            disHeight = sReferenceWidth;
            disWidth = 2 * sReferenceWidth;
        }
        return new int[]{(int)disWidth, (int)disHeight};
    }

    /**获取图片角度*/
    public static int getBitmapDegree(String filePath) {

        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            if (FileManageUtils.isFileExist(filePath)) {
                ExifInterface exifInterface = new ExifInterface(filePath);
                // 获取图片的旋转信息
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Flipped or transposed orientations, and a missing tag, all leave degree at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // With filtering on, the rotated copy is smoothed. If the allocation runs out of
            // memory, the unrotated input is returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            LogProxy.e(TAG, "---rotate oom----");
        }
        return bitmap;
    }

    public static Bitmap processRotateBitmap(Bitmap bitmap, int degree, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        boolean needRotate = false;

        //横竖方向与目标不一致时旋转
        if (width > height) {
            if (bitmapWidth < bitmapHeight) {
                needRotate = true;
            } else {
                needRotate = false;
            }
        } else {
            if (width < height && bitmapWidth > bitmapHeight) {
                needRotate = true;
            }
        }

        if (needRotate) {
            // degree is applied as given; with 0 the rotation does nothing.
            bitmap = rotateBitmap(degree, bitmap);
        }
        return bitmap;
    }

    //图片按比例大小压缩方法
    public static void compress(String pathName, String newFilePath, int reqWidth, int reqHeight, @IntRange(from = 0, to = 100) int quality) {

        Bitmap bitmap = null;
        boolean isPng = pathName.toLowerCase().endsWith(".png");
        // Non-PNG images decode as RGB_565, which uses half the memory but has no alpha; PNG keeps
        // ARGB_8888 and alpha.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (isPng) {
            config = Bitmap.Config.ARGB_8888;
            format = Bitmap.CompressFormat.PNG;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//设为true表示只解析图片尺寸，不分配像素内存
        options.inPreferredConfig = config;
        BitmapFactory.decodeFile(pathName, options);
        // The sample size comes from the header bounds read just above, so the real decode
        // allocates only the reduced image.
        options.inSampleSize = calculateSmallerInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;//设为 false
        // If this decode fails, bitmap is null; the resulting exception is caught below, written
        // stays false and the output file is deleted.
        bitmap = BitmapFactory.decodeFile(pathName, options);

        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(newFilePath);
            // For PNG, a lossless format, quality has no effect.
            written = bitmap.compress(format, quality, fos);
            if (!isPng) {
                // BitmapFactory does not apply EXIF rotation and the re-encoded JPEG carries no
                // orientation tag, so the source's tag is copied so that viewers still rotate the
                // copy.
                ExifInterface exifInterface = new ExifInterface(pathName);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                ExifInterface newExifInterface = new ExifInterface(newFilePath);
                newExifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                newExifInterface.saveAttributes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycles the decoded bitmap on every path, because it never leaves this method.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (fos != null) {
                try {
                    fos.close();
                    fos = null;
                } catch (IOException e) {
                    written = false;
                    e.printStackTrace();
                }
            }
            // Anything not fully written, including a failed close, is removed, so callers can
            // test the output file's existence to tell success.
            if (!written) {
                new File(newFilePath).delete();
            }
        }
    }

    /**对到达通用尺寸的图片进行适当压缩*/
    public static String fitCompress(String photoPath) {
        int degree = getBitmapDegree(photoPath);
        boolean invertNum = (degree == 90) || (degree == 270);

        int w = 0;
        int h = 0;
        int[] whs = ImageUtils.getBtimapWidthAndHeight(photoPath);
        if(whs != null) {
            if(invertNum) {
                w = whs[1];
                h = whs[0];
            } else {
                w = whs[0];
                h = whs[1];
            }
        }

        // Only images larger than the screen on some axis are considered; anything else returns
        // the original path untouched.
        if(w > sScreenWidth || h > sScreenHeight) {
            int cwidth = sScreenWidth > COMMON_WIDTH ? sScreenWidth : COMMON_WIDTH;
            int cheight = sScreenHeight > COMMON_HEIGHT ? sScreenHeight : COMMON_HEIGHT;

            // Example: on a 1080x2340 screen, a 3000x4000 photo targets cheight 2340, so w becomes
            // 1755 and h 2340. compress then samples by 2, giving 1500x2000.
            if(w > 1080 || h > 1920) {// 小于某个值的图片，不需要进行进一步压缩
                if(w > h) {
                    if(w > cwidth) {
                        h = (int) (((float) h / w) * cwidth);
                        w = cwidth;
                    }
                } else {
                    if(h > cheight) {
                        w = (int) (((float) w / h) * cheight);
                        h = cheight;
                    }
                }
            } else {
                return photoPath;
            }
        } else {
            return photoPath;
        }

        String suffix = FileManageUtils.getExtName(photoPath);
        // The output name is derived from the source path's hash, so compressing the same path
        // again overwrites the earlier copy.
        String cutName = String.valueOf(photoPath.hashCode());
        String oPath = FileUtils.getImageDir();
        FileManageUtils.mkdirs(oPath);
        String cPath = oPath + cutName + suffix;
        compress(photoPath, cPath, w, h, 100);
        // compress deletes a failed output, so a missing file means the original path is used
        // instead.
        if (!new File(cPath).exists()) {
            return photoPath;
        }
        return cPath;
    }

    //根据本地图片的绝对路径得到bitmap，按所需宽高采样
    public static Bitmap loadBitmapFromPath(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream inputStream = null;
        Bitmap bitmap = null;
        int sampleSize = 1;
        try {
            // Sampling is applied only when both requested sizes are positive; otherwise the full
            // image is decoded.
            if (reqWidth > 0 && reqHeight > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                inputStream = new BufferedInputStream(new FileInputStream(path), 8 * 1024);
                BitmapFactory.decodeStream(inputStream, null, opts);
                // The bounds pass consumes the stream, so the file is reopened for the real
                // decode.
                inputStream.close();
                if (opts.outWidth > reqWidth || opts.outHeight > reqHeight) {
                    int heightRatio = 1;
                    int widthRatio = 1;
                    int needWidth = reqWidth;
                    if (reqHeight > reqWidth) {
                        needWidth = reqHeight;
                    }
                    // Both axes are measured against the larger requested size, and the ratios are
                    // rounded. A 4000x3000 image with a request of 800x600 gives round(3.75)=4 and
                    // round(5)=5, so the sample size is 5.
                    heightRatio = Math.round(opts.outHeight / (float) needWidth);
                    widthRatio = Math.round(opts.outWidth / (float) needWidth);
                    sampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
                }
                opts.inSampleSize = sampleSize;
                opts.inJustDecodeBounds = false;
                inputStream = new BufferedInputStream(new FileInputStream(path), 8 * 1024);
                bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            } else {
                inputStream = new BufferedInputStream(new FileInputStream(path), 8 * 1024);
                bitmap = BitmapFactory.decodeStream(inputStream, null, null);
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
                inputStream = null;
            }
        }
        return bitmap;
    }

    //根据所需图片大小计算压缩比例
    private static int calculateSmallerInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Halves both sides until each fits, so the result is always a power of two. A 4000x3000
        // image with a request of 1080x1920 passes 2000x1500, then 1000x750, giving 4.
        while (height > reqHeight || width > reqWidth) {
            height /= 2;
            width /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }


    //------------Http尺寸控制----------
    /**拼接参数url*/
    public static String splitUrl(String url, int w, int h, int q) {
        if (!TextUtils.isEmpty(url)) {
            String tail = splitTail(url);
            if (isTailUrl(tail)) {
                // Example: a URL whose path contains "jfs/a.jpg", with w=200, h=200 and q=80,
                // becomes its prefix followed by "s200x200_jfs/a.jpg!q80".
                url = makeUrl(url, w, h, q, tail);
            }
        }
        return url;
    }

    /**是否符合条件*/
    private static boolean isTailUrl(String tail) {
        if (!TextUtils.isEmpty(tail)) {
            return tail.toLowerCase().startsWith("jfs");
        } else {
            return false;
        }
    }

    /**后半部分截取*/
    private static String splitTail(String url) {
        if (!TextUtils.isEmpty(url)) {
            String tmp = url.toLowerCase();
            // Only http or https URLs are split, at the first "jfs" found case-insensitively;
            // otherwise the whole URL is returned.
            if (tmp.startsWith("http://") || tmp.startsWith("https://")) {
                int i = tmp.indexOf("jfs");
                if (i > 0) {
                    return url.substring(i, url.length());
                }
            }
        }
        return url;
    }

    /**构造*/
    private static String makeUrl(String url, int w, int h, int q, String tail) {
        // Sizes of 10 or less leave the URL unchanged; q of -1 omits the quality suffix.
        if (w > 10 && h > 10) {
            String head = splitPrefix(url);
            if (q == -1) {
                url = String.format("%ss%dx%d_%s", head, w, h, tail);
            } else {
                url = String.format("%ss%dx%d_%s!q%d", head, w, h, tail, q);
            }
        }
        return url;
    }

    private static String splitPrefix(String url) {
        if (!TextUtils.isEmpty(url)) {
            String tmp = url.toLowerCase();
            if ((tmp.startsWith("http://")) || (tmp.startsWith("https://"))) {
                int i = tmp.indexOf("jfs");
                if (i > 0) {
                    return url.substring(0, i);
                }
            }
        }
        return url;
    }


    /**是否可以不改变原图*/
    public static boolean canOrigin(int size, int W, int H, int width, int height) {
        // A size of 0 or less means unknown, so only the dimensions decide; W and H must both be
        // strictly below the limits.
        if (size <= 0) {
            if ((W < width) && (H < height)) {
                return true;
            }
        } else {
            // Anything below 50*1024 passes regardless of its dimensions.
            if (size < 50 * 1024) {
                return true;
            } else {
                if ((W < width) && (H < height)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**获取图片类型*/
    public static String getImageType(String filePath) {
        if (!FileManageUtils.isFileExist(filePath)) {
            return null;
        }
        File file = new File(filePath);
        String postName = null;
        byte[] png = { (byte) -119, (byte) 80,  (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10, (byte) 0 };
        byte[] b = new byte[9];
        try (InputStream in = new FileInputStream(file)) {
            // A single read fills at most 9 bytes; a shorter file leaves the rest as zeros.
            in.read(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 将end标志位置零
        b[8] = (byte) 0;

        // 未匹配时依次继续判断后续类型
        switch (b[0]) {
            // Cases fall through, so a later check can still set postName when the earlier one
            // fails; with no match, postName stays null.
            case (byte) 255:
                if (b[1] == (byte) 216) {//jpg文件
                    postName = "jpg";
                }
            case (byte) 66:
                if (b[1] == (byte) 77) {//bmp文件
                    postName = "bmp";
                }
            case (byte) -119:
                if (b[1] == png[1] && b[2] == png[2] && b[3] == png[3] &&
                        b[4] == png[4] && b[5] == png[5] && b[6] == png[6] &&
                        b[7] == png[7]) {//png文件
                    postName = "png";
                }
                break;
            default:
                postName = null;
                break;
        }
        return postName;
    }

}
