package app.media;

import java.util.Arrays;
import java.util.Objects;

/**
 * Holds a "GEOB" ID3 frame. Any field may be null, and the data array is stored as passed, not
 * copied.
 */
public final class GeobFrame extends Id3Frame {
    public final byte[] data;
    public final String description;
    public final String filename;
    public final String mimeType;

    public GeobFrame(String str, String str2, String str3, byte[] bArr) {
        super("GEOB");
        this.mimeType = str;
        this.filename = str2;
        this.description = str3;
        this.data = bArr;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            Class<?> cls2 = GeobFrame.class;
            if (cls2 == cls) {
                GeobFrame geobFrame = (GeobFrame) obj;
                // The data bytes are compared by content, which keeps equals consistent with
                // hashCode.
                if (Objects.equals(this.mimeType, geobFrame.mimeType) && Objects.equals(this.filename, geobFrame.filename) && Objects.equals(this.description, geobFrame.description) && Arrays.equals(this.data, geobFrame.data)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        String str = this.mimeType;
        int i = 0;
        // The seed is 17 * 31 = 527, and each field is folded in with 31. Null strings count as 0.
        int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.filename;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.description;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return Arrays.hashCode(this.data) + ((hashCode2 + i) * 31);
    }

    /**
     * The data bytes are left out of the text.
     */
    public final String toString() {
        return this.id + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
    }
}
