/*
 * Only stores the Context passed to its constructor.
 */
package leon.apps.poskazadmin.Utilities.FileManager;

import android.content.Context;

public class FileManager {

    public Context context;

    public FileManager(Context context) {

        this.context = context;

    }

}
