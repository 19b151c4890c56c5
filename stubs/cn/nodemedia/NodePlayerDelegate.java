// Stand-in for cn.nodemedia.NodePlayerDelegate of the NodeMediaClient library (not served).
package cn.nodemedia;

public interface NodePlayerDelegate {
    /** event is a player event code (1001 once the stream plays), msg its text. */
    void onEventCallback(NodePlayer player, int event, String msg);
}
