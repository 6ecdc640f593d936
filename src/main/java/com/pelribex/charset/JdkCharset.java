package com.pelribex.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Base of the printer code-page charsets: each one hands encoding and decoding on to the JDK
 * charset that matches its printer page (or the nearest one, as its subclass says).
 * CodePageManager builds a new instance per text and passes it to String.getBytes(Charset).
 */
abstract class JdkCharset extends Charset {

    private final Charset mTarget;

    JdkCharset(String canonicalName, String jdkName) {
        // Null aliases: this charset is known only by its canonical x-pelribex name.
        super(canonicalName, null);
        // Resolved once per instance; an unknown jdkName makes the subclass constructor throw
        // UnsupportedCharsetException.
        mTarget = Charset.forName(jdkName);
    }

    @Override
    public boolean contains(Charset cs) {
        // A charset contains itself; otherwise containment follows the target, matching what it
        // encodes.
        return cs.equals(this) || mTarget.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return mTarget.newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        // Encoding is entirely the target's, including its replacement for unmappable characters.
        return mTarget.newEncoder();
    }
}
