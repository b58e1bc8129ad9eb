/*
 * Stand-in for the Banner library (com.youth.banner), written for this project: no registry here
 * serves it. Only what the app's callers use.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page and shows one image (an element given to setImages) in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
