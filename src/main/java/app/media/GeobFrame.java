/*
 * Value object for an ID3 frame with id "GEOB" that holds a MIME type, a file name, a description
 * and a raw byte payload. Equality and hashing cover all four fields, and the payload is compared
 * by content.
 */
package app.media;

import java.util.Arrays;
import java.util.Objects;

public final class GeobFrame extends Id3Frame {
    public final byte[] data;
    public final String description;
    public final String filename;
    public final String mimeType;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }

    /**
     * Requires the exact same class, so an instance of any subclass never equals this one. Null
     * strings match only null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (GeobFrame.class == cls) {
                GeobFrame geobFrame = (GeobFrame) obj;
                if (Objects.equals(this.mimeType, geobFrame.mimeType) && Objects.equals(this.filename, geobFrame.filename) && Objects.equals(this.description, geobFrame.description) && Arrays.equals(this.data, geobFrame.data)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A 31-multiplier chain whose seed of 17 shows up as 527 (17 * 31). Null fields add 0, and the
     * byte array is hashed by content, which keeps it consistent with equals.
     */
    public final int hashCode() {
        int descriptionHash = 0;
        int withMimeType = (527 + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 31;
        int withFilename = (withMimeType + (this.filename != null ? this.filename.hashCode() : 0)) * 31;
        if (this.description != null) {
            descriptionHash = this.description.hashCode();
        }
        return Arrays.hashCode(this.data) + ((withFilename + descriptionHash) * 31);
    }

    /**
     * The payload bytes are left out of the text.
     */
    public final String toString() {
        return this.id + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
    }
}
