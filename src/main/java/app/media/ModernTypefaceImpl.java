package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * API 29+ {@code TypefaceBase} backend built on the framework {@code Font} and
 * {@code FontFamily} builders.
 */
public final class ModernTypefaceImpl extends TypefaceBase {
	/**
	 * Each 100 of weight difference costs 1 and a slant mismatch costs 2, with integer division.
	 * Example: requested 700 upright against 400 italic gives 300/100 + 2 = 5; a 150 difference
	 * counts as 1.
	 */
	public static int styleDistance(FontStyle requested, FontStyle actual) {
		return Math.abs(requested.getWeight() - actual.getWeight()) / 100
				+ (requested.getSlant() == actual.getSlant() ? 0 : 2);
	}

	public static Font findBestFont(FontFamily fontFamily, int desiredStyle) {
		// The BOLD bit selects weight 700, otherwise 400; the ITALIC bit selects italic slant.
		FontStyle desired = new FontStyle(
				(desiredStyle & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
				(desiredStyle & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
		// A built FontFamily holds at least one font, so index 0 always exists.
		Font best = fontFamily.getFont(0);
		int bestScore = styleDistance(desired, best.getStyle());
		for (int i = 1; i < fontFamily.getSize(); i++) {
			Font candidate = fontFamily.getFont(i);
			int score = styleDistance(desired, candidate.getStyle());
			// Strict less-than keeps the earlier font when scores tie.
			if (score < bestScore) {
				best = candidate;
				bestScore = score;
			}
		}
		return best;
	}

	@Override
	public final FontFileEntry findBestFontInfo(FontFileEntry[] infos, int style) {
		// Always throws; this backend selects fonts by FontStyle in findBestFont instead.
		throw new RuntimeException("Do not use this function in API 29 or later.");
	}

	@Override
	public final Typeface createFromResourceFonts(Context context, FontResourceSet provider,
			Resources resources, int style) {
		try {
			FontFamily.Builder familyBuilder = null;
			for (FontResourceEntry e : provider.entries) {
				// An IOException skips just this entry; any other exception escapes to the outer
				// catch and the whole method returns null.
				try {
					Font font = new Font.Builder(resources, e.resourceId)
							.setWeight(e.weight)
							.setSlant(e.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
							.setTtcIndex(e.ttcIndex)
							.setFontVariationSettings(e.variationSettings)
							.build();
					// FontFamily.Builder takes its first font in the constructor, so the first
					// successful font seeds it.
					if (familyBuilder == null) {
						familyBuilder = new FontFamily.Builder(font);
					} else {
						// Adding a font whose style is already present makes the builder throw,
						// and the whole set then yields null.
						familyBuilder.addFont(font);
					}
				} catch (IOException ignored) {
				}
			}
			// Null when no entry produced a font, including an empty entry list.
			if (familyBuilder != null) {
				FontFamily family = familyBuilder.build();
				Font bestFont = findBestFont(family, style);
				// Uses the closest available style, not the requested one, so the chosen font is
				// one that exists in the family.
				return new Typeface.CustomFallbackBuilder(family)
						.setStyle(bestFont.getStyle())
						.build();
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public final Typeface createFromStream(Context context, InputStream is) {
		throw new RuntimeException("Do not use this function in API 29 or later.");
	}

	@Override
	public final Typeface createFromFontFiles(Context context, FontFileEntry[] infos,
			int style) {
		ContentResolver resolver = context.getContentResolver();
		try {
			FontFamily.Builder familyBuilder = null;
			for (FontFileEntry info : infos) {
				// The descriptor is closed at the end of each iteration; a missing file throws
				// FileNotFoundException, an IOException, and only that entry is skipped.
				try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(info.uri, "r", null)) {
					if (pfd == null) {
						continue;
					}
					// No variation settings are applied here, unlike the resource path.
					Font font = new Font.Builder(pfd)
							.setWeight(info.weight)
							.setSlant(info.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
							.setTtcIndex(info.ttcIndex)
							.build();
					if (familyBuilder == null) {
						familyBuilder = new FontFamily.Builder(font);
					} else {
						familyBuilder.addFont(font);
					}
				} catch (IOException ignored) {
				}
			}
			if (familyBuilder != null) {
				FontFamily family = familyBuilder.build();
				Font bestFont = findBestFont(family, style);
				return new Typeface.CustomFallbackBuilder(family)
						.setStyle(bestFont.getStyle())
						.build();
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public final Typeface createFromResourceId(Context context, Resources resources,
			int resId, String path, int resourcesCookie) {
		try {
			// Weight and slant are read from the font itself; path and resourcesCookie are not
			// used.
			Font font = new Font.Builder(resources, resId).build();
			FontFamily family = new FontFamily.Builder(font).build();
			return new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
		} catch (Exception e) {
			return null;
		}
	}
}
