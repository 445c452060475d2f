package app.media;

/** The player screen's base. */
public abstract class PlayerBaseActivity extends AppContextActivity {
}
