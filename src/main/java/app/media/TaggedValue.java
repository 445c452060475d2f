/*
 * Immutable value with a name, a kind, and either a numeric amount or a unit string. Equality and
 * hashing cover all four fields.
 */
package app.media;

import java.util.Objects;

public final class TaggedValue {
    public final String name;
    public final double amount;
    public final int kind;
    public final String unit;

    /**
     * Always produces kind 2 with a null unit.
     */
    public TaggedValue(String name, double amount) {
        this.name = name;
        this.kind = 2;
        this.amount = amount;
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
        // Double.compare makes NaN equal NaN and treats 0.0 and -0.0 as different, unlike ==.
        if (this.kind == taggedValue.kind && Double.compare(this.amount, taggedValue.amount) == 0 && Objects.equals(this.name, taggedValue.name) && Objects.equals(this.unit, taggedValue.unit)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hashes exactly the fields equals compares, boxing kind and amount, so equal values get
        // equal hashes.
        return Objects.hash(new Object[]{this.name, Integer.valueOf(this.kind), Double.valueOf(this.amount), this.unit});
    }

    /**
     * For kind 1, unit must start with "0x" or "0X", otherwise checkState fails, and a null unit
     * throws. Other kinds accept any unit. amount stays 0.
     */
    public TaggedValue(int kind, String name, String unit) {
        boolean valid = true;
        if (kind == 1 && !unit.startsWith("0x") && !unit.startsWith("0X")) {
            valid = false;
        }
        MpegTables.checkState(valid);
        this.name = name;
        this.kind = kind;
        this.unit = unit;
        this.amount = 0.0d;
    }
}
