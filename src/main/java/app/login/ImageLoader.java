/*
 * Shows remote images in ImageViews through in-memory caches keyed by URL. Both display methods
 * look first for a live Bitmap in bitmapCache, then for a Movie in movieCache, and only on a miss
 * submit an ImageLoadTask to a three-thread pool. displayImage also resizes the view to the cached
 * image. downloadBitmap and downloadBytes do blocking network reads, cacheBitmap keeps the bitmap
 * cache bounded, and isGif checks a byte prefix.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * 图片加载工具类
 */
public abstract class ImageLoader {

    // ========== Cache ==========
    public static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
    /**
     * Holds Movie entries under the same URL strings as bitmapCache. It is consulted only after
     * the bitmap lookup misses or finds a recycled bitmap.
     */
    public static final ConcurrentHashMap movieCache = new ConcurrentHashMap();

    // ========== Executor ==========
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    // ========== Handler ==========
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 下载图片 bitmap
     * @param imageUrl 图片URL
     * @return Bitmap
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        // Stays null when the connection, the stream or the decode fails, so the method then
        // returns null instead of a scaled copy.
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection connection;
            if (imageUrl.contains("https://")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // Six-second limit on establishing the connection. Caching is turned off so each call
            // fetches from the network.
            connection.setConnectTimeout(6 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scale to 198x198
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Separate factors per axis force a 198x198 result whatever the source shape. For
            // example, 396x99 gives scaleW 0.5 and scaleH 2.0, so the aspect ratio is not kept.
            float scaleW = 198 * 1.0f / width;
            float scaleH = 198 * 1.0f / height;
            Matrix m = new Matrix();
            m.postScale(scaleW, scaleH);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
            return result;
        }
        return null;
    }

    /**
     * 缓存bitmap到内存
     * @param key 缓存Key
     * @param bitmap 图片Bitmap
     */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        // At 50 or more entries, up to 50 / 4 = 12 keys are removed before inserting, so the cache
        // drops to about 38 and then gains the new entry. Which keys go depends on
        // ConcurrentHashMap iteration order, not on age or use. Removing while iterating its key
        // set throws no ConcurrentModificationException.
        int cacheSize = bitmapCache.size();
        // 最大容量50
        if (cacheSize >= 50) {
            int i = 0;
            Iterator iterator = bitmapCache.keySet().iterator();
            while (iterator.hasNext()) {
                String next = (String) iterator.next();
                if (i >= 50 / 4) {
                    break;
                } else {
                    // 移除缓存引用，由GC回收（可能仍在ImageView中显示）
                    bitmapCache.remove(next);
                    i++;

                }

            }
        }

        bitmapCache.put(key, bitmap);
    }

    /**
     * Display bitmap 缓存中图片 没有则启动后台线程下载
     * @param imageUrl 图片URL
     * @param imageView ImageView
     */
    public static void displayImage(String imageUrl, ImageView imageView) {
        // A null view, a null URL or an empty URL does nothing.
        if (imageView != null) {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Bitmap bitmap = (Bitmap) bitmapCache.get(imageUrl);
                // A recycled bitmap can no longer be drawn, so it counts as a miss and falls
                // through to the Movie cache and then to a download.
                if (bitmap != null && !bitmap.isRecycled()) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params != null) {
                        // The view's layout size becomes the image's pixel size, which is 198x198
                        // for bitmaps made by downloadBitmap.
                        params.width = width;
                        params.height = height;
                        imageView.setLayoutParams(params);
                    }
                    imageView.setImageBitmap(bitmap);
                } else {
                    Movie movie = (Movie) movieCache.get(imageUrl);
                    if (movie != null) {
                        int width = movie.width();
                        int height = movie.height();
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        if (params != null) {
                            params.width = width;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }
                        showMovie(movie, imageView);
                    } else {
                        // 没有缓存 下载 显示
                        ImageLoadTask task = new ImageLoadTask(imageView, imageUrl, 1);
                        // Runs on the pool, so at most three loads run at once and this call
                        // returns immediately. The task is built with 1 as its last argument,
                        // where displayFromCache uses 0.
                        executor.submit(task);
                    }
                }
            }
        }
    }

    /**
     * 判断是否是gif
     */
    public static boolean isGif(byte[] data) {
        // Returns false for arrays shorter than six bytes before any indexing. Otherwise it
        // compares the first six bytes with fixed values, allowing either of two values at index
        // 4. A null array throws NullPointerException.
        return data.length >= 6 &&
                data[0] == 71 &&
                data[1] == 73 &&
                data[2] == 70 &&
                data[3] == 56 &&
                (data[4] == 55 || data[4] == 57) &&
                data[5] == 97;
    }

    public static void showMovie(Movie movie, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new GifDrawable(movie, imageView));
            imageView.invalidate();
        }
    }

    /**
     * Same lookup order as displayImage, but leaves the view's layout parameters untouched.
     */
    public static void displayFromCache(String imageUrl, ImageView imageView) {
        if (imageView != null && imageUrl != null && !imageUrl.isEmpty()) {
            Bitmap bitmap = (Bitmap) bitmapCache.get(imageUrl);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // 不是Bitmap 判断是否是movie
                Movie movie = (Movie) movieCache.get(imageUrl);
                if (movie != null) {
                    showMovie(movie, imageView);
                } else {
                    // 没有缓存 下载 显示
                    ImageLoadTask task = new ImageLoadTask(imageView, imageUrl, 0);
                    executor.submit(task);
                }
            }
        }
    }


    /**
     * Returns the full response body, read in 1024-byte chunks, or null if opening, connecting or
     * reading throws. No size limit applies, so the whole body is held in memory.
     */
    public static byte[] downloadBytes(String imageUrl) {
        byte[] bytes = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection connection;
            if (imageUrl.contains("https://")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(6 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                bytes = outputStream.toByteArray();
            } finally {
                // Runs even when a read throws, so the stream is closed before the outer catch
                // logs the error.
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
