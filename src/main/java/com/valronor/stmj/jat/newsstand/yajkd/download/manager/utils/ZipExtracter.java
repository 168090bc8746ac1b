/*
 * Unpacks a zip archive into a directory and, for downloads whose URL marks them as image bundles,
 * moves the unpacked image folder to its final place. handleActionZipExtraction is the entry
 * point. It checks the URL's suffix against string resources and calls extract, which streams each
 * entry through extractInternal and then deletes the archive. It then uses ServiceUtils to move
 * the image folder and remove the leftover folder. Every exception on this path is caught and
 * printed, so callers get no signal that extraction failed.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils;

import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipExtracter {

    /**
     * Writes one entry from the stream's current position into destinationPath. Both paths are
     * made canonical first, which resolves ".." and symbolic links. For example, entry "../x"
     * under /data/d resolves to /data/x and fails the containment test.
     */
    private static void extractInternal(String destinationPath, ZipInputStream zipStream, ZipEntry entry) throws IOException {
        File entryDestination = new File(destinationPath, entry.getName());
        // Reject entries whose path escapes the destination directory
        String canonicalDestination = new File(destinationPath).getCanonicalPath();
        String canonicalEntry = entryDestination.getCanonicalPath();
        // Appending the separator keeps a sibling such as /data/dx from passing as a child of
        // /data/d. Equality alone admits an entry that names the destination itself.
        if (!canonicalEntry.equals(canonicalDestination)
                && !canonicalEntry.startsWith(canonicalDestination + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        }
        if (entry.isDirectory()) {
            entryDestination.mkdirs();
        } else {
            // Parent folders are created here because an archive may list a file before its
            // directory entry, or have no directory entry at all.
            entryDestination.getParentFile().mkdirs();
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(entryDestination))) {
                byte[] buffer = new byte[4096];
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, not the whole
                // archive, so this loop copies exactly one entry.
                while ((len = zipStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }

    /**
     * Entries are handled in stream order. The archive is deleted only when every entry was
     * written without an exception. An exception leaves both the archive and any partial output in
     * place.
     */
    public static void extract(final File archive,final String destinationPath) throws IOException {
        try (ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)))) {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                extractInternal(destinationPath, zipStream, entry);
            }
        }
        if (archive.exists())
            archive.delete();
    }

    public static void handleActionZipExtraction(Context context, String pathToZip, String downloadUrl, String destinationPath) {
        try {
            Uri downloadUri = Uri.parse(downloadUrl);
            // Only URLs ending in the zip extension are extracted; any other URL returns without
            // doing anything.
            if (downloadUri.toString().endsWith(context.getString(R.string.ext_zip))) {
                ZipExtracter.extract(new File(pathToZip), destinationPath);
                if (downloadUri.toString().endsWith(context.getString(R.string.ext_images) + context.getString(R.string.ext_zip))) {
                    if (downloadUri.toString().contains(context.getResources().getString(R.string.folder_text))) {
                        // The source folder is pathToZip with the zip extension removed, plus the
                        // image folder name. String.replace removes every occurrence of that text,
                        // not just the trailing one.
                        String srcPath = new File(pathToZip.replace(context.getString(R.string.ext_zip), ""), context.getString(R.string.folder_image)).getPath();
                        File destPath = new File(destinationPath, context.getString(R.string.folder_image));
                        if (!destPath.exists()) destPath.mkdir();
                        ServiceUtils.moveDirContent(srcPath, destPath.getPath());
                        // Deleting the extension-stripped folder must come after moveDirContent,
                        // since that folder holds the source images.
                        ServiceUtils.deleteDirectory(new File(pathToZip.replace(context.getString(R.string.ext_zip), "")));
                    } else if (downloadUri.toString().contains(context.getResources().getString(R.string.folder_abstract))) {
                        String srcPath = new File(pathToZip.replace(context.getString(R.string.ext_zip), ""), context.getString(R.string.folder_image)).getPath();
                        // The new folder is named from the URL's last segment, with the
                        // abstract-images-plus-zip suffix swapped for the abstract extension.
                        // replaceAll treats that suffix as a regular expression, so any dot in it
                        // matches any character.
                        File newDestPath = new File(destinationPath, downloadUri.getLastPathSegment().replaceAll(context.getString(R.string.ext_abs_images) + context.getString(R.string.ext_zip), context.getString(R.string.ext_abstract)));
                        if (!newDestPath.exists()) newDestPath.mkdir();
                        File destPath1 = new File(newDestPath, context.getString(R.string.folder_image));
                        if (!destPath1.exists()) destPath1.mkdir();
                        ServiceUtils.moveDirContent(srcPath, destPath1.getPath());
                        ServiceUtils.deleteDirectory(new File(pathToZip.replace(context.getString(R.string.ext_zip), "")));
                    }
                }
            }
        } catch (Exception e) {
            // The containment IOException from extractInternal also ends up here and is only
            // printed.
            e.printStackTrace();
        }
    }
}
