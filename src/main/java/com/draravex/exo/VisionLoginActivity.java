package com.draravex.exo;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.visiontv.kasun.R;

import app.media.AppContextActivity;
import app.media.AppUi;
import app.media.AuthStore;
import app.media.CompletionListener;
import app.media.DownloadTask;
import app.media.ListenerEvent;
import app.media.LoginRequest;
import app.media.LoginRunnable;
import app.media.MpegTables;
import app.media.OtaUpdater;
import app.media.PasswordEditorListener;
import app.media.PreferenceReader;
import app.media.RetryClickListener;
import app.media.TaskRunnable;
import app.media.TokenCheckTask;

/**
 * Vision/TV login screen: username and password, with saved credentials or a
 * saved token re-checked automatically. Sign-in work runs on background threads.
 */
public final class VisionLoginActivity extends AppContextActivity {


    public EditText userField;
    public EditText passField;
    public Button loginButton;
    public TextView errorView;

    /**
     * Bound to the main looper, so everything posted here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean loading;

    public static final int STATE_IDLE = 0;
    /**
     * The same instance is always removed before it is posted, so at most one copy is queued at a
     * time.
     */
    public final TaskRunnable pendingTask = new TaskRunnable(26, this);

    /**
     * Clears keys in "lotv_prefs" only; the "lotv_exo" credential file read in onCreate is left as
     * is. Any failure is swallowed.
     */
    public final void clearSavedCredentials() {
        try {
            getSharedPreferences("lotv_prefs", MODE_PRIVATE).edit()
                    .remove("token").remove("username").remove("name")
                    .remove("expiry").remove("plan").remove("content").remove("pay")
                    .apply();
        } catch (Throwable ignore) {}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unsupported device: skip the whole login UI.
        if (!MpegTables.isSupported(this)) return;

        AppUi.setupWindow(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.vision_activity_login);

        userField = (EditText) findViewById(R.id.visionEditUser);
        passField = (EditText) findViewById(R.id.visionEditPass);
        loginButton = (Button) findViewById(R.id.visionBtnLogin);
        errorView = (TextView) findViewById(R.id.visionTxtError);

        // Play the "tadum" intro sound at most once per process
        // (the login may be re-created).
        if (!AppUi.introPlayed) {
            int tadumRes = getResources()
                    .getIdentifier("tadum", "raw", getPackageName());
            if (tadumRes != 0) {
                // The flag is set before playback is tried, so a failed create or start is not
                // retried in this process.
                AppUi.introPlayed = true;
                try {
                    MediaPlayer tadum = MediaPlayer.create(
                            getApplicationContext(), tadumRes);
                    if (tadum != null) {
                        tadum.setVolume(0.8f, 0.8f);
                        tadum.setOnCompletionListener(new CompletionListener(1));
                        tadum.start();
                    }
                } catch (Throwable ignore) {
                }
            }
        }

        AuthStore.migrateLegacyPrefs(this);

        loginButton.setOnClickListener(new RetryClickListener(6, this));
        passField.setOnEditorActionListener(new PasswordEditorListener(this));

        String savedUser = PreferenceReader.read(this, "lotv_exo", "cred_user");
        String savedPass = null;
        String storedPass = null;
        try {
            storedPass = getSharedPreferences("lotv_exo", MODE_PRIVATE)
                    .getString("cred_pass", null);
        } catch (Throwable ignore) {
        }
        if (storedPass != null) {
            // The "enc1:" prefix marks a value already stored encrypted; anything else is treated
            // as legacy base64.
            if (storedPass.startsWith("enc1:")) {
                savedPass = PreferenceReader.readEncrypted(this, "lotv_exo", "cred_pass");
            } else {
                // Legacy base64 password: decode and re-store it encrypted;
                // drop the stored value if that fails.
                try {
                    // Invalid base64 throws and is caught here: the stored value is kept and no
                    // password is prefilled.
                    String decoded = new String(
                            Base64.decode(storedPass, Base64.NO_WRAP), "UTF-8");
                    if (PreferenceReader.tryStoreEncrypted(this, "lotv_exo", "cred_pass", decoded)) {
                        savedPass = decoded;
                    } else {
                        PreferenceReader.remove(this, "lotv_exo", "cred_pass");
                    }
                } catch (Exception ignore) {
                }
            }
        }

        if (savedUser != null) userField.setText(savedUser);
        if (savedPass != null) passField.setText(savedPass);

        // The final true marks an automatic sign-in; attemptLogin passes false for a manual one.
        if (savedUser != null && savedPass != null) {
            // Saved username + password: sign in automatically.
            setLoading(true);
            LoginRequest request =
                    new LoginRequest(this, savedUser, savedPass, true);
            new Thread(new DownloadTask(savedUser, savedPass, this, request)).start();
        } else {
            // Otherwise re-check a saved auth token in the background.
            String tok = AuthStore.getAuthToken(this);
            // An empty token is treated the same as no token.
            if (tok != null && !tok.isEmpty()) {
                setLoading(true);
                ListenerEvent event = new ListenerEvent(23, this);
                new Thread(new TokenCheckTask(this, tok, event, 0)).start();
            } else {
                userField.post(new LoginRunnable(this, 0));
            }
        }
    }

    @Override
    public final void onPause() {
        // Drops the queued task so it cannot run while paused; onResume posts it again.
        mainHandler.removeCallbacks(pendingTask);
        OtaUpdater.release(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        OtaUpdater.resumePendingInstall(this);
        OtaUpdater.attach(this);
        // Removing before posting keeps a single queued copy even if onResume runs twice without
        // onPause.
        mainHandler.removeCallbacks(pendingTask);
        mainHandler.post(pendingTask);
    }

    public final void attemptLogin() {
        // The username is trimmed but the password is not, so spaces in a password are kept.
        String username = userField.getText().toString().trim();
        String password = passField.getText().toString();

        // This check comes before the loading check, so a blank form shows the error even while a
        // sign-in is running.
        if (username.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.vision_enter_creds));
            return;
        }
        // Prevents a second sign-in thread while one is in progress.
        if (loading) return;

        errorView.setText("");
        setLoading(true);

        LoginRequest request = new LoginRequest(this, username, password, false);
        new Thread(new DownloadTask(username, password, this, request)).start();
    }

    /**
     * Touches views, so this must run on the main thread.
     */
    public final void setLoading(boolean value) {
        loading = value;
        loginButton.setEnabled(!value);
        loginButton.setText(value
                ? getString(R.string.vision_signing_in)
                : getString(R.string.vision_sign_in));
    }

    /** Shows the error text and, when not loading, posts a follow-up to the username field. */
    public final void showError(String text) {
        // Null clears the error text.
        errorView.setText(text != null ? text : "");
        if (!loading) {
            userField.post(new LoginRunnable(this, 1));
        }
    }
}
