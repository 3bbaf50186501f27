/*
 * Stand-in for androidx.core (not served here): the content:// URI of a file under the given
 * authority. As the library does, it refuses with IllegalArgumentException an authority that no
 * provider of the app declares.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null)
            throw new IllegalArgumentException("No provider declares " + authority);
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
