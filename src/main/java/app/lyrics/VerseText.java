/*
 * Converts Harvard-Kyoto text in two passes. tokens splits it into letters, taking a two-character
 * letter before a single one, and for Tamil it swaps letters the script lacks for their listed
 * replacements. format then writes each token as its Roman letter or as the block base plus the
 * letter's offset, and in the Indic scripts a consonant either absorbs a following vowel as its
 * sign or takes a virama. The language is a static setting, set by applyLanguage and read by both
 * passes.
 */
package app.lyrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a verse stored in Harvard-Kyoto in the selected script: Roman (IAST) or one of the
 * Unicode Indic blocks, where every letter stands at the same offset in each block.
 */
public final class VerseText {
    /** Language ids 0 to 5: Roman, Tamil, Telugu, Kannada, Malayalam, Devanagari. */
    private static final int[] BLOCKS = {0, 0x0B80, 0x0C00, 0x0C80, 0x0D00, 0x0900};
    private static final int VIRAMA = 0x4D;

    /** Vowels (0 to 12), anusvara and visarga (13, 14), consonants (15 on). */
    private static final List<String> LETTERS = Arrays.asList(
            "a", "A", "i", "I", "u", "U", "R", "RR", "lR", "e", "ai", "o", "au", "M", "H",
            "k", "kh", "g", "gh", "G", "c", "ch", "j", "jh", "J", "T", "Th", "D", "Dh", "N",
            "t", "th", "d", "dh", "n", "p", "ph", "b", "bh", "m", "y", "r", "l", "v", "z", "S", "s", "h");
    private static final String[] ROMAN = {
            "a", "ā", "i", "ī", "u", "ū", "ṛ", "ṝ", "ḷ", "e", "ai", "o", "au", "ṃ", "ḥ",
            "k", "kh", "g", "gh", "ṅ", "c", "ch", "j", "jh", "ñ", "ṭ", "ṭh", "ḍ", "ḍh", "ṇ",
            "t", "th", "d", "dh", "n", "p", "ph", "b", "bh", "m", "y", "r", "l", "v", "ś", "ṣ", "s", "h"};
    private static final int[] OFFSETS = {
            0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x60, 0x0C, 0x0F, 0x10, 0x13, 0x14, 0x02, 0x03,
            0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F, 0x20, 0x21, 0x22, 0x23,
            0x24, 0x25, 0x26, 0x27, 0x28, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x30, 0x32, 0x35, 0x36, 0x37, 0x38, 0x39};
    /** Vowel signs after a consonant, by vowel; a has none. */
    private static final int[] VOWEL_SIGNS = {0, 0x3E, 0x3F, 0x40, 0x41, 0x42, 0x43, 0x44, 0x62, 0x47, 0x48, 0x4B, 0x4C};
    /**
     * Indices 13 and 14 fall between the two ranges: anusvara and visarga are never absorbed as a
     * vowel and never given a virama.
     */
    private static final int VOWEL_COUNT = VOWEL_SIGNS.length, FIRST_CONSONANT = 15;

    /** Tamil has no letter for these: each is written as the letters that stand in for it. */
    private static final List<String> TAMIL_MISSING = Arrays.asList(
            "kh", "g", "gh", "ch", "jh", "Th", "D", "Dh", "th", "d", "dh", "ph", "b", "bh", "R", "RR", "lR");
    private static final String[] TAMIL_FALLBACKS = {
            "k", "k", "k", "c", "j", "T", "T", "T", "t", "t", "t", "p", "p", "p", "ru", "rU", "lu"};

    /**
     * 0 is Roman; BLOCKS has entries only for 0 to 5, so any other id makes format throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int languageId = 0;

    private VerseText() {
    }

    public static void applyLanguage(int languageId) {
        VerseText.languageId = languageId;
    }

    /** The letters of the text, longest first; any other character stands alone. */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            String token = text.substring(i, i + 1);
            // Only two characters are tried, so RR and kh are one letter each, while kS is two.
            if (i + 2 <= text.length() && LETTERS.contains(text.substring(i, i + 2))) {
                token = text.substring(i, i + 2);
            }
            i += token.length();
            int missing = languageId == 1 ? TAMIL_MISSING.indexOf(token) : -1;
            if (missing < 0) {
                tokens.add(token);
            } else {
                // Each replacement is split into single letters, so Tamil gRhe becomes k, r, u, h,
                // e. format then writes k with a virama, r with the u sign, and h with the e sign.
                for (char letter : TAMIL_FALLBACKS[missing].toCharArray()) {
                    tokens.add(String.valueOf(letter));
                }
            }
        }
        return tokens;
    }

    public static String format(String text) {
        StringBuilder out = new StringBuilder();
        int block = BLOCKS[languageId];
        List<String> tokens = tokens(text);
        for (int i = 0; i < tokens.size(); i++) {
            int letter = LETTERS.indexOf(tokens.get(i));
            if (letter < 0) {
                out.append(tokens.get(i));
            } else if (languageId == 0) {
                out.append(ROMAN[letter]);
            } else {
                out.append((char) (block + OFFSETS[letter]));
                if (letter >= FIRST_CONSONANT) {
                    int next = i + 1 < tokens.size() ? LETTERS.indexOf(tokens.get(i + 1)) : -1;
                    // The end of the text, a non-letter, another consonant, M or H all leave the
                    // consonant bare; the k in vAk before a space gets the virama this way.
                    if (next < 0 || next >= VOWEL_COUNT) {
                        out.append((char) (block + VIRAMA));
                    } else {
                        // Skipping the vowel token stops it from being written again as an
                        // independent vowel letter.
                        i++;
                        // Inherent a needs no sign: ka is the consonant alone, while ki adds the i
                        // sign.
                        if (next > 0) {
                            out.append((char) (block + VOWEL_SIGNS[next]));
                        }
                    }
                }
            }
        }
        return out.toString();
    }
}
