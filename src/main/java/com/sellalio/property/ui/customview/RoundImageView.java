/*
 * Image view that draws its drawable as a circle inside a square sized to the smaller measured
 * side. Over the bottom of the circle it lays a filled bar, kept only where the circle has pixels,
 * and then draws a line of text centered on that bar. The constructor reads the bar color and size
 * and the text, text color and text size from styled attributes. onMeasure sets mRadius, and
 * onDraw uses it through makeCricle and makeDst inside an offscreen layer.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sellalio.property.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Half the square side, set in onMeasure and read by makeCricle for the circle center, radius
     * and image scale.
     */
    private int mRadius;
    private Paint mPaint;
    private float mScale;
    private int shapeColor;
    private int shapeWidth;
    private int shapeHeight;
    private String text;
    private int textColor;
    private int textSize;
    /**
     * SRC_ATOP draws the source only where the destination already has pixels and keeps the
     * destination alpha, which crops the bar to the circle.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);


    /**
     * This constructor reads no attributes, so the bar size, colors, text and text size all keep
     * their defaults of 0 or null.
     */
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .RoundImageView, defStyleAttr, 0);
        // Only attributes set in XML or style are visited; any that are absent keep their default
        // value.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.RoundImageView_shapeColor:
                    shapeColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.RoundImageView_shapeHeight:
                    shapeHeight = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.RoundImageView_shapeWidth:
                    shapeWidth = typedArray.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.RoundImageView_text:
                    // getNonResourceString returns null when the value is a resource reference
                    // rather than a literal string.
                    text = typedArray.getNonResourceString(attr);
                    break;
                case R.styleable.RoundImageView_textColor:
                    textColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.RoundImageView_textSize:
                    textSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a measured size of 200 by 120 becomes a 120 by 120 square with mRadius 60.
        int min = Math.min(width, height);
        mRadius = min / 2;
        setMeasuredDimension(min, min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the text.
        if (getDrawable() == null) {
            return;
        }
        mPaint = new Paint();
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        // The offscreen layer holds only the circle, so the SRC_ATOP blend below composes against
        // the circle rather than the view background.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, saveFlags);
        makeCricle(drawableToBitmap(getDrawable()), canvas);
        Bitmap b2 = makeDst(shapeWidth, shapeHeight);
        mPaint.setXfermode(xfermode);
        // The bar starts at x 0 with its top shapeHeight above the bottom edge, so it sits along
        // the bottom of the view.
        canvas.drawBitmap(b2, 0, getHeight() - shapeHeight, mPaint);
        mPaint.setXfermode(null);
        // Restoring composites the layer onto the view, and the text is drawn afterwards on the
        // main canvas, so it is not cropped to the circle.
        canvas.restoreToCount(layer);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        // The text is centered on the bar center x of shapeWidth / 2, and its baseline sits at the
        // bar's vertical middle plus 6 pixels. With a height of 120 and shapeHeight 40, the
        // baseline is 120 - 20 + 6 = 106.
        canvas.drawText(text, shapeWidth / 2, getHeight() - shapeHeight / 2 + 6, mPaint);

    }

    /**
     * A BitmapDrawable hands back its own bitmap, while any other drawable is rendered onto a new
     * bitmap at its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a w by h bitmap filled with shapeColor, used as the blend source for the bar.
     */
    Bitmap makeDst(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(shapeColor);
        // 注意，DST所画的形状，和SRC要匹配，否则不出现你预想的效果
        c.drawRect(new RectF(0, 0, w, h), p);
        return bm;
    }

    /**
     * The bitmap is copied to a mutable ARGB_8888 bitmap and used as a clamped shader. It is
     * scaled so its shorter side equals the diameter, then a circle at (mRadius, mRadius) is
     * painted with it. For example, a 300 by 200 bitmap with mRadius 60 scales by 0.6 to 180 by
     * 120, and the circle shows its left 120 pixels.
     */
    Bitmap makeCricle(Bitmap bitmap, Canvas canvas) {
        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode
                .CLAMP);
        mScale = (mRadius * 2.0f) / Math.min(bitmap.getHeight(), bitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale);
        bitmapShader.setLocalMatrix(matrix);
        p.setShader(bitmapShader);
        canvas.drawCircle(mRadius, mRadius, mRadius, p);
        return b;
    }

}
