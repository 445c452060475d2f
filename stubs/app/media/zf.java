// Stands in for the media engine's (renderer's) behind-the-live-window exception.
package app.media;

import java.io.IOException;

public class zf extends IOException {
    public zf() {
        super();
    }
}
