/*
 * Exercises ParametersBuilder defaults, copying from built TrackParameters, override keying,
 * language normalizing, disabled track types and tunneling.
 */
package app.media;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Set;
import org.junit.Test;

public class ParametersBuilderTest {
    @Test
    public void defaultsAreUnlimitedAndBuiltParametersIgnoreLaterEdits() {
        ParametersBuilder b = new ParametersBuilder();
        TrackParameters p = b.build();
        // Disabling a type after build leaves p's set empty, so the built parameters do not see
        // later builder edits.
        b.setTrackTypeDisabled(1, true);
        assertEquals(Integer.MAX_VALUE, p.maxVideoWidth);
        assertEquals(Integer.MAX_VALUE, p.viewportHeight);
        assertTrue(p.allowUndefinedLanguages && p.preferredLanguages.isEmpty() && p.disabledTrackTypes.isEmpty());
    }

    @Test
    public void copyFromTakesValuesAndCopiesCollections() {
        TrackParameters p = new ParametersBuilder().setPreferredLanguages("fr").setTrackTypeDisabled(2, true).build();
        ParametersBuilder c = new ParametersBuilder(0);
        c.copyFrom(p);
        c.setTrackTypeDisabled(3, true);
        // The language list is shared by reference, while the disabled set is copied: adding 3 to
        // c leaves p with only 2.
        assertSame(p.preferredLanguages, c.preferredLanguages);
        // setPreferredLanguages cleared allowUndefinedLanguages on p, and copyFrom carries that
        // false value over.
        assertFalse(c.allowUndefinedLanguages);
        assertEquals(Set.of(2), p.disabledTrackTypes);
        assertEquals(Set.of(2, 3), c.disabledTrackTypes);
    }

    @Test
    public void overridesKeepOnePerTrackType() {
        TrackOverride video = new TrackOverride(new TrackGroupKey(2));
        TrackOverride audio = new TrackOverride(new TrackGroupKey(1));
        ParametersBuilder b = new ParametersBuilder().addOverride(new TrackOverride(new TrackGroupKey(1)))
                .addOverride(video).addOverride(audio);
        // Overrides are keyed by track type, so the later audio override replaces the first one
        // with type 1.
        assertEquals(Set.of(video, audio), Set.copyOf(b.selectionOverrides.values()));
    }

    @Test
    public void preferredLanguagesAreNormalizedAndANullLeavesThemUnchanged() {
        ParametersBuilder b = new ParametersBuilder().setPreferredLanguages("ger", "EN_us");
        // The null in the second call throws, and the list from the first call stays as it was.
        assertThrows(NullPointerException.class, () -> b.setPreferredLanguages("it", null));
        // "ger" becomes "de" and "EN_us" becomes "en-us": lower case with a hyphen.
        assertEquals(List.of("de", "en-us"), b.preferredLanguages);
        assertFalse(b.allowUndefinedLanguages);
    }

    @Test
    public void disabledTypesAndTunneling() {
        ParametersBuilder b = new ParametersBuilder().setTrackTypeDisabled(1, true).setTrackTypeDisabled(2, true)
                .setTrackTypeDisabled(1, true).setTrackTypeDisabled(3, false).disableTunneling();
        // Disabling type 1 twice keeps one entry, and passing false for 3 adds nothing.
        assertEquals(Set.of(1, 2), b.disabledTrackTypes);
        // disableTunneling sets the session id to -3.
        assertEquals(-3, b.build().tunnelingAudioSessionId);
    }
}
