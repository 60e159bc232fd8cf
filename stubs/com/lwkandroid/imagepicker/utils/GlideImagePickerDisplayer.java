// Stand-in for lwkandroid ImagePicker's com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer:
// loads the picker's image thumbnails with Glide.
package com.lwkandroid.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;

public class GlideImagePickerDisplayer implements Serializable {
    public void display(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
