package jd.jszt.jimtraffic.image.compress;

/**
 * 图片压缩结果
 */
public interface ImageCompressListener {
    void onSuccess(String imagePath);

    void onFail();
}
