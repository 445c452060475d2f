// Stand-in for androidx.core.content.FileProvider's file-to-URI mapping (the served library keeps
// this member private and its AAR cannot join the class path): maps a file under the app's files,
// cache or external files directory to content://<authority>/<root>/<relative path>.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    public static Uri d(Context context, File file, String authority) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException error) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        String[] names = {"files", "cache", "external_files"};
        File[] roots = {context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null)};
        for (int index = 0; index < roots.length; index++) {
            if (roots[index] == null) {
                continue;
            }
            String root;
            try {
                root = roots[index].getCanonicalPath();
            } catch (IOException error) {
                continue;
            }
            if (path.startsWith(root + File.separator)) {
                Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath(names[index]);
                for (String part : path.substring(root.length() + 1).split(File.separator)) {
                    builder.appendPath(part);
                }
                return builder.build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }
}
