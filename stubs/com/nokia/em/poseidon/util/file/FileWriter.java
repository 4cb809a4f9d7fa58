/*
 * Stand-in for the host framework's FileWriter: a java.io.FileWriter on a file.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;

public class FileWriter extends java.io.FileWriter {

    public FileWriter(File file) throws IOException {
        super(file);
    }
}
