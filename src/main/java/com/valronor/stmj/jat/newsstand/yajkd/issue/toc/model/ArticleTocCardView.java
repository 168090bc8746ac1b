/*
 * Renders one article card in an expandable issue table-of-contents list and routes its taps to a
 * TocArticleItemInteractionListener. getLayoutResId names the layout. onBindViews attaches the
 * view fields and keeps the root view, and it must run before onUpdateViews, which uses both.
 * onUpdateViews fills the title, subtype chain, media counts, bookmark icon, authors, access
 * label, download controls and page numbers, then builds a spoken description for the whole card.
 * A bookmark tap is saved and shown on the card before the listener hears of it, while download,
 * delete and card taps are forwarded as they are, with the position from the last bind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.Subtype;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ArticleTocCardView extends AbstractAdapterItem {

    private static final int SUB_TYPE_MAX_COUNT = 4;

    /**
     * These view fields are assigned by ArticleTocCardView_ViewBinding when ButterKnife.bind runs
     * in onBindViews, and they are null before that and after unbind.
     */
    TextView tvArticleTitle;

    View llArticlesNotes;

    TextView tvArticleNotesCount;

    View llArticlesAudio;

    TextView tvArticleAudioCount;

    View llArticlesVideo;

    TextView tvArticleVideoCount;

    ImageButton ibArticleBookmark;

    ExpandableTextView etvAuthorsExpandableTextView;

    ImageButton ibArticleDownload;

    ImageButton ibArticleDelete;

    TextView tvArticlePageNo;

    TextView tvAccessType;

    ProgressBar progressArticleDownload;

    TextView tvArticleHeadingChain;

    TextView tvArticleJournalName;

    private TocArticleItemInteractionListener mTocArticleItemInteractionListener;

    /**
     * Supplies the primary and accent colour strings passed to Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private ThemeModel mThemeModel;

    private Context mAppContext;

    /**
     * The journal and issue OA identifiers are compared with each article's own OA identifier to
     * decide whether the access label shows.
     */
    private int journalOaIdentifier;

    private int issueOaIdentifier;

    /**
     * Root card view kept from onBindViews, which carries the card click listener and the
     * card-wide content description.
     */
    private View mView;

    public ArticleTocCardView(Context context, TocArticleItemInteractionListener tocArticleItemInteractionListener, ThemeModel themeModel, int journalOaIdentifier, int issueOaIdentifier) {
        this.mAppContext = context;
        this.mTocArticleItemInteractionListener = tocArticleItemInteractionListener;
        this.mThemeModel = themeModel;
        this.journalOaIdentifier = journalOaIdentifier;
        this.issueOaIdentifier = issueOaIdentifier;
    }

    /**
     * Builds a breadcrumb such as "A > B > C" from the subtype names, with each name in the
     * generic text colour and a bold dark-grey " > " between names. The text view is cleared and
     * hidden first, so a recycled card keeps no earlier chain when the list is null or empty.
     */
    private void addSubTypeViewsBasedOnArticleSubType(String articleType, ArrayList<Subtype> subtypesList) {
        tvArticleHeadingChain.setText("");
        tvArticleHeadingChain.setVisibility(View.GONE);
        if (subtypesList != null && !subtypesList.isEmpty()) {
            int subTypeValidSize = subtypesList.size();
            int i = 0;
            int maxAllowableIndexLength = subTypeValidSize - 1;

            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            while (i < subtypesList.size()) {
                SpannableString subTypeSpannableString = new SpannableString(subtypesList.get(i).getType());
                subTypeSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mAppContext, R.color.colorGenericText)), 0, (subtypesList.get(i).getType()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.append(subTypeSpannableString);

                ++i;
                // i has already been advanced, so a separator is added only when another name
                // follows. For three names the limit is 2, so separators follow names 0 and 1 but
                // not name 2.
                if (i <= maxAllowableIndexLength) {
                    SpannableString separatorSpannableString = new SpannableString(" > ");
                    separatorSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, separatorSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    separatorSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mAppContext, R.color.colorGenericTextDarkGrey)), 0, separatorSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.append(separatorSpannableString);
                }
            }
            tvArticleHeadingChain.setVisibility(View.VISIBLE);
            tvArticleHeadingChain.setText(ssBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Flips the article's bookmark state and returns the new state, so an article that was not
     * bookmarked returns true. It saves the new value through ArticleHelper, updates the in-memory
     * ArticleInfo, tags analytics, shows the reading-list add or remove dialog and swaps the icon
     * and its description.
     */
    private boolean handleArticleBookmark(Context context, ImageButton ibArticleBookmark, ArticleInfo articleInfo, View v) {
        // Holds the old state, and every later use negates it to mean the new state.
        boolean markBookMark = articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(context, !markBookMark, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(!markBookMark);

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        CustomDialog customDialog;
        if (!markBookMark) {
            analyticsManager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, v);
            customDialog.showDialog(5, null, null);
        } else {
            analyticsManager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, v);
            customDialog.showDialog(5, null, null);
        }
        // Icon and description reflect the new bookmark state
        ibArticleBookmark.setImageResource(!markBookMark ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(context.getString(!markBookMark ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
        return !markBookMark;
    }

    private void sendAnalyticsForExpandCollapseAuthor(ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(mAppContext, articleInfo);
    }

    /**
     * Sets the access-type label from the issue and article OA identifiers. It then shows exactly
     * one of the download button, the delete button or the progress bar, and tints all three with
     * the theme accent.
     */
    private void setArticleOaDetailsAndDownloadStatus(ArticleInfo articleInfo) {
        OAInfo oaInfo = articleInfo.getOaInfo();
        boolean isIssueOaOpenAccess = OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(issueOaIdentifier);
        // An individual OA article gets a label only when the issue itself is not open access,
        // open archive or funded, and the label is hidden when its display text is blank.
        if (!isIssueOaOpenAccess && OaUtils.isOpenAccessIndividualArticle(journalOaIdentifier, issueOaIdentifier, oaInfo.getOaIdentifier())) {
            tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else if (OaUtils.isIssueOpenArchive(issueOaIdentifier) && OaUtils.isArticleOaIdentifierOpenAccess(oaInfo.getOaIdentifier())) {
            tvAccessType.setVisibility(View.VISIBLE);
            tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else {
            // Every other case hides the label, and onUpdateViews later reads this visibility to
            // decide whether the status is spoken.
            tvAccessType.setVisibility(View.GONE);
        }

        /*
         *  Toggle downloading article UI states
         */

        switch (articleInfo.getDownloadStatus()) {

            // Both buttons are hidden while an article is queued or downloading, so only the
            // progress bar shows.
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                ibArticleDelete.setVisibility(View.GONE);
                ibArticleDownload.setVisibility(View.GONE);
                progressArticleDownload.setVisibility(View.VISIBLE);
                break;

            case DownloadConstants.DOWNLOADED:
                ibArticleDelete.setVisibility(View.VISIBLE);
                ibArticleDownload.setVisibility(View.GONE);
                progressArticleDownload.setVisibility(View.GONE);
                break;

            // Any other status value offers only the download button.
            default:
                ibArticleDownload.setVisibility(View.VISIBLE);
                ibArticleDelete.setVisibility(View.GONE);
                progressArticleDownload.setVisibility(View.GONE);
                break;
        }

        // mutate() gives each button its own drawable state, so the accent tint does not carry
        // over to other users of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        progressArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_item_article_card;
    }

    @Override
    public void onBindViews(View convertView) {
        // Assigns the view fields through ArticleTocCardView_ViewBinding, and the root view is
        // kept because the bound fields cover only its children.
        ButterKnife.bind(this, convertView);
        mView = convertView;
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object item, final int position) {
        // item must be an ArticleInfo, and anything else throws ClassCastException.
        final ArticleInfo articleInfo = (ArticleInfo) item;

        addSubTypeViewsBasedOnArticleSubType(articleInfo.getType(), articleInfo.getSubTypesList());
        tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
        tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));

        tvArticleJournalName.setText(articleInfo.getJournalName());

        /*
         * Set media button counts
         */
        int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount());
        // A blank count becomes "0" so parseInt gets a number, but a non-numeric string still
        // throws NumberFormatException. A count of zero hides the matching media row below.
        int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());

        tvArticleNotesCount.setText(mAppContext.getString(R.string.text_article_note_value, articleInfo.getNotesCount()));
        tvArticleAudioCount.setText(mAppContext.getString(R.string.text_article_audio_value, audioCount));
        tvArticleVideoCount.setText(mAppContext.getString(R.string.text_article_video_value, videoCount));
        llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
        llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
        // The notes count is already a number, unlike the audio and video counts, which are
        // strings.
        llArticlesNotes.setVisibility(articleInfo.getNotesCount() == 0 ? View.GONE : View.VISIBLE);

        /*
         *  Bookmark icon
         */
        ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        // The tint uses mutate() so that only this card's bookmark icon changes colour.
        androidx.core.graphics.drawable.DrawableCompat.setTint(ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        ibArticleBookmark.setContentDescription(articleInfo.isArticleBookmarked() ? mAppContext.getString(R.string.text_remove_from_reading_list) : mAppContext.getString(R.string.text_add_to_reading_list));

        /*
         *  Article Authors Information
         */
        etvAuthorsExpandableTextView.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), Color.parseColor(mThemeModel.getColorAccent()));

        // Analytics is sent only when the authors are expanded, not when they collapse.
        etvAuthorsExpandableTextView.setExpandCollapseListener((textView, isExpanded, originalText) -> {
            if (isExpanded) {
                sendAnalyticsForExpandCollapseAuthor(articleInfo);
            }
        });

        /*
         *  Article Access Type
         */
        setArticleOaDetailsAndDownloadStatus(articleInfo);

        /*
         *  Article Bookmark
         */
        ibArticleBookmark.setOnClickListener(view -> {
            // The card flips its own icon and stored state first, so the listener receives the
            // state that is already new. The position here is the one from this bind.
            boolean isArticleBookmarked = handleArticleBookmark(mAppContext, ibArticleBookmark, articleInfo, view);
            mTocArticleItemInteractionListener.onArticleBookmarked(position, isArticleBookmarked);
        });

        /*
         * Download Article
         */
        ibArticleDownload.setOnClickListener(view -> mTocArticleItemInteractionListener.onDownloadArticle(position, view, articleInfo));

        /*
         *  Delete already downloaded article
         */
        ibArticleDelete.setOnClickListener(view -> mTocArticleItemInteractionListener.onDeleteDownloadedArticle(position, view, articleInfo));
        // The delete button gets a fixed spoken label, because its image carries no text.
        ibArticleDelete.setContentDescription(mAppContext.getString(R.string.accessibility_delete_article));



        /*
         *  Accessibility: When we are done processing the article card items, we craft an accessibility content description for the card.
         */

        String pageRangeTTS = "";
        String auhtorsTTS = "";

        // The description is cleared first, so a recycled card does not keep the previous
        // article's description when this one lacks a page range or authors.
        mView.setContentDescription(null);
        // Page tts content we build
        if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {

            // Lower-cased with a fixed locale, so the "e" check below does not depend on the
            // device language.
            String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);

            // A range containing "e" is spoken as ", " plus the AppUtils.getFineIssueDetail result
            // with no prefix. A range like "12-20" gets ", Pages " before the detail, and that
            // detail is taken from the range without lower-casing.
            if (pageRange.contains("e")) {
                pageRangeTTS = ", " + AppUtils.getFineIssueDetail(pageRange);
            } else {
                pageRangeTTS = ", " + "Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
            }

            if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                auhtorsTTS = ", " + "Authors " + articleInfo.getAuthors();
            }
            String oaTTS = "";
            // This relies on setArticleOaDetailsAndDownloadStatus, which ran earlier in this
            // method, having already set the label's visibility.
            if (tvAccessType.getVisibility() == View.VISIBLE) {
                oaTTS = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
            }

            // Spoken order is the access status if shown, then "Article", the title, the authors
            // and the pages, so with no label it reads " Article, <title>, Authors <names>, <pages
            // part>".
            String contentDescription = oaTTS + " Article, " + articleInfo.getTitle() + auhtorsTTS + pageRangeTTS;
            mView.setContentDescription(contentDescription);
        }

        /*
         *  Article Page No.
         */
        if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
            // The prefix depends on the trimmed length, so "7" gives "Pg. 7", while "12" or "7-9"
            // gives "Pgs. 12" or "Pgs. 7-9".
            tvArticlePageNo.setText(String.format("%s%s", articleInfo.getPageRange().trim().length() > 1 ? "Pgs. " : "Pg. ", articleInfo.getPageRange()));

            /*
             * We will use the article page numbers to create a tts content desc for the item in case the overall tts content desc is empty
             */
            if (StringUtils.isBlank(mView.getContentDescription())) {
                tvArticlePageNo.setContentDescription(pageRangeTTS);
            }
        } else {
            // Cleared so a recycled card does not show the previous article's pages.
            tvArticlePageNo.setText("");
        }

        /*
         *  Open article details on card click
         */
        mView.setOnClickListener(view -> mTocArticleItemInteractionListener.onViewArticleDetails(position, mView, articleInfo));
    }
}
