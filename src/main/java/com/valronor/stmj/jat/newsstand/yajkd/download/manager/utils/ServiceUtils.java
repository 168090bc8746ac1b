/*
 * Gives the download service static helpers for connectivity, external storage state and free
 * space, and directory and file copy, move and delete through Commons IO. It also provides a
 * running-service lookup and a self-disposing no-op Completable observer. The copy and move
 * helpers do nothing when external storage is not mounted. IO errors are caught and either logged
 * or turned into a false result, never rethrown to the caller.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;

import io.reactivex.CompletableObserver;
import io.reactivex.observers.DisposableCompletableObserver;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public abstract class ServiceUtils {


    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when a connectivity manager exists and its active network is both
        // available and connected; every other case returns false.
        if (cm == null) {
            return false;
        } else if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else if (cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method is used to delete directory related to content path
     *
     * @param dir -- path which you want to delete
     */
    public static boolean deleteDirectory(File dir) {
        try {
            // forceDelete removes a file or a whole directory tree. Any IOException, such as a
            // missing path, is printed and turned into false.
            FileUtils.forceDelete(dir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares against each running service's fully qualified class name, ignoring case, so
        // serviceName must be the full class name and not the simple name.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equalsIgnoreCase(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the files from the old folder to new folder. Deletes old folder if
     * successfull.
     */
    public static void moveDirContent(String fromLocation, String toLocation) {
        // Moving is skipped silently when storage is not mounted, so the caller gets no signal
        // that nothing happened.
        if (!checkSdCard()) {
            return;
        }

        File oldDir = new File(fromLocation);
        if (oldDir.isDirectory()) {
            try {
                // The old folder is deleted only after the copy completes, because a copy failure
                // throws past forceDelete. A source that is not a directory is left untouched.
                FileUtils.copyDirectory(oldDir, new File(toLocation));
                // Now delete old folder
                FileUtils.forceDelete(oldDir);

            } catch (IOException e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * Gives the same result as isSDCardPresent below: true only for MEDIA_MOUNTED, so a read-only
     * mount counts as absent.
     */
    public static boolean checkSdCard() {
        String extsdstate = Environment.getExternalStorageState();
        if (extsdstate.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method for Checking the SDCard mounted
     */
    public static boolean isSDCardPresent() {
        String extsdstate = Environment.getExternalStorageState();

        if (extsdstate.equals(Environment.MEDIA_MOUNTED)) {

            return true;

        } else {

            return false;

        }

    }

    public static long getAvailableSpaceInMB() {

        final long SIZE_KB = 1024L;

        final long SIZE_MB = SIZE_KB * SIZE_KB;

        long availableSpace = -1L;

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Both factors are cast to long before multiplying, so large volumes do not overflow int.
        // For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which integer
        // division by 1,048,576 turns into 3906 MB.
        availableSpace = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();

        return availableSpace / SIZE_MB;
    }

    // Observer that disposes itself once it completes or fails
    public static CompletableObserver getEmptyObserver() {
        // Disposing on either terminal event releases the subscription, so callers can subscribe
        // with it and ignore the outcome.
        return new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }
        };

    }

    /**
     * Copies the file.
     *
     * @param sourcefile   The source file
     * @param destFilePath The file path of destination file.
     */
    public static boolean copyFile(File sourcefile, File destFilePath) {
        if (!checkSdCard()) {
            return false;
        }

        try {
            // The destination is treated as a folder and created with its parents if missing. The
            // mkdirs result is not checked, so a failure surfaces as an IOException from the copy.
            if (!destFilePath.exists()) {
                destFilePath.mkdirs();
            }
            File destFile = new File(destFilePath, sourcefile.getName());
            FileUtils.copyFile(sourcefile, destFile);
            return true;
        } catch (IOException e) {
            // Only the exception message is logged, and the method then returns false.
            android.util.Log.e("tag",e.getMessage());
        }
        return false;
    }

}
