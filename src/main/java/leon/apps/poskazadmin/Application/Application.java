/*
 * Application subclass whose attachBaseContext only delegates to the superclass and adds nothing
 * of its own.
 */
package leon.apps.poskazadmin.Application;

import android.content.Context;

public class Application extends android.app.Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
