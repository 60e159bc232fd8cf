// Stand-in for lwkandroid ImagePicker's picker screen, com.lwkandroid.imagepicker.ImagePickerActivity:
// lists the .jpg/.jpeg/.png files of the device's pictures folder; the one tapped is cropped as asked
// (centre crop to the aspect ratio, scaled to the output size, saved as JPEG in the cache path) and
// returned as an ArrayList<ImageBean> under "ImageBeans" with RESULT_OK.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePickerActivity extends Activity {
    private GlideImagePickerDisplayer mDisplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisplayer = (GlideImagePickerDisplayer) getIntent().getSerializableExtra(ImagePicker.EXTRA_DISPLAYER);
        final List<File> images = listImages(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No pictures");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView(getItem(position), convertView);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        setContentView(root);
    }

    private static List<File> listImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        List<File> images = new ArrayList<>();
        // Only files lying directly in this folder are listed, not those in its subfolders, unlike
        // lwkandroid's picker, which gathers images from across the device's folders.
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        // Newest first, as a gallery shows them.
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private View rowView(File file, View convertView) {
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(this);
            name.setPadding(size / 4, 0, size / 4, 0);
            row.addView(name);
        }
        if (mDisplayer != null) {
            mDisplayer.display(this, file.getPath(), (ImageView) row.getChildAt(0));
        }
        ((TextView) row.getChildAt(1)).setText(file.getName());
        return row;
    }

    private void pick(File file) {
        ImagePickerCropParams crop = (ImagePickerCropParams) getIntent().getSerializableExtra(ImagePicker.EXTRA_CROP);
        String path = file.getPath();
        if (crop != null) {
            path = crop(file, crop, getIntent().getStringExtra(ImagePicker.EXTRA_CACHE_PATH));
        }
        ArrayList<ImageBean> beans = new ArrayList<>(Arrays.asList(new ImageBean(path)));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, beans);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Returns the cropped copy's path, or the original's when it cannot be read or written. */
    private String crop(File file, ImagePickerCropParams crop, String cachePath) {
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        if (source == null) {
            return file.getPath();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * crop.aspectY > (long) height * crop.aspectX) {
            width = height * crop.aspectX / crop.aspectY;
        } else {
            height = width * crop.aspectY / crop.aspectX;
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, crop.outputX, crop.outputY, true);
        File dir = cachePath != null ? new File(cachePath) : getCacheDir();
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            OutputStream stream = new FileOutputStream(out);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
            return out.getPath();
        } catch (IOException e) {
            return file.getPath();
        }
    }
}
