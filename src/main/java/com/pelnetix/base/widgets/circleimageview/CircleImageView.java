/*
 * Draws the current drawable clipped to the largest circle that fits inside the padded content
 * area, centred in it.
 */
package com.pelnetix.base.widgets.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 把图片画在内切圆里的 ImageView（头像用）。
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// 先把图片铺满到一张位图上，再用它做着色器画圆
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bounds are saved and restored so that stretching the drawable to the content size
		// for this off-screen copy does not change how it draws elsewhere.
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(oldBounds);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// For example, a 100x80 content area gives radius 40 centred at (50, 40), shifted by the
		// padding through the translate above. The drawable is stretched to fill the whole area,
		// so its own aspect is not kept.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		canvas.restore();
	}
}
