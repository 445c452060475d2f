package app.media;

public final class FontSpec {
	public final int weight;
	public final int index;
	public final String label;

	/**
	 * Argument order is weight, index, label; the other constructor takes label first and weight
	 * third.
	 */
	public FontSpec(int weight, int index, String label) {
		this.weight = weight;
		this.index = index;
		this.label = label;
	}

	// The trailing int and long are accepted but not stored.
	public FontSpec(String label, int index, int weight, int unusedInt, long unusedLong) {
		this.label = label;
		this.index = index;
		this.weight = weight;
	}
}
