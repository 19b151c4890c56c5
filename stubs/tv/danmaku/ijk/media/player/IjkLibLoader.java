// Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader of ijkplayer (not served; native).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
