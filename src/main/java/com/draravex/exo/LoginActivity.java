package com.draravex.exo;

import app.media.AppContextActivity;

/**
 * Abstract and declares nothing; all behaviour comes from AppContextActivity.
 */
public abstract class LoginActivity extends AppContextActivity {
}
