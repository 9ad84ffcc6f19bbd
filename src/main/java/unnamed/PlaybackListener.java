/*
 * Declares callbacks that each receive either a Timeline or a PlayerState together with flags,
 * fractions and integer values, on top of what ListenerBase and ExtraListener declare; concrete
 * implementers must provide all eight declared here.
 */
package unnamed;

public interface PlaybackListener extends ListenerBase,ExtraListener  {
    void onLayoutChanged(Timeline timeline, int reason1,int reason2);
    void onVisibilityChanged(Timeline timeline, boolean visible);
    void onSizeChanged(PlayerState playerState,boolean cacheSizeKnown,float cachedWidthFractionMax,int remainingImageTasks,int range1,int range2);
    void onScrollChanged(Timeline timeline, int reason1,int reason2);
    void onFocusChanged(PlayerState playerState, boolean focused);
    void onAttachChanged(Timeline timeline,boolean initiator,float overrideDurationUs,int range1,int range2,int range3);
    void onDetachChanged(PlayerState playerState,int range1,int range2);
    void onDrawChanged(PlayerState playerState,int range1,int range2);
}
