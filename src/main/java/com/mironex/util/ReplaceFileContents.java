/*
 * Two static file helpers: one copies an app asset byte for byte to a file path, and the other
 * copies a text file line by line while substituting a fixed marker.
 */
package com.mironex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReplaceFileContents {

    /**
     * Copies in 2048-byte chunks until read returns -1 at end of stream, and IOExceptions reach
     * the caller. The finally block flushes and closes the output before the input, for whichever
     * streams were opened.
     */
    public static void copyFileFromAsset(String oPathName, Context mContext, String destPath) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = mContext.getAssets().open(oPathName);
            output = new FileOutputStream(destPath);

            byte[] buffer = new byte[2048];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

        } finally {
            if (output != null) {
                output.flush();
                output.close();
            }
            if (input != null)
                input.close();
        }

    }


    /**
     * Only the first "##?&##" in the whole file gets replaceString, and every later one, even on
     * the same line, becomes a newline: "a##?&##b##?&##c" with "X" gives "aXb\nc". Each line is
     * written with "\n", and any exception is printed and swallowed, which can leave a partly
     * written output file.
     */
    public static void replace(Context mContext, String oInp, String oOp, String replaceString) {

        BufferedReader br = null;
        BufferedWriter bw = null;

        try {
            br = new BufferedReader(new FileReader(oInp));
            bw = new BufferedWriter(new FileWriter(oOp));
            String line;
            String sNewLine = "";
            String pattern = "##" + "?&" + "##";
            // Only the first tag gets the replacement; later tags become line breaks
            boolean isFirstTag = false;
            while ((line = br.readLine()) != null) {
                sNewLine = line;
                if (sNewLine.contains(pattern)) {
                    if (isFirstTag) {
                        sNewLine = sNewLine.replace(pattern, "\n" + "");
                    } else {
                        int idx = sNewLine.indexOf(pattern);
                        sNewLine = sNewLine.substring(0, idx) + replaceString
                                + sNewLine.substring(idx + pattern.length()).replace(pattern, "\n" + "");
                        isFirstTag = true;
                    }
                }
                bw.write(sNewLine + "\n");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
            }
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
            }
        }

    }
}
