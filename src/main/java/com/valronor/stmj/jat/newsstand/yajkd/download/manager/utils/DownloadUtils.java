/*
 * Maps download records, journal ISSNs and article ids to files under the app's external data
 * folder. Each journal lives in a hidden folder named "." plus its ISSN, with subfolder names
 * taken from string resources. getLocationFromUrl chooses a target by the record's entry subtype,
 * and for abstracts and full text also by the URL's suffix; it returns null when nothing matches.
 * There are also a remaining-time formatter and folder existence checks. Two base forms coexist:
 * DownloadConstants' root, to which "/." is appended, and the private getDefaultDownloadDirectory,
 * which already ends in "/.".
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils;

import android.content.Context;
import android.os.Environment;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Class for the Download Utility
 */
public class DownloadUtils {


    /**
     * Method to get files path depending on download type
     *
     * @param downloadInfo of Downloading file
     * @return file saved location
     */
    public static File getLocationFromUrl(Context context, DownloadInfo downloadInfo, boolean
            isImageURL) {

        // The URL is read only by the ABSTRACT and FULL_TEXT branches, so it must be non-null for
        // those subtypes because endsWith is called on it. isImageURL switches to the article
        // image URL.
        String downloadPath = null;

        if (isImageURL) {
            downloadPath = downloadInfo.getArticleImageDownloadUrl();
        } else {
            downloadPath = downloadInfo.getDownloadUrl();
        }

        // Branding zips go to "<root>/.<ISSN>/<branding folder>/<ISSN><zip ext>", so each journal
        // holds one branding archive that a new download overwrites.
        if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_BRANDING_IMAGES) {
            return new File(getPathFolderJournalBrandingImages(context, downloadInfo
                    .getJournalISSN()), downloadInfo.getJournalISSN() + context.getString(R
                    .string.ext_zip));
        } else if (downloadInfo.getEntrySubType() == DownloadConstants
                .DOWNLOAD_ES_EXTRA_APP_LEVEL_IMAGES) {
            // The extra app-level images zip sits directly under the root, not inside a journal
            // folder, because it is shared across journals.
            return new File(DownloadConstants.getDefaultDownloadDirectory(context), context
                    .getString(R.string.folder_extra_app_level_images)
                    + context.getString(R.string.ext_zip));
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_JS_CSS) {
            // The JS/CSS zip is placed in the journal's own root folder and named after the ISSN.
            return new File(getPathFolderJournalCSS(context, downloadInfo.getJournalISSN()),
                    downloadInfo
                            .getJournalISSN() + context.getString(R.string.ext_zip));
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA) {
            // The abstract multimedia archive shares the journal supplements folder with
            // DOWNLOAD_ES_MULTIMEDIA; only the ext_abs_supplements versus ext_supplements suffix
            // keeps the two file names apart.
            return new File(getPathFolderJournalSupplements(context, downloadInfo
                    .getJournalISSN()),
                    downloadInfo.getArticleInfoId() + context.getString(R.string
                            .ext_abs_supplements) + context.getString(R.string.ext_zip));
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_ABSTRACT) {
            // The URL suffix chooses between the abstract zip and the abstract-images zip, and
            // both go into the same abstract folder. A URL ending in neither falls through to the
            // final return null.
            if (downloadPath.endsWith(context.getString(R.string.ext_abstract) + context
                    .getString(R.string.ext_zip))) {
                return new File(getPathFolderJournalAbstract(context, downloadInfo.getJournalISSN
                        ()), downloadInfo.getArticleInfoId() + context.getString(R.string
                        .ext_abstract) + context.getString(R.string.ext_zip));
            } else if (downloadPath.endsWith(context.getString(R.string.ext_abs_images) + context
                    .getString(R.string.ext_zip))) {
                return new File(getPathFolderJournalAbstract(context, downloadInfo.getJournalISSN
                        ()), downloadInfo.getArticleInfoId() + context.getString(R.string
                        .ext_abs_images) + context.getString(R.string.ext_zip));
            }
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_MULTIMEDIA) {
            return new File(getPathFolderJournalSupplements(context, downloadInfo
                    .getJournalISSN()),
                    downloadInfo.getArticleInfoId() + context.getString(R.string
                            .ext_supplements) + context.getString(R.string.ext_zip));
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA) {
            // For a single media file the name comes from the record rather than being built from
            // the article id, and the folder is per article.
            return new File(getPathFolderSingleSupplement(context, downloadInfo
                    .getJournalISSN(), downloadInfo.getArticleInfoId()),
                    downloadInfo.getDownloadedArticleMediaFileName());
        } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT) {
            // A URL ending in "<id><zip ext>" is the text archive and goes to the journal text
            // folder. A URL ending in "<id><images ext><zip ext>" goes to "<text folder>/<id>".
            // Any other suffix falls through to null.
            if (downloadPath.endsWith(downloadInfo.getArticleInfoId() + context.getString(R
                    .string.ext_zip))) {
                return new File(getPathFolderJournalFullText(context, downloadInfo.getJournalISSN
                        ()), downloadInfo.getArticleInfoId() + context.getString(R.string
                        .ext_zip));
            } else if (downloadPath.endsWith(downloadInfo.getArticleInfoId() + context.getString
                    (R.string.ext_images) + context.getString(R.string.ext_zip))) {
                return new File(getPathFolderJournalFullTextImages(context, downloadInfo
                        .getJournalISSN(), downloadInfo.getArticleInfoId()), downloadInfo
                        .getArticleInfoId() + context.getString(R.string.ext_images) + context
                        .getString(R.string.ext_zip));
            }
        }
        // Reached for unmatched subtypes, including 0, and for unmatched URL suffixes, so callers
        // must handle a null location.
        return null;
    }

    /**
     * @return converted String for Download Time
     */
    public static String convertTimeToString(Context context, long timeInMillis) {

        StringBuilder downloadAboutToFinish = new StringBuilder();

        // Hours are total and not reduced by days, while minutes and seconds are remainders. For
        // example, 3,725,000 ms gives 1 h, 2 min and 5 s, which becomes "01 <hour> 02 <min> 05
        // <sec> <remaining>".
        long hours = TimeUnit.MILLISECONDS.toHours(timeInMillis);

        long minute = TimeUnit.MILLISECONDS.toMinutes(timeInMillis) % TimeUnit.HOURS.toMinutes(1);

        long second = (TimeUnit.MILLISECONDS.toSeconds(timeInMillis) % TimeUnit.MINUTES.toSeconds
                (1));

        // Any zero component is skipped entirely, so 65,000 ms gives "01 <min> 05 <sec>
        // <remaining>" with no hour part.
        if (hours > 0) {

            downloadAboutToFinish.append(String.format(Locale.getDefault(), "%02d", hours));

            downloadAboutToFinish.append(" ");

            downloadAboutToFinish.append(context.getString(R.string.hour));

            downloadAboutToFinish.append(" ");

        }

        if (minute > 0) {
            downloadAboutToFinish.append(String.format(Locale.getDefault(), "%02d", minute));

            downloadAboutToFinish.append(" ");

            downloadAboutToFinish.append(context.getString(R.string.min));

            downloadAboutToFinish.append(" ");

        }

        if (second > 0) {
            downloadAboutToFinish.append(String.format(Locale.getDefault(), "%02d", second));

            downloadAboutToFinish.append(" ");

            downloadAboutToFinish.append(context.getString(R.string.sec));

        }

        // Under one second, nothing has been appended, so an empty string is returned without the
        // "remaining" suffix.
        if (StringUtils.isNotBlank(downloadAboutToFinish.toString())) {
            downloadAboutToFinish.append(" ");

            downloadAboutToFinish.append(context.getString(R.string.remaining));
        }

        return downloadAboutToFinish.toString();
    }


    /**
     * Method to check if Journal folder exists in File system, creating it if missing
     *
     * @param issn of selected folder
     * @return true if exist
     */
    public static boolean isJournalFolderExistInFileSystem(Context context, String issn) {
        // The path is "<root>/.<issn>", the same hidden journal folder used by the path builders
        // below.
        File directory = new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                issn);

        // && binds tighter than ||, so an existing directory returns true at once; otherwise the
        // result is whatever mkdirs returns. That is false when a plain file already occupies the
        // path.
        return directory.exists() && directory.isDirectory() || directory.mkdirs();

    }

    /**
     * Method to check if Abstract file exists against ArticleInfoId
     *
     * @param context       application context
     * @param articleInfoId specific value against Abstract file
     * @return true if abstract file exists else false.
     */
    public static boolean isArticleAbstractFileAvailable(Context context, String journalIssn,
                                                         String articleInfoId) {

        // Checks for the abstract HTML file inside "<journal>/<abstract folder>/<id>_abs"; the
        // folder's own existence is not checked separately.
        final File file = new File(getPathFolderArticleAbstract(context, journalIssn,
                articleInfoId), context.getString(R.string.file_name_abs_html));

        return file.exists();
    }

    public static File getPathFolderNoAbstract(Context context, String journalISSN) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN + "/noAbstract");
    }

    /**
     * Method for getting the Full Text folder of an article
     *
     * @param context       application context
     * @param journalISSN   journal ISSN
     * @param articleInfoId article info (article name)
     * @return folder of the article's full text
     */
    public static File getPathFolderArticleFullText(Context context, String journalISSN, String
            articleInfoId) {
        // Resolves to the same path as getPathFolderJournalFullTextImages, so the article's text
        // and its unpacked images share one folder.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_text) + "/" + articleInfoId);

    }

    /**
     * Method for getting the Abstract folder of an article
     *
     * @param context       application context
     * @param journalISSN   journal ISSN
     * @param articleInfoId article info (article name) without any ext defined
     * @return folder of the article's abstract
     */

    public static File getPathFolderArticleAbstract(Context context, String journalISSN, String
            articleInfoId) {
        // The "_abs" suffix here, with "_pdf" and "_suppl" below, keeps each article's folders
        // distinct when several content kinds sit under one journal.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_abstract) + "/" + articleInfoId
                        + "_abs");
    }

    public static File getPathFolderArticlePdf(Context context, String journalISSN, String
            articleInfoId) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_pdf) + "/" + articleInfoId + "_pdf");
    }

    public static File getPathFolderArticleSupplements(Context context, String journalISSN, String
            articleInfoId) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_suppl) + "/" + articleInfoId +
                        "_suppl");
    }

    public static File getPathFolderArticleRequestedImage(Context context, String journalISSN,
                                                          String articleInfoId, String folderName) {

        // The caller supplies the middle folder name, so this one method builds image paths under
        // any content folder: "<journal>/<folderName>/<id>/<image folder>".
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                folderName + "/" + articleInfoId + "/" + context.getResources().getString(R.string
                        .folder_image));
    }

    /**
     * Method for getting the Full Text Images folder of an article
     *
     * @param context       application context
     * @param journalISSN   journal ISSN
     * @param articleInfoId article info (article name)
     * @return folder of the article's full text images
     */
    private static File getPathFolderJournalFullTextImages(Context context, String journalISSN,
                                                           String articleInfoId) {
        // Produces the same path as getPathFolderArticleFullText; getLocationFromUrl uses it as
        // the target for full-text image zips.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_text) + "/" + articleInfoId);

    }

    /**
     * Method for locating the issue cover image
     *
     * @param context application context
     * @param issn    issn of selected issue
     * @return file of requested issue cover
     */
    public static File getIssueCoverImagePath(Context context, String issn) {
        // The leading "/" in the child does not make it absolute, because java.io.File resolves
        // the child under the parent.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." + issn, "/"
                + context.getResources().getString(R.string.folder_issue_cover_image));
    }

    public static File getPathFolderSupTncFaqHtml(Context context) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context), "SupTncFaqHtml");
    }

    public static File getPathFolderShareTable(Context context) {
        // ".ShareTables" starts with a dot, so like the journal folders it is hidden, unlike
        // SupTncFaqHtml and notes_js.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/" +
                ".ShareTables");
    }

    public static File getPathFolderNotes(Context context) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context), "notes_js");
    }

    /*------------------------------------------ Downloaded Files Path-------------------------------*/

    public static File getPathFolderExtraAppLevelImages(Context context) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/" + context
                .getString(R.string.folder_extra_app_level_images));
    }

    public static File getPathForgotPasswordJsFile(Context context, String issn) {
        // Each journal has its own copy of the forgot-password script, inside that journal's JS
        // folder.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                issn, context.getResources().getString(R.string.folder_js) +
                "/" + context.getResources().getString(R.string.file_name_forgot_password_js));
    }

    public static File getPathFolderJournalBrandingImages(Context context, String journalISSN) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_branding_image));

    }

    private static File getPathFolderJournalCSS(Context context, String journalISSN) {
        // The journal root itself is returned, which is why CSS/JS zips land beside the journal's
        // subfolders.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN);

    }

    private static File getPathFolderJournalAbstract(Context context, String journalISSN) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_abstract));

    }

    public static File getPathFolderJournalSupplements(Context context, String journalISSN) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_suppl));

    }

    private static File getPathFolderJournalFullText(Context context, String journalISSN) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." +
                journalISSN,
                context.getResources().getString(R.string.folder_text));
    }

    public static File getPathFolderSingleSupplement(Context context, String journalISSN, String
            articleInfoId) {
        // Here ext_supplements serves as a folder name under the article's supplements folder,
        // giving "<journal>/<suppl folder>/<id>/<ext_supplements>/".
        return new File(DownloadConstants.getDefaultDownloadDirectory(context),
                "/" + "." + journalISSN + "/" + context.getResources().getString(R.string
                        .folder_suppl) + "/" + articleInfoId + "/" + context.getString(R.string
                        .ext_supplements));
    }

    /**
     * Returns the path of an image inside the extra app level images folder
     */
    public static String getAppImagesIconPath(String path, Context context) {
        // trim applies to the whole joined string, so it removes only whitespace at the ends, in
        // practice from the end of the given path.
        return (getPathFolderExtraAppLevelImages(context) + File.separator + path).trim();
    }

    /**
     * Method for Constructing the given folder path name
     */
    public static String getContentDirectoryPath(Context context, String issn, String articleInfoId) {
        // This calls the private getDefaultDownloadDirectory below, which ends in "/.", so
        // appending the ISSN yields ".../.<issn>/<id>/" with a trailing separator.
        return getDefaultDownloadDirectory(context) + issn + "/" +
                articleInfoId + "/";
    }

    // Base path ending in "/." so that appended folder names become hidden folders
    private static String getDefaultDownloadDirectory(Context context) {
        return Environment.getExternalStorageDirectory() + "/Android/data/"
                + context.getPackageName() + "/.";
    }

}
