// No working decoder here, on purpose: the encrypted character-pattern files (assets nec/*.bin) that
// decrypt would open are not shipped, their format is unknown, and nothing in the project sends the
// double-byte font command (11) that reads them. decrypt therefore always fails, plainly.
package com.pelribex.util;

/** Decryption of the double-byte character-pattern files sent to the printer. */
public final class Encryptor {

    private Encryptor() {
    }

    /** Always throws: see the note at the top of this file. */
    public static byte[] decrypt(byte[] data) {
        // data is never read, so a null or empty argument throws this same exception.
        throw new UnsupportedOperationException(
                "Encryptor.decrypt: character-pattern files and their decoder are not part of this build");
    }
}
