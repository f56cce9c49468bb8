/*
 * Draws the image view's drawable clipped to a circle whose diameter is the shorter measured side,
 * centred in the view. onMeasure records the size and radius that onDraw and the shader builder
 * later read, so drawing relies on a prior measure pass.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 自定义圆形图片
 */
public class CircleImageView extends AppCompatImageView {
    private Paint paint=new Paint();
    private float width, height;
    private Matrix matrix;
    private float radius;

    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // For example, a 200 by 100 view gets radius 50.
        radius = Math.min(width, height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on each draw, so a changed drawable or size is picked up.
        // super.onDraw is not called, so only the circle is painted.
        paint.setShader(initBitmapShader());
        canvas.drawCircle(width/2,height/2,radius,paint);
    }

    private BitmapShader initBitmapShader() {
        Drawable drawable = getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // A vector, shape or colour drawable is first drawn into a bitmap of the view's size.
            bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
            // Bounds match the bitmap so the drawable fills it exactly. Math.max(1, ...) above
            // keeps the size positive, since createBitmap rejects a zero width or height before
            // measuring.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        BitmapShader bitmapShader = new BitmapShader(bitmap,Shader.TileMode.MIRROR,Shader.TileMode.MIRROR);
        float coefficientW = width/bitmap.getWidth();
        float coefficientH = height/bitmap.getHeight();
        // Scaling by the larger factor makes the bitmap cover the view on both axes. For example,
        // a 100 by 100 bitmap in a 200 by 100 view scales by 2 to 200 by 200. With no translation,
        // the part below the view is what gets cut.
        float max = Math.max(coefficientW, coefficientH);
        matrix.setScale(max,max);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }
}
