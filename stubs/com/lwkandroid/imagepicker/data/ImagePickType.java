// Stand-in for lwkandroid ImagePicker's com.lwkandroid.imagepicker.data.ImagePickType: how the
// picker is to pick (only the kinds the app asks for).
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    ONLY_CAMERA, SINGLE
}
