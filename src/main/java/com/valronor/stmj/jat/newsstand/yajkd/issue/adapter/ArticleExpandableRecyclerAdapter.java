/*
 * Feeds an expandable table-of-contents list whose entries are ArticleHeaderNode groups, Subtype
 * sub-headings and ArticleInfo articles. getItemViewType maps each data object to an int type, and
 * getItemView turns that type into the matching row item. It passes the theme, journal ISSN, issue
 * PII and the two OA identifiers set by updateData. The remaining public methods change download
 * state on ArticleInfo objects in place, whether they sit at the top level or as children of a
 * header, and then notify the adapter so the rows rebind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.content.Context;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.Subtype;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IArticleInteractionCallback;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.model.ArticleHeaderNode;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.ArticleTocCardView;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import java.util.List;

public class ArticleExpandableRecyclerAdapter extends BaseExpandableAdapter {

    /**
     * Sub-heading types 2 to 5 are package-visible and are passed unchanged to
     * ArticleSubHeadingItem. Heading is 1 and article is 6, and getItemView switches on these
     * values.
     */
    static final int ITEM_TYPE_SUB_HEADING_1 = 2;
    static final int ITEM_TYPE_SUB_HEADING_2 = 3;
    static final int ITEM_TYPE_SUB_HEADING_3 = 4;
    static final int ITEM_TYPE_SUB_HEADING_4 = 5;
    private static final int ITEM_TYPE_HEADING = 1;
    private static final int ITEM_TYPE_ARTICLE = 6;
    private Context mContext;
    private IArticleInteractionCallback mListener;
    private TocArticleItemInteractionListener mTocArticleItemInteractionListener;
    private ThemeModel mThemeModel;

    private String mJournalIssn;
    private String mIssuePii;
    /**
     * Both OA identifiers are 0 until updateData sets them. They are copied into each
     * ArticleTocCardView when it is created.
     */
    private int journalOaIdentifier;
    private int issueOaIdentifier;

    /**
     * This constructor leaves the theme, ISSN, PII and TOC listener null, so heading rows built
     * from it skip theming and article rows get a null listener.
     */
    public ArticleExpandableRecyclerAdapter(Context pContext, IArticleInteractionCallback pListener, List<Object> pDataObject) {
        super(pDataObject);
        mContext = pContext;
        mListener = pListener;
    }

    /**
     * mListener stays null with this constructor; only the TOC listener is handed to article rows.
     */
    public ArticleExpandableRecyclerAdapter(Context pContext, TocArticleItemInteractionListener pArticleInteractionListener, String pIssn, String pPii, List<Object> pDataObject, ThemeModel pThemeModel) {
        super(pDataObject);
        mContext = pContext;
        mTocArticleItemInteractionListener = pArticleInteractionListener;
        mThemeModel = pThemeModel;
        mJournalIssn = pIssn;
        mIssuePii = pPii;
    }

    private int getArticlePosition(String pArticleId) {
        // Looks up an ArticleInfo built from the id alone, so indexOf finds a match only through
        // ArticleInfo.equals and only among top-level entries. Articles that are children of
        // headers give -1.
        final ArticleInfo tmpArticleInfo = new ArticleInfo(pArticleId);
        return getDataList().indexOf(tmpArticleInfo);
    }

    /**
     * Update article info object download status as passed
     * set download status
     * set update to adapter to changed position
     *
     * @param pStatus
     * @param pInfo
     * @param pUpdatePos
     */
    private void setDownloadStatusOnArticleInfo(int pStatus, ArticleInfo pInfo, int pUpdatePos) {
        // Status 42 keeps an article that is already DOWNLOADED and marks every other one
        // DOWNLOADING. Any other status resets the article to 0, except that articles with a note
        // or bookmark are left unchanged and not notified. Example: status 42 on a DOWNLOADED
        // article keeps DOWNLOADED, and status 7 on an article with no note or bookmark sets 0.
        if (pStatus == 42) {
            if (pInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                pInfo.setDownloadStatus(DownloadConstants.DOWNLOADED);
            } else {
                pInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
            }
        } else {
            if (pInfo.isNoteAdded() || pInfo.isArticleBookmarked()) {
                return;
            }
            pInfo.setDownloadStatus(0);
        }
        notifyItemChanged(pUpdatePos);
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object pViewType) {
        // Types come from getItemViewType; -1 or any unlisted value falls through to default and
        // yields null.
        int type = (Integer) pViewType;
        switch (type) {
            case ITEM_TYPE_HEADING:
                return new ArticleHeadingItem(mContext, mJournalIssn, mIssuePii, mThemeModel);

            case ITEM_TYPE_ARTICLE:
                return new ArticleTocCardView(mContext, mTocArticleItemInteractionListener, mThemeModel, journalOaIdentifier, issueOaIdentifier);

            case ITEM_TYPE_SUB_HEADING_1:
            case ITEM_TYPE_SUB_HEADING_2:
            case ITEM_TYPE_SUB_HEADING_3:
            case ITEM_TYPE_SUB_HEADING_4:
                return new ArticleSubHeadingItem(mContext, type);

            default:
                return null;
        }
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof ArticleHeaderNode) {
            return ITEM_TYPE_HEADING;
        }

        if (t instanceof Subtype) {
            // Subtype levels map one type up: level 1 gives 3, level 2 gives 4, level 3 gives 5,
            // and any other level, such as 0 or 4, gives 2.
            switch (((Subtype) t).getLevel()) {
                case 1:
                    return ITEM_TYPE_SUB_HEADING_2;
                case 2:
                    return ITEM_TYPE_SUB_HEADING_3;
                case 3:
                    return ITEM_TYPE_SUB_HEADING_4;
                default:
                    return ITEM_TYPE_SUB_HEADING_1;
            }
        }

        if (t instanceof ArticleInfo) {
            return ITEM_TYPE_ARTICLE;
        }
        // Objects of any other class get -1, which getItemView has no case for.
        return -1;
    }

    /**
     * When article download complete/in-progress,
     * update status as update on article downloaded via call
     *
     * @param pArticleId article pii which we need to change status
     * @param pStatus    current article download status
     */
    public void updateArticleDownloadStatus(String pArticleId, int pStatus) {
        //try 1 : get article position and check for list item, and update item arrived update download status on info.
        //if not found,
        //try 2 #
        //iterate over all list and get article info wherein pii matched or not and update info item.
        int articlePos = getArticlePosition(pArticleId);
        // This path changes a top-level ArticleInfo and refreshes only its row.
        if (articlePos != -1 && articlePos <= getItemCount()) {
            if (getListItem(articlePos) instanceof ArticleInfo) {
                ArticleInfo info = (ArticleInfo) getListItem(articlePos);
                if (info == null) return;

                info.setDownloadStatus(pStatus);
                notifyItemChanged(articlePos);
            }
        } else {
            // Handles articles nested under headers. Every child whose id equals pArticleId is
            // updated, so duplicates all change, and the whole list is refreshed because their
            // positions are not computed.
            Stream.of(getDataList())
                    .filter((Predicate<Object>) item -> item instanceof ArticleHeaderNode)
                    .map(item -> (ArticleHeaderNode) item)
                    .map(ArticleHeaderNode::getChildItemList)
                    .flatMap((Function) (Function<List, Stream>) Stream::of)
                    .filter((Predicate<Object>) item -> item instanceof ArticleInfo)
                    .map(item -> (ArticleInfo) item)
                    .filter((Predicate<ArticleInfo>) info -> info.getArticleInfoId().equals(pArticleId))
                    .forEach((com.annimon.stream.function.Consumer<ArticleInfo>) info -> info.setDownloadStatus(pStatus));
            notifyDataSetChanged();
        }
    }

    public void updateData(List<Object> pDataList, int pJournalOaIdentifier, int pIssueOaIdentifier) {
        // The identifiers are stored before the list is replaced, so article rows created for the
        // new list already get them.
        journalOaIdentifier = pJournalOaIdentifier;
        issueOaIdentifier = pIssueOaIdentifier;
        setDataList(pDataList);
    }

    /**
     * Same walk as the overload below, with the status fixed at 42.
     */
    public void updateArticleStatusForIssueDownload() {
        List<?> listItems = getDataList();
        for (int index = 0; index < listItems.size(); index++) {
            Object item = listItems.get(index);
            if (item instanceof ArticleInfo) {
                setDownloadStatusOnArticleInfo(42, (ArticleInfo) item, index);
            } else if (item instanceof ArticleHeaderNode) {
                List<?> articles = ((ArticleHeaderNode) item).getChildItemList();
                for (Object article : articles) {
                    if (!(article instanceof ArticleInfo)) continue;
                    // Child articles pass their header's index, so that header's position is the
                    // one notified.
                    setDownloadStatusOnArticleInfo(42, (ArticleInfo) article, index);
                }
            }
        }
    }

    /**
     * update article download status during issue download
     *
     * @param pStatus - article download status
     */
    public void updateArticleStatusForIssueDownload(int pStatus) {
        // Top-level articles and articles under each header both go through
        // setDownloadStatusOnArticleInfo, so the note and bookmark exception applies to both.
        List<?> listItems = getDataList();
        for (int index = 0; index < listItems.size(); index++) {
            Object item = listItems.get(index);
            if (item instanceof ArticleInfo) {
                setDownloadStatusOnArticleInfo(pStatus, (ArticleInfo) item, index);
            } else if (item instanceof ArticleHeaderNode) {
                List<?> articles = ((ArticleHeaderNode) item).getChildItemList();
                for (Object article : articles) {
                    if (!(article instanceof ArticleInfo)) continue;
                    setDownloadStatusOnArticleInfo(pStatus, (ArticleInfo) article, index);
                }
            }
        }
    }
}
