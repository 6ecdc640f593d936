/* Stand-in for the ABZipUnzip library (outside code, written from its callers): zip archives through java.util.zip. */
package com.AB.ABZipUnzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ABZipUnzip {
    /** Zips one file (an entry under its own name) into zipPath; false if that fails. */
    public boolean ABZipfile(String dir, String fileName, String zipPath) {
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
            try {
                add(zip, new File(dir, fileName), fileName);
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Zips the files of a folder and its subfolders (entries by their path inside it) into zipPath; false if that fails. */
    public boolean ABZipDirectory(String dir, String zipPath) {
        try {
            File root = new File(dir);
            if (!root.isDirectory())
                throw new IOException("Not a folder: " + dir);
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
            try {
                addFolder(zip, root, "");
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void addFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null)
            throw new IOException("Cannot list " + folder);
        for (File f : children) {
            if (f.isDirectory())
                addFolder(zip, f, prefix + f.getName() + "/");
            else
                add(zip, f, prefix + f.getName());
        }
    }

    private static void add(ZipOutputStream zip, File f, String entryName) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ZipEntry e = new ZipEntry(entryName);
            e.setTime(f.lastModified());
            zip.putNextEntry(e);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                zip.write(buffer, 0, n);
            zip.closeEntry();
        } finally {
            in.close();
        }
    }
}
