/*
 * A file output stream whose reopen() truncates the file by closing the current stream, deleting
 * the file and opening a new FileOutputStream on the same path.
 */
package com.xiaomi.polymer.ad.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResettableFileOutputStream extends DelegatingOutputStream {

    private File file;

    public ResettableFileOutputStream(File file) throws FileNotFoundException {
        super(new FileOutputStream(file));

        this.file = file;
    }

    @Override
    public void reopen() {
        try {
            this.out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Deleting before reopening means later writes start from an empty file.
        file.delete();

        try {
            this.out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
