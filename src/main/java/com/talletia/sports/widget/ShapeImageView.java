/*
 * An ImageView that, for ROUND_RECT, draws its drawable through a BitmapShader inside a rectangle
 * path whose chosen corners are rounded; otherwise, or when that drawing cannot proceed, it falls
 * back to normal ImageView drawing. Settings come from styled attributes, possibly through a
 * nested appearance style, or from setters that invalidate. onLayout caches the width and height
 * that drawRoundRect checks. buildPath reuses one Path and the corner RectF fields on every call.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.dradaria.health.R;

import com.talletia.sports.StyleableAttrs;

public class ShapeImageView extends AppCompatImageView {

    /**
     * Both stay null unless set by attributes or setters. A null shapeType draws as standard, and
     * a null cornerType matches no corner, so all corners stay square.
     */
    private CornerType cornerType;
    private ShapeType shapeType;

    private int radiusInPx;
    /**
     * cornerSize is the corner diameter: the side of the square each 90° corner arc is inscribed
     * in.
     */
    private int cornerSize;

    private int viewWidth;
    private int viewHeight;

    private BitmapShader shader;

    private Matrix matrix;
    private Paint paint;
    private Path path;

    private RectF boundsRect = new RectF();

    private RectF topRightRect = new RectF();
    private RectF bottomRightRect = new RectF();
    private RectF bottomLeftRect = new RectF();

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SHAPE_IMAGE_VIEW,
                defStyleAttr, 0);
        readAttributes(attributes);
        attributes.recycle();
        initDrawingObjects(context);
    }

    /**
     * Traces clockwise from (radiusInPx, 0): top edge, top-right, right edge, bottom-right, bottom
     * edge, bottom-left, left edge, top-left. Each corner is either an arc in a cornerSize square
     * or a line to the sharp corner point. Example: 100×60 with radius 10 uses straight runs from
     * 10 to 90 and 20×20 arc squares. A size smaller than the radius returns an empty path.
     */
    private Path buildPath(int width, int height) {
        path.reset();
        if (width < radiusInPx || height < radiusInPx) {
            Log.e("ShapeImageView", " Error,View's width or height is less than the radius.");
            return path;
        }
        path.moveTo(radiusInPx, 0);
        path.lineTo(width - radiusInPx, 0);
        if (cornerType == CornerType.ALL || cornerType == CornerType.TOP
                || cornerType == CornerType.RIGHT || cornerType == CornerType.TOP_RIGHT) {
            topRightRect.left = width - cornerSize;
            topRightRect.top = 0;
            topRightRect.right = width;
            topRightRect.bottom = cornerSize;
            path.arcTo(topRightRect, -90f, 90f);
        } else {
            path.lineTo(width, 0);
        }
        path.lineTo(width, height - radiusInPx);
        if (cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM
                || cornerType == CornerType.RIGHT || cornerType == CornerType.BOTTOM_RIGHT) {
            bottomRightRect.left = width - cornerSize;
            bottomRightRect.top = height - cornerSize;
            bottomRightRect.right = width;
            bottomRightRect.bottom = height;
            path.arcTo(bottomRightRect, 0, 90f);
        } else {
            path.lineTo(width, height);
        }
        path.lineTo(radiusInPx, height);
        if (cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM
                || cornerType == CornerType.LEFT || cornerType == CornerType.BOTTOM_LEFT) {
            bottomLeftRect.left = 0;
            bottomLeftRect.top = height - cornerSize;
            bottomLeftRect.right = cornerSize;
            bottomLeftRect.bottom = height;
            path.arcTo(bottomLeftRect, 90f, 90f);
        } else {
            path.lineTo(0, height);
        }
        path.lineTo(0, radiusInPx);
        if (cornerType == CornerType.ALL || cornerType == CornerType.TOP
                || cornerType == CornerType.LEFT || cornerType == CornerType.TOP_LEFT) {
            boundsRect.left = 0;
            bottomLeftRect.top = 0;
            bottomLeftRect.right = cornerSize;
            bottomLeftRect.bottom = cornerSize;
            path.arcTo(bottomLeftRect, 180f, 90f);
        } else {
            path.lineTo(0, 0);
        }
        return path;
    }

    /**
     * Rounds half up: 3 dp at density 1.5 is 4.5 + 0.5, which gives 5 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns false, so onDraw falls back to ImageView drawing, when the view is smaller than the
     * radius or there is no drawable or bitmap. Each call builds a new shader from the current
     * bitmap.
     */
    private boolean drawRoundRect(Canvas canvas) {
        if (viewWidth < radiusInPx || viewHeight < radiusInPx) {
            Log.e("ShapeImageView", " Error,View's width or height is less than the radius.");
            return false;
        }
        if (getDrawable() == null) {
            Log.e("ShapeImageView", "Error,drawable is null.");
            return false;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());
        if (bitmap == null) {
            Log.e("ShapeImageView", "Error,bitmap is null.");
            return false;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int translateX = 0;
        int translateY = 0;
        // Center scale types use the larger scale so the bitmap covers the view and the overflow
        // is centered. Example: a 200×100 bitmap in a 100×100 view has scale 1 and dx −50, and the
        // path covers the whole view.
        if (getScaleType() == ImageView.ScaleType.CENTER || getScaleType() == ImageView.ScaleType.CENTER_CROP
                || getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            float scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
            float dx = 0;
            float dy = 0;
            // Compares aspect ratios by cross-multiplying, which avoids division. True means the
            // bitmap is relatively wider.
            if (bitmap.getWidth() * getHeight() > bitmap.getHeight() * getWidth()) {
                dx = (getWidth() - bitmap.getWidth() * scale) * 0.5f;
            } else {
                dy = (getHeight() - bitmap.getHeight() * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawPath(buildPath(viewWidth, viewHeight), paint);
        } else {
            // Other scale types fit the whole bitmap with the smaller scale. The path is sized to
            // the scaled bitmap and the canvas moved to center it. Example: 200×100 in 100×100
            // gives scale 0.5, a 100×50 path and translateY 25. The shader matrix only scales
            // because the translation also moves the shader.
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            float scale = Math.min(scaleX, scaleY);
            float bitmapScaledW = scale * bitmap.getWidth();
            float bitmapScaledH = scale * bitmap.getHeight();
            if (bitmap.getWidth() * getHeight() > bitmap.getHeight() * getWidth()) {
                translateY = (int) ((getHeight() - bitmapScaledH) * 0.5f + 0.5f);
            } else {
                translateX = (int) ((getWidth() - bitmapScaledW) * 0.5f + 0.5f);
            }
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            int count = canvas.save();
            canvas.translate(translateX, translateY);
            canvas.drawPath(buildPath((int) (bitmapScaledW + 0.5f), (int) (bitmapScaledH + 0.5f)), paint);
            canvas.restoreToCount(count);
        }
        return true;
    }

    /**
     * A BitmapDrawable returns its own bitmap. Other drawables are drawn into a new ARGB bitmap at
     * their intrinsic size, or at half the view size when that is non-positive (a ColorDrawable
     * reports −1).
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() / 2 : drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() / 2 : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    private void initDrawingObjects(Context context) {
        path = new Path();
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * sivAppearance names a style whose attributes are read recursively, at the point where it appears.
     * Attributes read later override it.
     */
    private void readAttributes(TypedArray attributes) {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int index = attributes.getIndex(i);
            if (index == R.styleable.ShapeImageView_sivAppearance) {
                // Falls back to the default style when the attribute value has no resource id.
                TypedArray subTypedArray = getContext().obtainStyledAttributes(
                        attributes.getResourceId(index, R.style.shape_image_view_style),
                        StyleableAttrs.SHAPE_IMAGE_VIEW);
                readAttributes(subTypedArray);
                subTypedArray.recycle();
            } else if (index == R.styleable.ShapeImageView_sivRadius) {
                radiusInPx = (int) attributes.getDimension(index, 8);
                // The diameter is kept in step with the radius here and in both radius setters.
                cornerSize = radiusInPx * 2;
            } else if (index == R.styleable.ShapeImageView_sivCornerType) {
                // Maps the attribute integer to the enum by position, so the constant order must
                // match the attribute's values. An out-of-range value throws
                // ArrayIndexOutOfBoundsException.
                cornerType = CornerType.values()[attributes.getInt(index, 0)];
            } else if (index == R.styleable.ShapeImageView_sivShapeType) {
                shapeType = ShapeType.values()[attributes.getInt(index, 0)];
            }
        }
    }

    public CornerType getCornerType() {
        return cornerType;
    }

    public int getRadiusInPx() {
        return radiusInPx;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType == ShapeType.ROUND_RECT) {
            boolean result = drawRoundRect(canvas);
            if (!result) {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawRoundRect relies on these cached sizes, which stay 0 until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
        invalidate();
    }

    public void setRadiusInDp(int dp) {
        radiusInPx = dpToPx(dp);
        cornerSize = radiusInPx * 2;
        invalidate();
    }

    public void setRadiusInPx(int radiusInPx) {
        this.radiusInPx = radiusInPx;
        cornerSize = radiusInPx * 2;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * Position in this list is the integer the sivCornerType attribute maps to. TOP, BOTTOM, LEFT
     * and RIGHT each round the two corners on that side.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Only ROUND_RECT changes drawing, and its position must match the sivShapeType attribute
     * values.
     */
    public enum ShapeType {
        STANDARD, ROUND_RECT
    }
}
