/*
 * Reads a whole asset file into a UTF-8 string, returning null on any I/O failure.
 */
package com.priteza.xinchaosdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the stream on both the normal path and the failure path.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // Bytes are decoded only after all of them are collected, so a character split across
            // two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
