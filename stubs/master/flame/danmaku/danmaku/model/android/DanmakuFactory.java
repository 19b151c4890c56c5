// Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuFactory of DanmakuFlameMaster (not served).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
