/*
 * Sizes the video view to keep the aspect ratio held in videoWidth and videoHeight by shrinking
 * one side of the space the parent offers. Until both fields are positive it sizes like a plain
 * view, with each field used only when its measure spec is UNSPECIFIED.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public int videoWidth = 0;
    public int videoHeight = 0;

    public MyVideoView(Context context) {
        super(context);
    }


    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth,widthMeasureSpec);
        int height = getDefaultSize(videoHeight,heightMeasureSpec);

        Log.e("MyVideoView","w: "+width+",h: "+height);

        // Example: a 1920x1080 video in a 1080x1920 space gives 1920*1920 > 1080*1080, so height
        // becomes 1080*1080/1920 = 607 and width stays 1080.
        if(videoWidth > 0 && videoHeight > 0){
            if(videoWidth*height > videoHeight*width){
                height = width*videoHeight / videoWidth;
            }else  if(videoWidth*height < videoHeight*width){
                width = height*videoWidth/videoHeight;
            }
        }

        setMeasuredDimension(width,height);
    }
}
