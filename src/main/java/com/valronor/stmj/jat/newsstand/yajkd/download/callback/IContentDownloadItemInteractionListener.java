package com.valronor.stmj.jat.newsstand.yajkd.download.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

/**
 * Description: <p> Interface that interacts with the downloads screen view.
 * </p>
 */
public interface IContentDownloadItemInteractionListener {

    /**
     * Launches Articles Read screen for local articles, and book read screen for local books.
     *
     * @param mode     Content mode
     * @param view     View Associated
     * @param contentId Cover issue key of the selected item.
     * @param hasSupplements Returns whether the selected item has any supplements or not.
     */
    void onDownloadItemSelected(@NonNull final int mode,@NonNull final View view, @NonNull final String contentId, @NonNull final String hasSupplements);

    /**
     * Callback interface to get notified of download in progress queue cancellation (user gesture).
     *
     * @param downloadInfo   DownloadInfo object.
     * @param adapterPosition adapter position
     */
    void onDownloadCancel(@NonNull final DownloadInfo downloadInfo, final int adapterPosition);
}
