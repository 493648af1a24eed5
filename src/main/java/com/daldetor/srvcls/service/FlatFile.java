/*
 * Writes text lines to a file in a given directory, each followed by a line separator that
 * setNewline can change. The two-argument constructor writes through a PrintWriter using the
 * platform's default encoding, the three-argument one through an OutputStreamWriter with a named
 * encoding. Each constructor sets only one of the two writers, and schreiben and close use
 * whichever is non-null. close must be called to flush buffered text to disk.
 */
package com.daldetor.srvcls.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class FlatFile {

    private PrintWriter outFileStream;

    private OutputStreamWriter osw;

    private String newline = System.getProperty("line.separator");

    public FlatFile(String pfad, String datei) throws FileNotFoundException {
        File outFile = new File(pfad, datei);
        outFileStream = new PrintWriter(new FileOutputStream(outFile));
    }

    public FlatFile(String pfad, String datei, String encoding)
            throws FileNotFoundException, UnsupportedEncodingException {
        File outFile = new File(pfad, datei);
        osw = new OutputStreamWriter(new FileOutputStream(outFile), encoding);
    }

    public void schreiben(String line) {
        if (outFileStream != null) {
            outFileStream.print(line + this.newline);
        } else if (osw != null) {
            try {
                osw.write(line + this.newline);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (outFileStream != null) {
            outFileStream.flush();
            outFileStream.close();
        }

        if (osw != null) {
            try {
                // The inner finally closes the stream even when flush throws; the outer catch then
                // prints that error.
                try {
                    osw.flush();
                } finally {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getNewline() {
        return this.newline;
    }

    public void setNewline(String newline) {
        this.newline = newline;
    }
}
