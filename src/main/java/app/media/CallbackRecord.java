package app.media;

/** One call due to a callback; TaskRunnable(18) hands it back to its owner on the owner's thread. */
public final class CallbackRecord {
    /** Delivers records to the callbacks it keeps. */
    public interface Owner {
        void dispatch(CallbackRecord record);
    }

    public final Owner owner;
    public final Object value;

    public CallbackRecord(Owner owner, Object value) {
        this.owner = owner;
        this.value = value;
    }
}
