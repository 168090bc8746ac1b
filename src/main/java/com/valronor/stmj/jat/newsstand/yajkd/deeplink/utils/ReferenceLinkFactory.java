package com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils;

import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds ReferenceLink objects from a Uri. The query parameter names and the path markers come
 * from string resources, so changing those strings changes the parsing.
 */
public class ReferenceLinkFactory {

    /**
     * The string "content" which is the part of the url path
     */
    private static final String REF_LINKING_CONTENT_PATH = "content";

    /**
     * Enum holding Reference link sub types
     */
    public enum ReferenceLinkSubType {
        REFERENCE_LINK_SUB_TYPE_CROSS_REF,
        REFERENCE_LINK_SUB_TYPE_SCOPUS,
        REFERENCE_LINK_SUB_TYPE_PUBMED,
        REFERENCE_LINK_SUB_TYPE_DEFAULT;
    }

    /**
     * Enum holding Reference link types
     */
    public enum ReferenceLinkType {
        REFERENCE_LINK_TYPE_ARTICLE,
        REFERENCE_LINK_TYPE_URL,
        REFERENCE_LINK_TYPE_CROSSMARK,
        REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED;
    }

    /**
     * This method is responsible for parsing the url, if any, for getting type of url, type of url corresponds to an internal (app) navigation or an external (web) navigation,
     * it will also extract the desired information from the url for navigation.<br>
     *
     * @param referenceLinkUri the url which needs to parsed for getting details for link
     */
    public static ReferenceLink createReferenceLink(final Context context, final Uri referenceLinkUri, final ReferenceLinkType referenceLinkType) {
        // The type is always set. A null or blank Uri therefore yields a link that carries only
        // its type.
        final ReferenceLink referenceLink = new ReferenceLink();
        referenceLink.setReferenceLinkType(referenceLinkType);

        if (referenceLinkUri != null && StringUtils.isNotBlank(referenceLinkUri.toString())) {
            // referenceLinkType must be non-null whenever the Uri is non-blank, because switching
            // on a null enum throws.
            switch (referenceLinkType) {
                case REFERENCE_LINK_TYPE_ARTICLE:
                    referenceLink.setJournalIssn(referenceLinkUri.getQueryParameter(context.getString(R.string.uri_article_ref_journal_issn)));
                    referenceLink.setIssuePii(referenceLinkUri.getQueryParameter(context.getString(R.string.uri_article_ref_issue_pii)));
                    // falls through to also read the article pii
                case REFERENCE_LINK_TYPE_CROSSMARK:
                    referenceLink.setArticlePii(referenceLinkUri.getQueryParameter(context.getString(R.string.uri_article_ref_article_pii)));
                    break;
                case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
                    // The URL is rewritten onto the content services base first. The sub type and
                    // title are then read from the rewritten URL, so these two calls must stay in
                    // this order.
                    referenceLink.setReferenceLinkUrl(createReferenceLinkAUrl(context, referenceLinkUri.toString()));
                    setSubTypeAndTitleFromUri(context, referenceLink);
                    break;
                case REFERENCE_LINK_TYPE_URL:
                    final String query = referenceLinkUri.getQuery();
                    // replaceAll treats the resource string as a regex and removes every match
                    // from the whole query. With no query, the URL is null.
                    referenceLink.setReferenceLinkUrl(query != null ? query.replaceAll(context.getString(R.string.uri_reference_redirect), StringUtils.EMPTY) : null);
                    break;
                default:
                    //Not required
                    break;
            }
        }
        return referenceLink;
    }

    /**
     * Builds the content services url for the authority and path of the given reference link url
     */
    private static String createReferenceLinkAUrl(Context context, String referenceLinkUrl) {
        // Example: base "B", authority "A" and path "/p/q" give "B/content/A/p/q". Only the
        // authority and path are kept; the scheme, query and fragment of the reference link are
        // dropped.
        Uri referenceUri = Uri.parse(referenceLinkUrl);
        Uri mJbsmContentUri;
        mJbsmContentUri = Uri.parse(ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context)).buildUpon()
                .appendEncodedPath(REF_LINKING_CONTENT_PATH)
                .appendEncodedPath(referenceUri.getAuthority())
                .build();
        return mJbsmContentUri + referenceUri.getPath();

    }

    /**
     * method extracts data from uri and sets it to the reference link.
     *
     * @param referenceLink holds the details extracted from uri
     */
    private static void setSubTypeAndTitleFromUri(Context context, ReferenceLink referenceLink) {

        // The sub type and title stay unset when the URL is blank, has no path segments, or
        // matches no marker. When several markers match, cross-ref wins over Scopus, and Scopus
        // over PubMed.
        if (!StringUtils.isBlank(referenceLink.getReferenceLinkUrl()) &&
                !Uri.parse(referenceLink.getReferenceLinkUrl()).getPathSegments().isEmpty()) {
            // Matches whole segments, not substrings. The segments include the original link's
            // authority, which createReferenceLinkAUrl appends as a path segment, so a marker can
            // also match the host.
            Set<String> pathList = new HashSet<>(Uri.parse(referenceLink.getReferenceLinkUrl()).getPathSegments());

            if (pathList.contains(context.getString(R.string.uri_cross_reference))) {
                referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_CROSS_REF);
                referenceLink.setTitle(context.getString(R.string.title_reference_linking_cross_ref));

            } else if (pathList.contains(context.getString(R.string.uri_scopus))) {
                referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_SCOPUS);
                referenceLink.setTitle(context.getString(R.string.title_reference_linking_scopus));

            } else if (pathList.contains(context.getString(R.string.uri_pubmed))) {
                referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_PUBMED);
                referenceLink.setTitle(context.getString(R.string.title_reference_linking_pubmed));
            }
        }
    }

}
