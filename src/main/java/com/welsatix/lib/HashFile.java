package com.welsatix.lib;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File digests as lower-case hex text.
 */
public final class HashFile {

    // Reads the file as a stream. A missing file or an unknown algorithm throws.
    public static String getHash(String _path, String _algorithm) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(_algorithm);
        InputStream is = new FileInputStream(_path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } finally {
            is.close();
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
