package unnamed;

/** What a loader tells the engine's reports and filters about its ad. */
public class AdInfo {
    public String positionId, adId, sceneId, sessionId, sourceId, primaryText, fallbackText;
    public int adType;

    public String getPositionId() { return positionId; }
    public String getAdId() { return adId; }
    public int getAdType() { return adType; }
    public String getSceneId() { return sceneId; }
    public String getSessionId() { return sessionId; }
    public String getSourceId() { return sourceId; }
    public String getPrimaryText() { return primaryText; }
    public String getFallbackText() { return fallbackText; }
}
