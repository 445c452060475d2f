package app.media;

/** Marks a screen that an update check refreshes (through RefreshableScreen) after saving new data. */
public interface RefreshableActivity {
}
