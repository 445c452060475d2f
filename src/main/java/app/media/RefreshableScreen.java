package app.media;

/** A screen that redraws from the saved subscription and content. */
public interface RefreshableScreen {
    void refresh();
}
