/*
 * Draws an animated Movie as a Drawable, choosing the frame from wall-clock time since
 * construction. After each frame it invalidates the host ImageView, so draw runs again and the
 * animation keeps advancing. Alpha and colour filters are ignored, and the intrinsic size comes
 * from the movie's own dimensions.
 */
package app.login;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class GifDrawable extends Drawable {
    public final Movie movie;
    /**
     * Final and set to true in the constructor, so the check in draw always passes.
     */
    public final boolean playing;
    /**
     * Origin of the animation in epoch milliseconds; frame times are measured from here.
     */
    public final long startTime;
    public final ImageView view;

    public GifDrawable(Movie movie, ImageView view) {
        this.startTime = System.currentTimeMillis();
        this.movie = movie;
        this.view = view;
        this.playing = true;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        if (this.playing) {
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - this.startTime;
            Movie movie = this.movie;
            int duration = movie.duration();
            // A zero-length movie would make the modulo below throw ArithmeticException, so a 1000
            // ms loop is used instead.
            int duration2 = duration == 0 ? 1000 : duration;
            // Wraps the elapsed time into one loop. For example, 2500 ms elapsed with a 1000 ms
            // movie gives frame time 500.
            int relTime = (int) (elapsed % duration2);
            movie.setTime(relTime);
            Rect bounds = getBounds();
            // Empty bounds, as before setBounds is called, draw at the canvas origin; otherwise
            // the frame goes at the bounds' top-left corner, unscaled.
            if (bounds.isEmpty()) {
                movie.draw(canvas, 0.0f, 0.0f);
            } else {
                movie.draw(canvas, bounds.left, bounds.top);
            }
            // Invalidating the view schedules another draw pass, which renders the next frame;
            // without it the image would stay on one frame.
            this.view.invalidate();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so callers do not treat the drawable as opaque.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        Movie movie = this.movie;
        // -1 tells the Drawable framework there is no intrinsic size.
        return movie != null ? movie.width() : -1;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        Movie movie = this.movie;
        return movie != null ? movie.height() : -1;
    }
}
