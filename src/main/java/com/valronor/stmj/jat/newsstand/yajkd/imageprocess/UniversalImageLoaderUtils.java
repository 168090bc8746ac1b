/*
 * Saves a bitmap as a PNG file on a background thread. storeImageBitmapInToFile logs the target
 * path and wraps the private writer in an RxJava Completable. It subscribes on the IO scheduler,
 * so the call returns before the file is written. The writer replaces any existing file, creates
 * the folder when needed, and logs and swallows write errors.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess;

import android.graphics.Bitmap;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UniversalImageLoaderUtils {

    /**
     * If the file already exists it is deleted first. The folder is created only when the file is
     * absent and the folder is missing, so an existing folder is left as it is.
     */
    private void storeImageBitmapToFile(final File imageFileFolder,
                                        String imagePath, Bitmap mImageBitmap) throws IOException {
        File myImageFile = new File(imageFileFolder, imagePath);
        if (myImageFile.exists()) {
            myImageFile.delete();
        } else if (!imageFileFolder.exists()) {
            imageFileFolder.mkdirs();
        }
        // try-with-resources closes the stream even if compress throws. For PNG the quality value
        // of 100 is ignored because the format is lossless.
        try (FileOutputStream out = new FileOutputStream(myImageFile)) {
            mImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // This is logged even when the write failed above.
        Log.i("image", "image saved to >>>" + myImageFile.getAbsolutePath());
    }


    /**
     * Returns at once. The write finishes later on an IO thread, so callers cannot assume the file
     * exists when this returns.
     */
    public void storeImageBitmapInToFile(final File imageFileFolder,
                                         String imagePath, Bitmap mImageBitmap) {

        File myImageFile = new File(imageFileFolder, imagePath);

        Log.i("image", "onBitmapLoaded : image File Name >>>" + myImageFile.getAbsolutePath());
        // subscribeOn moves the action to the IO scheduler. Nothing runs until subscribe is
        // called.
        Completable.fromAction(() -> UniversalImageLoaderUtils.this.storeImageBitmapToFile(imageFileFolder, imagePath, mImageBitmap))
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }



}
