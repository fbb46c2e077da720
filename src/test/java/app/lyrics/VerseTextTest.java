/*
 * Plain JUnit without Robolectric, since VerseText uses no Android classes. Each case sets the
 * static language through write, and an after-hook returns it to Roman so no other test inherits a
 * script.
 */
package app.lyrics;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class VerseTextTest {
    private static String write(int languageId, String text) {
        VerseText.applyLanguage(languageId);
        return VerseText.format(text);
    }

    @After
    public void roman() {
        VerseText.applyLanguage(0);
    }

    @Test
    public void romanIsIast() {
        assertEquals("kṣetre dhānyaṃ bhavati | gṛhe bhaktiḥ ||", write(0, "kSetre dhAnyaM bhavati | gRhe bhaktiH ||"));
        assertEquals("auṣadham ṝ ḷpta jñāna ṅ ṭ ḍh ṇ ś", write(0, "auSadham RR lRpta jJAna G T Dh N z"));
    }

    @Test
    public void vowelSignsAndViramaInEachBlock() {
        assertEquals("क्षेत्रे धान्यं भवति", write(5, "kSetre dhAnyaM bhavati"));
        assertEquals("క్షేత్రే ధాన్యం భవతి", write(2, "kSetre dhAnyaM bhavati"));
        assertEquals("ಗೃಹೇ ಭಕ್ತಿಃ", write(3, "gRhe bhaktiH"));
        // Here R and lR start words, so they stay independent vowel letters, while p before t
        // takes a virama.
        assertEquals("ഔഷധമ് ഋതു ഌപ്ത", write(4, "auSadham Rtu lRpta"));
        // A consonant before a non-letter takes the virama; digits and marks pass through.
        assertEquals("वाक् 12 |", write(5, "vAk 12 |"));
    }

    @Test
    public void tamilFallsBackForMissingLetters() {
        assertEquals("க்ஷேத்ரே தாந்யஂ பவதி", write(1, "kSetre dhAnyaM bhavati"));
        assertEquals("க்ருஹே பக்திஃ", write(1, "gRhe bhaktiH"));
        assertEquals("ஔஷதம் ருது லுப்த", write(1, "auSadham Rtu lRpta"));
        // Each Tamil replacement keeps its inherent a, so kh, g and gh all come out as the same
        // letter, and RR comes out as r with the long u sign.
        assertEquals("ககக சஜ டடட தத பப ரூ", write(1, "khagagha chajha ThaDaDha thada phaba RR"));
    }
}
