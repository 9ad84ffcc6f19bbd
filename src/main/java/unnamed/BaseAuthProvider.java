package unnamed;

import android.app.Application;
import android.content.Context;

/** A pay-app account and pay provider; onCreate gives it the application. */
public abstract class BaseAuthProvider {
    protected Context appContext;

    public void onCreate(Application application) {
        appContext = application;
    }
}
