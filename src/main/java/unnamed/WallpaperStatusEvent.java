/*
 * An immutable event naming one wallpaper and a status code. Its many getters are aliases: six
 * return the same id, and each status check has several names that delegate to one comparison. A
 * status outside 1 to 4 makes every check false.
 */
package unnamed;

/** Like / collect state change of one wallpaper. status: 1 collect, 2 like, 3 cancel collect, 4 cancel like. */
public class WallpaperStatusEvent {
    private final int wallpaperId;
    private final int status;

    public WallpaperStatusEvent(int wallpaperId, int status) {
        this.wallpaperId = wallpaperId;
        this.status = status;
    }

    /**
     * All six id accessors return wallpaperId, so callers may use any of the names.
     */
    public int getId() { return wallpaperId; }

    public int id() { return wallpaperId; }

    public int getWallpaperId() { return wallpaperId; }

    public int wallpaperId() { return wallpaperId; }

    public int getWallPaperId() { return wallpaperId; }

    public int wallPaperId() { return wallpaperId; }

    /**
     * For a status in 1..4, exactly one of the four checks is true. For example, status 3 makes
     * only the cancel-collect group true.
     */
    public boolean isCollect() { return status == 1; }

    public boolean isCollected() { return isCollect(); }

    public boolean collected() { return isCollect(); }

    public boolean isCollectAdded() { return isCollect(); }

    public boolean isLike() { return status == 2; }

    public boolean isLiked() { return isLike(); }

    public boolean liked() { return isLike(); }

    public boolean isLikeAdded() { return isLike(); }

    public boolean isCancelCollect() { return status == 3; }

    public boolean isUncollect() { return isCancelCollect(); }

    public boolean isUncollected() { return isCancelCollect(); }

    public boolean isCollectRemoved() { return isCancelCollect(); }

    public boolean uncollected() { return isCancelCollect(); }

    public boolean isCancelLike() { return status == 4; }

    public boolean isUnlike() { return isCancelLike(); }

    public boolean isUnliked() { return isCancelLike(); }

    public boolean isLikeRemoved() { return isCancelLike(); }

    public boolean unliked() { return isCancelLike(); }
}
