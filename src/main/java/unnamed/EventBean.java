/*
 * Implementers supply an exec id and an int of VIP features; the author photo defaults to null.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

public interface EventBean {
    String getExecId();

    int getExecVipFeatures();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
