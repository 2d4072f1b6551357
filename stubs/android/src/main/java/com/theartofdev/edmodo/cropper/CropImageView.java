// Replacement of Android-Image-Cropper 2.x's CropImageView (com.theartofdev.edmodo.cropper): only its CropShape.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
