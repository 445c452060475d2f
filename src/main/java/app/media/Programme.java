package app.media;

/** One programme of a channel's guide; start and end in epoch milliseconds. */
public final class Programme {
    public final String title;
    public final long start;
    public final long end;

    public Programme(String title, long start, long end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
