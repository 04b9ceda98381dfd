/*
 * Forwards writes, flush and close to a target stream while keeping a running total of bytes
 * written; the target can be swapped or cleared for reuse.
 */
package com.amazon.p11.spy.nuts.and.bolts;

import java.io.IOException;
import java.io.OutputStream;

import lombok.Getter;

public class CountingOutputStream extends OutputStream {
    @Getter
    private long bytesWritten = 0;

    private OutputStream out;

    /**
     * Leaves the target null, so setOutputStream must be called before any write, flush or close.
     */
    public CountingOutputStream() {
    }

    public CountingOutputStream(final OutputStream out) {
        this.out = out;
    }

    public void setOutputStream(final OutputStream outputStream) {
        this.out = outputStream;
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void write(final byte[] b) throws IOException {
        this.out.write(b);
        // Counted only after the target's write returns, so a write that throws adds nothing.
        this.bytesWritten += b.length;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        this.out.write(b, off, len);
        this.bytesWritten += len;
    }

    @Override
    public void write(final int b) throws IOException {
        this.out.write(b);
        this.bytesWritten++;
    }

    /**
     * Zeroes the count and drops the target without closing it.
     */
    public void reset() {
        this.bytesWritten = 0;
        this.out = null;
    }
}
