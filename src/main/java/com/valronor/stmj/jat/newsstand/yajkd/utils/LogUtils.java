package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.Context;
import android.os.Environment;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import java.io.File;
import java.io.IOException;

/**
 * Singleton class to write the app's logcat output to a file.
 */
public class LogUtils {
    /**
     * volatile lets the double-checked read in getInstance see a fully constructed instance.
     */
    private static volatile LogUtils ourInstance;

    private LogUtils() {
        // Refuses to build a second instance once one exists.
        if (null != ourInstance) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Method to return the singleton instance.
     */
    public static LogUtils getInstance() {
        if (ourInstance == null) { // To avoid multiple instance of class to be created by different threads if code invoked by multiple threads simultaneously.
            synchronized (LogUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new LogUtils();
                }
            }
        }
        return ourInstance;
    }

    private boolean isExternalStorageWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Method to save logs in file which can be used for debugging outside production mode
     *
     * @param context Context
     */
    public void saveLogsInFile(Context context) {
        // Logs are written only outside production mode and only while external storage is
        // mounted.
        if (isExternalStorageWritable() && !AppUtils.isProductionMode(context)) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/JbsmLogFolder");
            String fileName = context.getString(R.string.app_name);
            // Spaces are removed from the app name for the file name, e.g. "My App" becomes
            // "MyApp_logs.txt".
            fileName = fileName.replace(" ", "");
            File logFile = new File(folder, fileName + "_logs.txt");
            if (!folder.exists()) {
                folder.mkdir();
            }
            int pid = android.os.Process.myPid();
            try {
                // Clearing first means the file starts from this point. --pid limits output to
                // this process, and -f streams it into the file.
                Runtime.getRuntime().exec("logcat -c");
                Runtime.getRuntime().exec("logcat --pid=" + pid + " -f " + logFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
