// Stand-in for master.flame.danmaku.danmaku.model.IDanmakus of DanmakuFlameMaster (not served).
// A set of comment lines, as a parser delivers it to the view.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    List<BaseDanmaku> getItems();
}
