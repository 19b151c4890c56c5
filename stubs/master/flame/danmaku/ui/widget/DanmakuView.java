// Stand-in for master.flame.danmaku.ui.widget.DanmakuView of DanmakuFlameMaster (not served).
// A plain view that scrolls the added comment lines from right to left over a few lines, on the
// view's own clock (ms since start()).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** Time one line takes to cross the view at scroll speed factor 1. */
    private static final long BASE_DURATION = 3800;
    private static final int DEFAULT_LINES = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private volatile boolean prepared;
    private boolean started;
    private long startTime;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Takes the parser's initial lines; the view is prepared on the main thread. */
    public void prepare(final BaseDanmakuParser parser, final DanmakuContext config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                context = config;
                IDanmakus initial = parser.getDanmakus();
                if (initial != null) {
                    for (BaseDanmaku item : initial.getItems()) {
                        addDanmaku(item);
                    }
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }

    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
            lines.put(item, nextLine++ % lineCount());
        }
        postInvalidate();
    }

    public void release() {
        started = false;
        prepared = false;
        synchronized (items) {
            items.clear();
            lines.clear();
        }
        mainHandler.removeCallbacksAndMessages(null);
        postInvalidate();
    }

    private int lineCount() {
        Integer max = context == null ? null : context.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        return max == null || max <= 0 ? DEFAULT_LINES : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float factor = context == null ? 1f : context.scrollSpeedFactor;
        long duration = (long) (BASE_DURATION * factor);
        boolean hadItems;
        synchronized (items) {
            hadItems = !items.isEmpty();
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                long elapsed = now - item.getTime();
                if (elapsed < 0) {
                    continue;
                }
                paint.setTextSize(item.textSize > 0 ? item.textSize : 36f);
                paint.setColor(item.textColor);
                paint.setTypeface(context != null && context.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                float stroke = context == null ? 0 : context.strokeWidth;
                paint.setShadowLayer(Math.max(stroke, 0.1f), 0, 0, item.textShadowColor);
                String text = item.text == null ? "" : item.text.toString();
                float textWidth = paint.measureText(text);
                float x = getWidth() - (getWidth() + textWidth) * elapsed / duration;
                if (x + textWidth < 0) {
                    it.remove();
                    lines.remove(item);
                    continue;
                }
                if (elapsed < 17 && callback != null) {
                    callback.danmakuShown(item);
                }
                float lineHeight = paint.getTextSize() + 2 * item.padding;
                int line = lines.containsKey(item) ? lines.get(item) : 0;
                float y = line * lineHeight + item.padding - paint.ascent();
                canvas.drawText(text, x, y, paint);
            }
            if (hadItems && items.isEmpty() && callback != null) {
                callback.drawingFinished();
            }
            if (!items.isEmpty()) {
                postInvalidateOnAnimation();
            }
        }
    }
}
