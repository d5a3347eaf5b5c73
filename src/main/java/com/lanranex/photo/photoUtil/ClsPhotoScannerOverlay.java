/*
 * Draws a rectangle centred in the view with a scan line inside: in mode 0 the line sweeps back
 * and forth, in mode 1 it sits at the centre. The constructor sizes the rectangle from the screen
 * and reads colour, width and step from XML attributes, and onSizeChanged centres it.
 * handleOnOrienChange picks a vertical line moving sideways or a horizontal one moving down and
 * up. Each draw calls invalidate, so drawing repeats while the view is shown.
 */
package com.lanranex.photo.photoUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lanranex.R;

public class ClsPhotoScannerOverlay extends ViewGroup {
    /**
     * Orientation codes accepted by handleOnOrienChange; any other value leaves the drawing mode
     * as it was.
     */
    private final int ORIENTATION_PORTRAIT_NORMAL = 1;
    private final int ORIENTATION_PORTRAIT_INVERTED = 2;
    private final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    private final int ORIENTATION_LANDSCAPE_INVERTED = 4;
    Paint eraser, line;
    boolean isLandScapeMode;
    int cornerRadius, intScanLineMode;
    public int rectWidth, rectHeight;
    private float top, left, endX, endY;
    private boolean revAnimation;
    /**
     * Pixels the sweeping line moves per draw, so its speed also depends on the frame rate; zero
     * keeps it still.
     */
    private int frames;

    private int lineColor, lineWidth;

    /**
     * Reads no attributes and skips the sizing, so the rectangle, line colour, width and step all
     * stay 0.
     */
    public ClsPhotoScannerOverlay(Context context) {
        super(context);
        eraser = new Paint();
        line = new Paint();
    }

    public ClsPhotoScannerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClsPhotoScannerOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        eraser = new Paint();
        line = new Paint();
        try {
            TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClsPhotoScannerOverlay, 0, 0);
            // The context must be an Activity; any other type throws ClassCastException, which the
            // catch below does not handle.
            Activity activity = ((Activity) context);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenH = displayMetrics.heightPixels;
            int screenW = displayMetrics.widthPixels;
            int screenOrientation = activity.getResources().getConfiguration().orientation;
            // Example: portrait 1080×1920 gives 864 wide by 1152 high, and landscape 1920×1080
            // gives 1152 wide by 864 high; for any other orientation value both stay 0.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                rectHeight = (int) (screenH * 0.6);
                rectWidth = (int) (screenW * 0.8);
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                rectHeight = (int) (screenH * 0.8);
                rectWidth = (int) (screenW * 0.6);
            }
            // Resource defaults apply when the layout omits an attribute; a missing resource jumps
            // to the catch and leaves the later fields at 0.
            lineColor = obtainStyledAttrs.getColor(R.styleable.ClsPhotoScannerOverlay_line_color, ContextCompat.getColor(context, R.color.scanner_line));
            lineWidth = obtainStyledAttrs.getInteger(R.styleable.ClsPhotoScannerOverlay_line_width, getResources().getInteger(R.integer.line_width));
            frames = obtainStyledAttrs.getInteger(R.styleable.ClsPhotoScannerOverlay_line_speed, getResources().getInteger(R.integer.line_speed));
            obtainStyledAttrs.recycle();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children are never positioned.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        try {
            // Integer division centres the rectangle: a 1080-pixel-wide view with rectWidth 864
            // gives left 108.
            left = (xNew - rectWidth) / 2;
            top = (yNew - rectHeight) / 2;
            // The sweep restarts from the top-left corner after each size change.
            endX = left;
            endY = top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @SuppressLint({"DrawAllocation", "ResourceAsColor"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Corners are forced square on every draw.
            cornerRadius = 0;
            eraser.setAntiAlias(true);
            eraser.setAlpha(0);
            line.setColor(lineColor);
            line.setStrokeWidth(lineWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // isLandScapeMode starts false, so the portrait line is drawn until
            // handleOnOrienChange says otherwise.
            if (isLandScapeMode) {
                setOverlayOnLandScapeMode(canvas);
            } else {
                setOverlayOnPortraitMode(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setScanLineMode(int scanLineMode) {
        this.intScanLineMode = scanLineMode;
    }

    public void handleOnOrienChange(Context context, int orientation) {
        try {
            Activity activity = ((Activity) context);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Both branches reset revAnimation so the line next moves forward; endX and endY are
            // kept, so the sweep resumes from where that axis last stopped.
            if (orientation == ORIENTATION_PORTRAIT_NORMAL || orientation == ORIENTATION_PORTRAIT_INVERTED) {
                isLandScapeMode = false;
                revAnimation = false;
            } else if (orientation == ORIENTATION_LANDSCAPE_NORMAL || orientation == ORIENTATION_LANDSCAPE_INVERTED) {
                isLandScapeMode = true;
                revAnimation = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOverlayOnLandScapeMode(Canvas canvas) {
        try {
            RectF rectF = new RectF(left, top, left + rectWidth, top + rectHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, eraser);
            if (intScanLineMode == 0) {
                // With left 108, rectWidth 864 and frames 10, endX climbs in steps of 10 to 988,
                // the first value at least the right edge plus frames, then falls back to 118,
                // where the exact equality holds because endX started at left and moves only in
                // whole steps.
                if (endX >= (left + rectWidth) + frames) {
                    revAnimation = true;
                } else if (endX == left + frames) {
                    revAnimation = false;
                }

                if (revAnimation) {
                    endX = endX - frames;
                } else {
                    endX = endX + frames;
                }
                canvas.drawLine(endX, top, endX, top + rectHeight, line);
                // Requests the next frame immediately, which keeps the line moving.
                invalidate();
            } else if (intScanLineMode == 1) {
                // Mode 1 still invalidates every draw although the line never moves; any other
                // mode draws only the rectangle.
                canvas.drawLine(left + rectWidth / 2, top, left + rectWidth / 2, top + rectHeight, line);
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOverlayOnPortraitMode(Canvas canvas) {
        try {
            RectF rectF = new RectF(left, top, left + rectWidth, top + rectHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, eraser);
            if (intScanLineMode == 0) {
                // Same reversal rule as the landscape sweep, applied to endY between top plus
                // frames and the bottom edge plus frames.
                if (endY >= (top + rectHeight) + frames) {
                    revAnimation = true;
                } else if (endY == top + frames) {
                    revAnimation = false;
                }

                if (revAnimation) {
                    endY = endY - frames;
                } else {
                    endY = endY + frames;
                }
                canvas.drawLine(left, endY, left + rectWidth, endY, line);
                invalidate();
            } else if (intScanLineMode == 1) {
                canvas.drawLine(left, top + rectHeight / 2, left + rectWidth, top + rectHeight / 2, line);
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
