/*
 * Reads a whole asset file into one String in 1024-char chunks, decoding with the platform default
 * charset.
 */
package com.pelbedex.android.ovenlivesdk.utils;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsHelper {

    public static String loadString(AssetManager am, String fileName) throws IOException
    {
        final StringBuffer sb = new StringBuffer();
        final char[] buffer = new char[1024];

        // Closes the asset stream even if reading fails; any IOException still reaches the caller.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            int read = br.read(buffer);
            while (read > 0) {
                sb.append(buffer, 0, read);
                read = br.read(buffer);
            }
            return sb.toString();
        }
    }
}
