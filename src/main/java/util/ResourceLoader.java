/*
 * Reads a whole asset into memory as bytes or as UTF-8 text. A missing asset throws IOException
 * from AssetManager.open.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file of the assets.
 */
public class ResourceLoader {
    public static String loadString(String path, Context context) throws IOException {
        // Decodes as UTF-8 whatever encoding the file was written in.
        return new String(loadBytes(path, context), StandardCharsets.UTF_8);
    }

    public static byte[] loadBytes(String path, Context context) throws IOException {
        // The stream is closed even when reading fails.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reading stops at end of stream. With a non-empty buffer, read never returns 0, so
            // stopping at 0 cuts nothing short.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
