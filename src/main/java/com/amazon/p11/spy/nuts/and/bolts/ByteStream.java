package com.amazon.p11.spy.nuts.and.bolts;

import java.io.ByteArrayOutputStream;

/**
 * An in-memory output stream that is reused through {@link #reset()}.
 */
public class ByteStream extends ByteArrayOutputStream {
}
