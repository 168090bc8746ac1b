/*
 * Hands out content-service implementations through static getters, so callers depend only on the
 * service interfaces. Each getter constructs a fresh instance on every call, with no caching or
 * shared state, so two calls never return the same object and any state an implementation keeps
 * lasts only as long as its caller holds it. The class is abstract and has no instance members, so
 * it serves purely as a namespace and is not instantiated directly.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.announcement.AnnouncementService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.announcement.impl.AnnouncementServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.DownloadArticlePdfService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content.ContentDownloadService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content.impl.ContentDownloadServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.impl.DownloadArticlePdfServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedAppService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.FeedJournalService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl.FeedAppServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl.FeedEntriesServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.feed.impl.FeedJournalServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AIPArticleListService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AIPArticleService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AppService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueArticleListService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueArticleService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueListService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.JournalService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.TopArticlesService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.AIPArticleListServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.AIPArticleServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.IssueArticleListServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.IssueArticleServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.IssueListServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.JournalServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.TopArticlesServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.app.AppServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.OALicenseService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.OAListService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalicense.OALicenseServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalist.OAListServiceImpl;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.support.SupportService;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.support.impl.SupportServiceImpl;

public abstract class ContentServiceFactory {

    /**
     * Metadata getters begin here; the app service's implementation sits in its own app
     * subpackage, unlike the other metadata implementations.
     */
    public static AppService getAppMetadataService() {
        return new AppServiceImpl();
    }

    public static JournalService getJournalService() {
        return new JournalServiceImpl();
    }

    /**
     * Listing and single-item lookup for issue articles are separate services, and the AIP pair
     * below follows the same split.
     */
    public static IssueArticleListService getIssueArticleListService() {
        return new IssueArticleListServiceImpl();
    }

    public static IssueArticleService getIssueArticleService() {
        return new IssueArticleServiceImpl();
    }

    public static AIPArticleListService getAIPArticleListService() {
        return new AIPArticleListServiceImpl();
    }

    public static AIPArticleService getAIPArticleService() {
        return new AIPArticleServiceImpl();
    }

    /**
     * The issue-list service is separate from the per-issue article services above, so fetching
     * the list does not pull in article metadata.
     */
    public static IssueListService getIssueListService() {
        return new IssueListServiceImpl();
    }

    /**
     * Two download services follow as separate implementations: one for article PDFs and one for
     * general content.
     */
    public static DownloadArticlePdfService getDownloadArticlePdfService() {
        return new DownloadArticlePdfServiceImpl();
    }

    public static ContentDownloadService getContentDownloadService() {
        return new ContentDownloadServiceImpl();
    }

    public static TopArticlesService getTopArticlesService() {
        return new TopArticlesServiceImpl();
    }

    /**
     * Announcements, open-access lists, open-access licenses and support info each get their own
     * service and implementation.
     */
    public static AnnouncementService getAnnouncementService() {
        return new AnnouncementServiceImpl();
    }

    public static OAListService getOAListService() {
        return new OAListServiceImpl();
    }

    public static OALicenseService getOALicenseService() {
        return new OALicenseServiceImpl();
    }

    public static SupportService getSupportService() {
        return new SupportServiceImpl();
    }

    /**
     * The three feed getters split app-level feeds, journal-level feeds and feed entries into
     * separate services.
     */
    public static FeedAppService getFeedAppService() {
        return new FeedAppServiceImpl();
    }

    public static FeedJournalService getFeedJournalService() {
        return new FeedJournalServiceImpl();
    }

    public static FeedEntriesService getFeedEntriesService() {
        return new FeedEntriesServiceImpl();
    }

}
