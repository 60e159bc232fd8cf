// Stand-in for lwkandroid ImagePicker's com.lwkandroid.imagepicker.data.ImagePickerCropParams: the
// aspect ratio and output size of the crop applied to the picked image.
package com.lwkandroid.imagepicker.data;

import java.io.Serializable;

public class ImagePickerCropParams implements Serializable {
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }
}
