// Stand-in for the image picker library's com.lzy.imagepicker.view.CropImageView: only its crop-frame shape, the one value
// the app sets. The stand-in crops without a frame on screen (see ImagePicker.crop).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
