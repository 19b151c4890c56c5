// Stand-in for master.flame.danmaku.controller.DrawHandler of DanmakuFlameMaster (not served).
// Only its Callback interface is used: DanmakuView reports preparation and each shown item.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
