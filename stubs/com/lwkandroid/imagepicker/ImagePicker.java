// Stand-in for lwkandroid ImagePicker's com.lwkandroid.imagepicker.ImagePicker: collects the picking
// options and opens ImagePickerActivity for a result. The stand-in picks one picture from the
// device's pictures folder, for ONLY_CAMERA too (no camera screen of its own), so maxNum and
// needCamera change nothing.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {
    static final String EXTRA_CACHE_PATH = "cachePath";
    static final String EXTRA_CROP = "cropParams";
    static final String EXTRA_DISPLAYER = "displayer";
    static final String INTENT_RESULT_DATA = "ImageBeans";

    private String mCachePath;
    private ImagePickerCropParams mCropParams;
    private GlideImagePickerDisplayer mDisplayer;

    public ImagePicker pickType(ImagePickType type) {
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        return this;
    }

    public ImagePicker cachePath(String cachePath) {
        mCachePath = cachePath;
        return this;
    }

    public ImagePicker doCrop(ImagePickerCropParams cropParams) {
        mCropParams = cropParams;
        return this;
    }

    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_CACHE_PATH, mCachePath);
        intent.putExtra(EXTRA_CROP, mCropParams);
        intent.putExtra(EXTRA_DISPLAYER, mDisplayer);
        activity.startActivityForResult(intent, requestCode);
    }
}
