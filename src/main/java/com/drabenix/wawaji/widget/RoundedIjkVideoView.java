package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose draw fills its clip bounds with a rounded rectangle.
 */
public class RoundedIjkVideoView extends RelativeLayout {


    public RoundedIjkVideoView(Context context) {
        super(context);
    }

    public RoundedIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RoundedIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the canvas state unchanged for whatever draws after this.
        canvas.save();

        RectF rectF = new RectF();
        rectF.set(canvas.getClipBounds());
        // Four corners, each with an x and y radius of 30 px.
        float[] r = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
        BitmapShader bitmapShader = new BitmapShader(null, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(bitmapShader);


        Path path = new Path();
        path.addRoundRect(rectF, r, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

}
