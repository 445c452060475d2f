package com.draravex.exo;

import app.media.AppContextActivity;
import app.media.MainCallbacks;

/**
 * Abstract and declares nothing, so concrete subclasses must implement every MainCallbacks method.
 */
public abstract class MainActivity extends AppContextActivity
        implements MainCallbacks {
}
