/*
 * Loads images into ImageView instances through Coil and fetches bitmaps off the main thread. The
 * ImageView helpers each build a request that uses one drawable as placeholder, fallback and error
 * image. Each one enqueues the request without waiting for it and, on Android 10 and later, stops
 * force dark from recolouring the view. getBitmap instead runs a request on the IO dispatcher,
 * waits for the result and returns a software bitmap or null. removeCache drops one URL's entries
 * from a loader's disk and memory caches.
 */
package tw.net.galtedor.imageloader

import android.graphics.drawable.BitmapDrawable
import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.memory.MemoryCache
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.commit451.coiltransformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L

/**
 * This overload takes no size, blur or listener and goes through the app-wide Coil loader.
 */
fun ImageView.load(
    uri: Int,
    @DrawableRes defaultDrawable: Int
) {
    val coilLoader = coil.Coil.imageLoader(context)

    val request =
        ImageRequest.Builder(context)
            .data(uri)
            .target(this)
            .placeholder(defaultDrawable)
            .fallback(defaultDrawable)
            .error(defaultDrawable)
            .build()

    coilLoader.enqueue(request)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        this.isForceDarkAllowed = false
    }
}

fun ImageView.loadGif(
    uri: String?, @DrawableRes defaultDrawable: Int,
    width: Int = 0, height: Int = 0, onSuccess: (ImageRequest, SuccessResult) -> Unit = { _, _ -> },
    onError: (ImageRequest, ErrorResult) -> Unit = { _, _ -> },
) {
    // A new loader is built on every call, with GifDecoder registered so that animated GIFs are
    // decoded.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            add(GifDecoder.Factory())
        }
        .build()

    val request =
        ImageRequest.Builder(context)
            .data(uri)
            .target(this)
            .placeholder(defaultDrawable)
            .fallback(defaultDrawable)
            .error(defaultDrawable)
            .apply {
                // Size is set only when both dimensions are positive, so the default of 0 for each
                // leaves sizing to Coil.
                if (width > 0 && height > 0) {
                    this.size(width, height)
                }
            }
            .listener(
                onSuccess = onSuccess,
                onError = onError
            )
            .build()

    imageLoader.enqueue(request)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        this.isForceDarkAllowed = false
    }
}

/**
 * The URL string is the key for both caches. If either cache is null, that removal is skipped.
 */
fun ImageLoader.removeCache(url: String) {
    this.diskCache?.remove(url)
    this.memoryCache?.remove(MemoryCache.Key(url))
}

fun ImageView.load(
    uri: String?, @DrawableRes defaultDrawable: Int,
    width: Int = 0, height: Int = 0, blur: Boolean = false,
    onSuccess: (ImageRequest, SuccessResult) -> Unit = { _, _ -> },
    onError: (ImageRequest, ErrorResult) -> Unit = { _, _ -> }
) {
    val imageLoader = Coil.imageLoader(context)

    val request =
        ImageRequest.Builder(context)
            .data(uri)
            .target(this)
            .placeholder(defaultDrawable)
            .fallback(defaultDrawable)
            .error(defaultDrawable)
            .apply {
                if (width > 0 && height > 0) {
                    this.size(width, height)
                }

                // The blur radius is fixed, and the blur is applied to the decoded image before it
                // is shown.
                if (blur) {
                    this.transformations(BlurTransformation(context, 8F))
                }
            }
            .listener(
                onStart = {

                },
                onSuccess = onSuccess,
                onError = onError
            )
            .build()

    imageLoader.enqueue(request)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        this.isForceDarkAllowed = false
    }
}

/**
 * The image is decoded within size by size bounds, 300 by 300 by default. Hardware bitmaps are
 * disabled so the returned bitmap's pixels can be read.
 */
suspend fun getBitmap(
    context: Context,
    uri: Uri,
    @DrawableRes placeholder: Int? = null, size: Int = 300
) = withContext(Dispatchers.IO) {
    L.d("I'm working in thread ${Thread.currentThread().name}")
    val req = ImageRequest.Builder(context)
        .data(uri)
        .size(size, size)   // set the target size to load the image at
        .allowHardware(false)
        .apply {
            if (placeholder != null)
                this.placeholder(placeholder)
                    .fallback(placeholder)
                    .error(placeholder)
        }
        .build()
    // execute suspends until the request ends. The result is null whenever the drawable is not a
    // BitmapDrawable.
    val drawable = Coil.imageLoader(context).execute(req).drawable
    ((drawable) as? BitmapDrawable)?.bitmap
}
