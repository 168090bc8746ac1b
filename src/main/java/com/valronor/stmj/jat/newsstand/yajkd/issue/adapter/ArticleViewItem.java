/*
 * Binds one article card in an expandable issue table of contents. The adapter framework calls
 * getLayoutResId to inflate the card, onBindViews to cache its child views, then onUpdateViews
 * with an ArticleInfo model. That fills in the title, authors, open-access label, download state,
 * media and note counts, bookmark state and accessibility text. Clicks on the bookmark, the delete
 * button and the card go to the IArticleInteractionCallback, along with the model and the list
 * position captured at bind time. setArticleOaDetails runs before the card description is built,
 * because that text reads the access-type label's visibility.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IArticleInteractionCallback;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;
import com.valronor.stmj.jat.newsstand.yajkd.view.WordMarkTextView;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

class ArticleViewItem extends AbstractAdapterItem {
    private CardView cardView;
    private TextView title, pageRange;
    private WordMarkTextView accessType;
    private ProgressBar progressbar;
    private ImageButton deleteButton;
    private ImageButton ibBookmark;
    private TextView tvVideos;
    private TextView tvAudios;
    private TextView tvNotes;
    private ImageView ivFirstDivider;
    private ImageView ivSecondDivider;
    private Context mContext;
    private ExpandableTextView authorsExpandCollapseView;
    /**
     * Receives bookmark, delete and selection clicks; when null, every click listener does
     * nothing.
     */
    private IArticleInteractionCallback mArticleTocCallback;

    ArticleViewItem(Context context, IArticleInteractionCallback articleTocCallback) {
        mContext = context;
        mArticleTocCallback = articleTocCallback;
    }

    @Override
    public int getLayoutResId() {

        return R.layout.layout_article_card;
    }

    @Override
    public void onBindViews(View itemView) {
        cardView = (CardView) itemView.findViewById(R.id.cardViewArticleInfo);
        title = (TextView) itemView.findViewById(R.id.e_list_child_textview_title);
        authorsExpandCollapseView = (ExpandableTextView) itemView.findViewById(R.id.e_list_child_authors_expand_collapse_customview);
        pageRange = (TextView) itemView.findViewById(R.id.e_list_child_textview_page_range);
        accessType = (WordMarkTextView) itemView.findViewById(R.id.e_list_child_textview_access_type);
        ibBookmark = (ImageButton) itemView.findViewById(R.id.e_list_child_bookmark);
        progressbar = (ProgressBar) itemView.findViewById(R.id.e_list_child_download_progressbar);
        deleteButton = (ImageButton) itemView.findViewById(R.id.e_list_child_delete);
        tvNotes = (TextView) itemView.findViewById(R.id.e_list_child_notes);
        tvVideos = (TextView) itemView.findViewById(R.id.e_list_child_videos);
        tvAudios = (TextView) itemView.findViewById(R.id.e_list_child_audios);

        ivFirstDivider = (ImageView) itemView.findViewById(R.id.e_list_child_first_divider);
        ivSecondDivider = (ImageView) itemView.findViewById(R.id.e_list_child_second_divider);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final Object model, final int position) {
        if (model instanceof ArticleInfo) {
            final ArticleInfo object = (ArticleInfo) model;

            // Footer models return early, so every view keeps whatever it showed from an earlier
            // bind.
            if (object.isFooter()) return;

            title.setText(AppUtils.fromHtml(object.getTitle()));

            setArticleOaDetails(object);
            authorsExpandCollapseView.setText(object.getAuthors(), object.isAuthorExpanded());
            // Both dividers are hidden on each bind so a recycled card drops dividers from a
            // previous article; the count logic below shows again only the ones needed.
            ivFirstDivider.setVisibility(View.GONE);
            ivSecondDivider.setVisibility(View.GONE);

            // Counts how many of the video, audio and note labels end up visible, which decides
            // which dividers show.
            int externalCount = 0;

            // A blank count string means zero; a non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            int video = StringUtils.isBlank(object.getVideoCount()) ? 0 : Integer.parseInt(object.getVideoCount());

            if (video == 0) {
                tvVideos.setVisibility(View.GONE);
            } else {
                externalCount++;
                tvVideos.setVisibility(View.VISIBLE);
                // Singular only for exactly one: 1 gives "1 Video", 3 gives "3 Videos"; the same
                // string becomes the spoken description.
                tvVideos.setText((video == 1) ? video + " Video" : video + " Videos");
                tvVideos.setContentDescription((video == 1) ? video + " Video" : video + " Videos");
            }

            int audios = StringUtils.isBlank(object.getAudioCount()) ? 0 : Integer.parseInt(object.getAudioCount());
            if (audios == 0) {
                tvAudios.setVisibility(View.GONE);
            } else {
                tvAudios.setVisibility(View.VISIBLE);
                externalCount++;
                tvAudios.setText((audios == 1) ? audios + " Audio" : audios + " Audios");
                tvAudios.setContentDescription((audios == 1) ? audios + " Audio" : audios + " Audios");
            }

            if (object.getNotesCount() == 0) {
                tvNotes.setVisibility(View.GONE);
            } else {
                tvNotes.setVisibility(View.VISIBLE);
                externalCount++;

                tvNotes.setText((object.getNotesCount() == 1) ? object.getNotesCount() + " Note" : object.getNotesCount() + " Notes");
                tvNotes.setContentDescription((object.getNotesCount() == 1) ? object.getNotesCount() + " Note" : object.getNotesCount() + " Notes");
            }

            // All three labels show both dividers. Two labels that include notes show only the
            // first divider, videos plus audios show only the second, and one or no label shows
            // none.
            if (externalCount == 3) {
                ivFirstDivider.setVisibility(View.VISIBLE);
                ivSecondDivider.setVisibility(View.VISIBLE);
            } else if (externalCount == 2 && tvNotes.getVisibility() == View.VISIBLE) {
                ivFirstDivider.setVisibility(View.VISIBLE);
            } else if (externalCount == 2) {
                ivSecondDivider.setVisibility(View.VISIBLE);
            }

            // The icon and spoken label follow the current state: a bookmarked article offers
            // removal, otherwise adding.
            if (object.isArticleBookmarked()) {
                ibBookmark.setImageResource(R.drawable.favourite_icon_sel);
                ibBookmark.setContentDescription(mContext.getString(R.string.text_remove_from_reading_list));
            } else {
                ibBookmark.setImageResource(R.drawable.favourite_icon);
                ibBookmark.setContentDescription(mContext.getString(R.string.text_add_to_reading_list));
            }

            // Flips the model's bookmark flag before notifying the callback and passes the new
            // state as markBookMark; this listener does not change the icon itself.
            ibBookmark.setOnClickListener(view -> {
                if (mArticleTocCallback != null) {
                    boolean isArticleBookMarked = ((ArticleInfo) model).isArticleBookmarked();
                    boolean markBookMark = true;
                    if (!isArticleBookMarked) {
                        ((ArticleInfo) model).setArticleBookmarked(true);
                    } else {
                        ((ArticleInfo) model).setArticleBookmarked(false);
                        markBookMark = false;
                    }
                    mArticleTocCallback.onArticleBookmarked((ArticleInfo) model, position, markBookMark, view);
                }

            });

            // Delete only asks the callback; the model is not changed here.
            deleteButton.setOnClickListener(view -> {
                if (mArticleTocCallback != null) {
                    mArticleTocCallback.onArticleDeleteRequested((ArticleInfo) model, position);
                }
            });

            deleteButton.setContentDescription(mContext.getString(R.string.accessibility_delete_article));

            String articleDesc = "";
            // Cleared first so a recycled card doesn't keep the previous article's description
            // when this one lacks a page range or authors.
            cardView.setContentDescription(null);
            if (StringUtils.isNotBlank(object.getPageRange()) && StringUtils.isNotBlank(object.getAuthors())) {

                String pageDetails = object.getPageRange().toLowerCase(Locale.ENGLISH);
                String fpDetails = "";
                String authorDetails = "";
                String accessTypeDetail = "";
                // A range containing the letter e goes to AppUtils.getFineIssueDetail lower-cased
                // and without a prefix; any other range gets a "Pages " prefix and keeps its
                // original case.
                if (pageDetails.contains("e")) {
                    fpDetails = ", " + AppUtils.getFineIssueDetail(pageDetails);
                } else {
                    fpDetails = ", " + "Pages " + AppUtils.getFineIssueDetail(object.getPageRange());
                }

                if (StringUtils.isNotBlank(object.getAuthors())) {
                    authorDetails = ", " + "Authors " + object.getAuthors();
                }

                if (accessType.getVisibility() == View.VISIBLE) {
                    accessTypeDetail = ", " + object.getOaInfo().getOaStatusDisplay();
                }
                // With a visible label "L", title "T", authors "A" and range "10-12", this gives
                // ", L Article, T, Authors A, Pages " followed by the helper's output; with no
                // visible label it starts " Article, ".
                articleDesc = accessTypeDetail + " Article, " + object.getTitle() + authorDetails + fpDetails;
                cardView.setContentDescription(articleDesc);
            }

            if (StringUtils.isNotBlank(object.getPageRange())) {

                // The trimmed length picks the prefix: "5" gives "Pg. 5", while "12" or "5-7" give
                // "Pgs. "; the displayed text uses the untrimmed range.
                String firstPage = object.getPageRange().trim();
                String prefix = "Pg. ";
                if (firstPage.length() > 1) {
                    prefix = "Pgs. ";
                }
                String pages = prefix + object.getPageRange();
                pageRange.setText(pages);
                // Reached only when authors are blank, since the card description is set only when
                // both fields are present, so articleDesc is still empty here.
                if (StringUtils.isBlank(cardView.getContentDescription())) {
                    pageRange.setContentDescription(articleDesc);
                }
            } else {
                // Clears page text left from a recycled card.
                pageRange.setText("");
            }

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArticleTocCallback != null) {
                        mArticleTocCallback.onArticleSelected((ArticleInfo) model, position, cardView);
                    }
                }
            });
        }
    }

    /**
     * Shows the access-type label only for a non-blank OA status display, and sets delete and
     * progress visibility from the download status; getOaInfo is dereferenced without a null
     * check.
     */
    private void setArticleOaDetails(ArticleInfo articleInfo) {
        OAInfo oaInfo = articleInfo.getOaInfo();
        accessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
        accessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");


        // Queued and downloading hide delete and return early so the bar stays visible. Downloaded
        // shows delete, and any other status hides it. Every path that doesn't return then hides
        // the progress bar.
        switch (articleInfo.getDownloadStatus()) {
            // download in progress: keep the progress bar showing
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                deleteButton.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
                return;
            // downloaded
            case DownloadConstants.DOWNLOADED:
                deleteButton.setVisibility(View.VISIBLE);
                break;
            default:
                deleteButton.setVisibility(View.GONE);
                break;


        }
        progressbar.setVisibility(View.GONE);
    }
}
