/*
 * Runs on the main handler to put media decoded by an ImageLoadTask into that task's ImageView.
 * Modes 0 and 1 show a Movie or a Bitmap as is. Mode 2 and any other value first set the view's
 * layout params to the media's pixel width and height. Movies are shown through
 * ImageLoader.showMovie and bitmaps through setImageBitmap.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class MediaDisplayTask implements Runnable {
    public final int mode;
    /**
     * An ImageLoadTask in every shown caller; it is cast back to reach its imageView.
     */
    public final Runnable loader;
    /**
     * A Movie for modes 0 and 2, a Bitmap for every other mode; a mismatch throws
     * ClassCastException.
     */
    public final Object payload;

    public MediaDisplayTask(int mode, Object payload, Runnable loader) {
        this.mode = mode;
        this.loader = loader;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ImageLoadTask task = (ImageLoadTask) this.loader;
                ImageView imageView = task.imageView;
                ImageLoader.showMovie((Movie) this.payload, imageView);
                return;
            case 1:
                Bitmap bitmap = (Bitmap) this.payload;
                ImageView imageView2 = ((ImageLoadTask) this.loader).imageView;
                imageView2.setImageBitmap(bitmap);
                return;
            case 2:
                Movie movie = (Movie) this.payload;
                int width = movie.width();
                int height = movie.height();
                ImageLoadTask task2 = (ImageLoadTask) this.loader;
                ImageView imageView3 = task2.imageView;
                ViewGroup.LayoutParams params = imageView3.getLayoutParams();
                // A view with no layout params set keeps its size, but the movie is still shown.
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    ImageView imageView4 = task2.imageView;
                    // setLayoutParams is called with the same object so that the new width and
                    // height trigger a layout pass; editing the fields alone would not.
                    imageView4.setLayoutParams(params);
                }
                ImageLoader.showMovie(movie, task2.imageView);
                return;
            default:
                Bitmap bitmap2 = (Bitmap) this.payload;
                int width2 = bitmap2.getWidth();
                int height2 = bitmap2.getHeight();
                ImageLoadTask task3 = (ImageLoadTask) this.loader;
                ImageView imageView5 = task3.imageView;
                ViewGroup.LayoutParams params2 = imageView5.getLayoutParams();
                if (params2 != null) {
                    // Sizes are raw pixels. For example, a 320 x 240 bitmap makes the view 320 by
                    // 240 px, whatever the screen density.
                    params2.width = width2;
                    params2.height = height2;
                    ImageView imageView6 = task3.imageView;
                    imageView6.setLayoutParams(params2);
                }
                ImageView imageView7 = task3.imageView;
                imageView7.setImageBitmap(bitmap2);
                return;
        }
    }
}
