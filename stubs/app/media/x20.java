// Stands in for the media engine's (renderer's) HTTP data source exception: j describes the
// request, j.a is its URI.
package app.media;

import android.net.Uri;

import java.io.IOException;

public class x20 extends IOException {
    public final Spec j;

    public x20(String message, Uri uri) {
        super(message);
        this.j = new Spec(uri);
    }

    /** The request that failed. */
    public static final class Spec {
        public final Uri a;

        public Spec(Uri a) {
            this.a = a;
        }
    }
}
