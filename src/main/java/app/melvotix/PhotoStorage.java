/*
 * Holds the path of a dot-prefixed photo directory under the external storage root.
 */
package app.melvotix;

import android.os.Environment;

public class PhotoStorage {
    public PhotoStorage() {
    }

    public static final String PHOTO_DIRECTORY = Environment
            .getExternalStorageDirectory() + "/.PixnArt12/.Photos/";
}
