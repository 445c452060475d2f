package app.media;

import java.util.Objects;

public final class TaggedValue {
    public final String name;
    public final double amount;
    public final int kind;
    public final String unit;

    /**
     * The numeric form, with kind 2 and unit always null.
     */
    public TaggedValue(String str, double d) {
        this.name = str;
        this.kind = 2;
        this.amount = d;
        this.unit = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaggedValue)) {
            return false;
        }
        TaggedValue taggedValue = (TaggedValue) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (this.kind == taggedValue.kind && Double.compare(this.amount, taggedValue.amount) == 0 && Objects.equals(this.name, taggedValue.name) && Objects.equals(this.unit, taggedValue.unit)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Objects.hash(new Object[]{this.name, Integer.valueOf(this.kind), Double.valueOf(this.amount), this.unit});
    }

    /**
     * For kind 1, str2 must start with "0x" or "0X", otherwise checkState fails, and a null str2
     * throws. Other kinds accept any str2. amount stays 0.
     */
    public TaggedValue(int i, String str, String str2) {
        boolean z = true;
        if (i == 1 && !str2.startsWith("0x") && !str2.startsWith("0X")) {
            z = false;
        }
        MpegTables.checkState(z);
        this.name = str;
        this.kind = i;
        this.unit = str2;
        this.amount = 0.0d;
    }
}
