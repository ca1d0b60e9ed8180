/*
 * Shows a looping three-frame loading animation as a Drawable. start launches a background thread
 * that advances a shared frame index every 100 ms and sends a message to the Handler. The
 * Handler's callback invalidates the parent view and this drawable, so draw runs again and picks
 * the bitmap for the current index. stop clears the running flag, which the thread checks on each
 * pass before it exits.
 */
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import in.srain.cube.views.ptr.R;

public class SpeedDrawble extends Drawable implements Animatable {

    private boolean isRefreshing = false;

    private Bitmap mBitmap1 = null;
    private Bitmap mBitmap2 = null;
    private Bitmap mBitmap3 = null;
    private View mParent;
    private int position = 0;

    /**
     * Built with the constructing thread's Looper, so invalidation happens on that thread rather
     * than on the animation thread; returning false lets the Handler's own empty handleMessage run
     * afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            mParent.invalidate();
            invalidateSelf();
            return false;
        }
    });

    private Paint mPaint;

    public SpeedDrawble(Context context, View parent) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mParent = parent;
        mBitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_1);
        mBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_2);
        mBitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_3);

        // Every callback method is empty, so invalidateSelf requests nothing unless a view later
        // replaces this callback; the parent invalidation in the handler is what repaints.
        this.setCallback(new Callback() {
            @Override
            public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            }

            @Override
            public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
            }

            @Override
            public void invalidateDrawable(Drawable drawable) {
            }
        });
    }

    /**
     * Intrinsic size is taken from the first frame alone.
     */
    @Override
    public int getIntrinsicHeight() {
        return mBitmap1.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap1.getWidth();
    }

    @Override
    public void start() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;

        // A start while running adds no thread. The thread ends within about 100 ms after stop
        // clears the flag.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Trace: position becomes 1 and is posted, then 2 and is posted, then is
                        // reset to 0 after the wait, so the next pass posts 1 again.
                        while (isRefreshing) {
                            position++;
                            handler.obtainMessage().sendToTarget();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (position == 2) {
                                position = 0;
                            }
                        }
                    }
                }
        ).start();
    }

    @Override
    public void stop() {
        // Only clears the flag; the running thread notices it after its current sleep.
        isRefreshing = false;
    }

    @Override
    public boolean isRunning() {
        return isRefreshing;
    }

    @Override
    public void draw(Canvas canvas) {

        // An identity matrix draws the bitmap unscaled at the canvas origin, regardless of
        // getBounds.
        Matrix matrix = new Matrix();
        matrix.reset();

        // Any index other than 0 or 1 selects the third bitmap, including values passed to
        // setPosition.
        Bitmap temp = position == 0 ? mBitmap1 : position == 1 ? mBitmap2 : mBitmap3;
        canvas.drawBitmap(temp, matrix, mPaint);
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * While running, the thread keeps incrementing from this value and resets only when it equals
     * exactly 2.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
