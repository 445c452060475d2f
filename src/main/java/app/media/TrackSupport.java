package app.media;

public final class TrackSupport {
	public static final TrackSupport EMPTY;

	public final ImmutableTrackList tracks;

	static {
		EMPTY = new TrackSupport(TrackGroups.EMPTY_GROUPS);
		MetadataRendererTag.setup(0);
	}

	public TrackSupport(TrackGroups trackGroups) {
		this.tracks = ImmutableTrackList.copyOf(trackGroups);
	}

	/** True if a group with at least one flagged track has the given type. */
	public final boolean hasTrackOfType(int type) {
		for (int i = 0; i < this.tracks.size(); ++i) {
			TrackGroupInfo trackGroup = (TrackGroupInfo) this.tracks.get(i);
			boolean[] supported = trackGroup.supported;

			// Only whether a group has any flagged track matters; its type is checked once, then
			// the loop moves to the next group. Groups with no flagged track are skipped.
			for (boolean b : supported) {
				if (b) {
					if (trackGroup.info.type == type) {
						return true;
					}
					break;
				}
			}
		}

		return false;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			// Requires the exact class, not a subclass; equality and hashCode depend only on
			// tracks.
			return obj != null && TrackSupport.class == obj.getClass() && this.tracks.equals(((TrackSupport) obj).tracks);
		}
	}

	@Override
	public final int hashCode() {
		return this.tracks.hashCode();
	}
}
