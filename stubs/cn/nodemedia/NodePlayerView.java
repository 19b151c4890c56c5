// Stand-in for cn.nodemedia.NodePlayerView of the NodeMediaClient library (not served; native decoder).
// A FrameLayout that holds the render view a NodePlayer would draw into. Nothing is decoded.
package cn.nodemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {

    public enum RenderType {
        SURFACEVIEW, TEXTUREVIEW
    }

    public enum UIViewContentMode {
        ScaleToFill, ScaleAspectFit, ScaleAspectFill
    }

    private View renderView;
    private UIViewContentMode contentMode = UIViewContentMode.ScaleAspectFit;

    public NodePlayerView(Context context) {
        super(context);
    }

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NodePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NodePlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Replaces the render view with a new one of the given kind, filling this view. */
    public void setRenderType(RenderType renderType) {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = renderType == RenderType.TEXTUREVIEW ? new TextureView(getContext()) : new SurfaceView(getContext());
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
        contentMode = mode;
    }

    /** The view frames are drawn into, or null before setRenderType. */
    public View getRenderView() {
        return renderView;
    }
}
