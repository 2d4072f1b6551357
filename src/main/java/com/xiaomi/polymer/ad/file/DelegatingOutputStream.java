/*
 * Wraps an OutputStream and forwards every close, flush and write call to it; subclasses supply
 * reopen() to swap in a new target stream.
 */
package com.xiaomi.polymer.ad.file;

import java.io.IOException;
import java.io.OutputStream;

abstract class DelegatingOutputStream extends OutputStream {
    /**
     * Subclasses replace this in reopen(), so each forwarded call goes to whichever stream is
     * current.
     */
    protected OutputStream out;

    public DelegatingOutputStream(OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("outputstream is null");
        }

        this.out = out;
    }

    public abstract void reopen();

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

}
