package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.InputStream;

/**
 * What a typeface backend must do: build a Typeface from font resources, font files, a stream or
 * one font resource, and pick the closest font file for a style.
 */
public abstract class TypefaceBase {
    public abstract FontFileEntry findBestFontInfo(FontFileEntry[] infos, int style);

    public abstract Typeface createFromResourceFonts(Context context, FontResourceSet provider,
            Resources resources, int style);

    public abstract Typeface createFromStream(Context context, InputStream is);

    public abstract Typeface createFromFontFiles(Context context, FontFileEntry[] infos, int style);

    public abstract Typeface createFromResourceId(Context context, Resources resources, int resId,
            String path, int resourcesCookie);
}
