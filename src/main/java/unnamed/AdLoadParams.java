/*
 * Plain mutable holder of four string ids and a price, with no checks in its accessors.
 * AdLoadController keeps it through loadFromCache and reads only getEcpm(), sending it as the
 * cache price; ecpm is 0.0 if never set.
 */
package unnamed;

/** A cached ad's ids and price, for loading its position again (AdLoadController.loadFromCache). */
public class AdLoadParams {
    private String positionId, sourceType, sessionId, requestId;
    private double ecpm;

    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    public String getSourceType() { return sourceType; }
    public void setSourceType(String sourceType) { this.sourceType = sourceType; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public double getEcpm() { return ecpm; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
}
