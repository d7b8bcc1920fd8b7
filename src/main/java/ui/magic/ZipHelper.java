/*
 * Extracts every entry of a zip file under a target folder, creating folders as needed and copying
 * each file's bytes. Entry names are taken as paths relative to the target folder.
 */
package ui.magic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks a theme archive into a folder. */
public final class ZipHelper {

    public static void unzip(String zipPath, String targetDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // File entries may come before their folder entries, so the parent folders are
                // created first.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        } catch (IOException e) {
            // Errors are only logged: extraction stops at the failing entry, and the files written
            // before it stay.
            android.util.Log.e("ZipHelper", "unzip " + zipPath, e);
        }
    }
}
