/*
 * Holds a key with a token, a code and an absolute expiry time in epoch milliseconds that decides
 * whether the item is valid.
 */
package unnamed;

public class CacheItem {
    public String key;
    public String token;
    public long expireTime;
    public int code;

    public CacheItem(String key) {
        this.key = key;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A new item starts invalid, since expireTime defaults to 0.
     */
    public boolean isValid() {
        return expireTime > System.currentTimeMillis();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void expire() {
        this.expireTime = 0;
    }

}
