/*
 * Downloads an image URL and decodes the bytes. If ImageLoader recognises them as a GIF they
 * become an animated Movie, otherwise a Bitmap. The result is cached in ImageLoader under the URL
 * and a MediaDisplayTask is posted to ImageLoader.mainHandler to put it into the target ImageView.
 * Mode 0 picks display variants that leave the view's layout alone; any other mode picks variants
 * that also resize the view to the media.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.widget.ImageView;

public final class ImageLoadTask implements Runnable {
    /**
     * 0 shows the media without touching the layout; any other value also sizes the view to the
     * media's pixel dimensions.
     */
    public final int mode;
    public final String imageUrl;
    public final ImageView imageView;

    public ImageLoadTask(ImageView imageView, String imageUrl, int mode) {
        this.mode = mode;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                String url = this.imageUrl;
                try {
                    byte[] bytes = ImageLoader.downloadBytes(url);
                    // A null download shows nothing and returns silently.
                    if (bytes != null) {
                        if (ImageLoader.isGif(bytes)) {
                            // GIF bytes are decoded as a Movie so they can animate. A null decode
                            // result is neither cached nor shown.
                            Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
                            if (movie != null) {
                                ImageLoader.movieCache.put(url, movie);
                                // Display mode 0 shows the movie without changing layout params.
                                // The view is reached only through the posted task, never directly
                                // from run.
                                ImageLoader.mainHandler.post(new MediaDisplayTask(0, movie, this));
                            }
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                ImageLoader.cacheBitmap(url, bitmap);
                                // Display mode 1 sets the bitmap without resizing the view.
                                ImageLoader.mainHandler.post(new MediaDisplayTask(1, bitmap, this));
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any download or decode exception is only printed; the view keeps whatever it
                    // showed before.
                    e.printStackTrace();
                    return;
                }
            default:
                String url2 = this.imageUrl;
                try {
                    byte[] bytes2 = ImageLoader.downloadBytes(url2);
                    if (bytes2 != null) {
                        if (ImageLoader.isGif(bytes2)) {
                            Movie movie2 = Movie.decodeByteArray(bytes2, 0, bytes2.length);
                            if (movie2 != null) {
                                ImageLoader.movieCache.put(url2, movie2);
                                // Display modes 2 and 3 also set the ImageView's layout width and
                                // height to the media's size before showing it.
                                ImageLoader.mainHandler.post(new MediaDisplayTask(2, movie2, this));
                            }
                        } else {
                            Bitmap bitmap2 = BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length);
                            if (bitmap2 != null) {
                                ImageLoader.cacheBitmap(url2, bitmap2);
                                ImageLoader.mainHandler.post(new MediaDisplayTask(3, bitmap2, this));
                            }
                        }
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
