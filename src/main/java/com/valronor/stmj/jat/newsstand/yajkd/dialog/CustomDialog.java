/*
 * Builds and shows modal dialogs on one Android Dialog instance, choosing the layout by an integer
 * type: issue access options, article and supplement download choices with prices, article
 * deletion, reading-list notices, push-settings prompts, a blocking overlay and a single-media
 * download chooser. The constructors fix the context, optional access parameters, a reading-list
 * mode, a button flag, an anchor view and a theme. A showDialog overload then inflates the layout
 * for the requested type, fills texts and accent colors, and wires buttons to one shared click
 * listener. That listener handles cancel and "don't show" clicks itself, forwards other button ids
 * to the registered OnDialogButtonClickListener, then dismisses the dialog.
 */
package com.valronor.stmj.jat.newsstand.yajkd.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class CustomDialog {
    /**
     * Tag set on both buttons of the individual-article dialog.
     */
    private static final String DOWNLOAD_SINGLE_ARTICLE = "download_single_article";
    /**
     * Titles chosen in showDialog for the article download dialogs, depending on the access
     * parameters.
     */
    private static final String DOWNLOAD_ISSUE = "Download this Issue";
    private static final String DOWNLOAD_ARTICLE = "Download Article";
    private static final String MULTIMEDIA_ABSTRACT = "All Multimedia for this abstract -\n";
    /**
     * Dialog type ids accepted by showDialog. Any value outside the handled cases returns without
     * showing anything.
     */
    public static final int DIALOG_ISSUE_ACCESS = 1;
    public static final int DIALOG_DOWNLOAD_ARTICLES = 2;
    private static final int DIALOG_DELETE_ARTICLES = 3;
    private static final int DIALOG_DELETE_ARTICLES_CONFIRMATION = 4;
    public static final int DIALOG_ADDED_READING_LIST = 5;
    public static final int DIALOG_DOWNLOAD_SUPPLEMENT = 6;
    public static final int DIALOG_DOWNLOAD_INDIVIDUAL_ARTICLE = 7;
    public static final int DIALOG_ISSUE_SUPPLEMENT_ACCESS = 8;
    public static final int DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA = 9;
    public static final int DIALOG_SAVE_PUSH_SETTINGS = 10;
    public static final int DIALOG_PUSH_SAVE_OVERLAY = 11;

    private Context mContext;
    private Dialog mDialog;
    private AccessParameters params;
    private View view;
    /**
     * Reading-list mode, compared against the READING_LIST_ADD and READING_LIST_REMOVE integer
     * resources. Only the constructors taking a type and a button flag set it.
     */
    private int mType = -1;
    /**
     * Type most recently requested through a showDialog overload, recorded even when nothing is
     * shown.
     */
    private int dialogType = -1;
    /**
     * When true, the reading-list dialog shows its go-to-reading-list button.
     */
    private boolean hasButton = false;
    /**
     * Supplies the accent color parsed with Color.parseColor for button text and backgrounds. It
     * is replaced by the constructors or setter that take a theme.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    private OnDialogButtonClickListener mButtonClickListener;
    /**
     * Set only by the (Context, int) constructor, so it stays 0 for every other constructor.
     */
    private int screenTrigger;


    public CustomDialog(Context context) {
        super();
        mContext = context;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    public CustomDialog(Context context, AccessParameters accessParameters) {
        super();
        mContext = context;
        this.params = accessParameters;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    /**
     * The int here goes to screenTrigger, not mType, so a dialog built this way matches no
     * reading-list mode.
     */
    public CustomDialog(Context context, int type) {
        super();
        mContext = context;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.screenTrigger = type;
    }

    public CustomDialog(Context context, AccessParameters accessParameters, ThemeModel themeModel) {
        super();
        mContext = context;
        this.params = accessParameters;
        this.mThemeModel = themeModel;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    public CustomDialog(Context context, int type, boolean hasButton) {
        super();
        mContext = context;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasButton;
    }

    public CustomDialog(Context context, int type, boolean hasButton, View view) {
        super();
        mContext = context;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasButton;
        this.view = view;
    }

    public CustomDialog(Context context, int type, boolean hasButton, View view, ThemeModel themeModel) {
        super();
        mContext = context;
        mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasButton;
        this.view = view;
        this.mThemeModel = themeModel;
    }

    /**
     * Passes two fixed, different price strings, so the equal-price check that hides the
     * multimedia button never fires through this overload.
     */
    public void showDialog(int dialogType) {
        showDialog(dialogType, "9.99", "111.00");    // default values: For dialogs with no price
    }

    /**
     * Suppresses the lint check for repeated findViewById lookups with one id, since d_btn_cacle
     * and similar ids are looked up more than once.
     */
    @SuppressLint("CutPasteId")
    public void showDialog(int dialogType, final String fullTextWithMultimediaPrice, final String fullTextOnlyPrice) {
        // Stored before the switch, so getDialogType reports this type even when a branch below
        // returns early.
        this.dialogType = dialogType;
        String price;
        switch (dialogType) {
            // Both access types share one layout. The cancel id dismisses without a callback,
            // while the purchase and existing-member ids reach the registered listener.
            case DIALOG_ISSUE_ACCESS:
            case DIALOG_ISSUE_SUPPLEMENT_ACCESS:
                mDialog.setContentView(R.layout.d_issue_access_options);
                Button buyButton = (Button) mDialog.findViewById(R.id.d_iao_button_purchase_subscription);
                Button existingButton = (Button) mDialog.findViewById(R.id.d_iao_button_existing_member);

                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                buyButton.setOnClickListener(onClickListener);
                existingButton.setOnClickListener(onClickListener);

                existingButton.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                ((Button) mDialog.findViewById(R.id.d_btn_cacle)).setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                break;
            case DIALOG_DOWNLOAD_ARTICLES:

                mDialog.setContentView(R.layout.d_download_article);

                TextView title = (TextView) mDialog.findViewById(R.id.dialog_title);
                TextView text = (TextView) mDialog.findViewById(R.id.dialog_article_text);
                Button fullArticleButton = (Button) mDialog.findViewById(R.id.d_da_button_full_text_with_multimedia);
                Button fullTextButton = (Button) mDialog.findViewById(R.id.d_da_button_full_text_only);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);

                String multimediaString = mContext.getResources().getString(R.string.da_full_text_with_multimedia, fullTextWithMultimediaPrice);
                // Equal, non-blank prices hide the multimedia button and its star note, so only
                // the text-only choice remains. For example, "4.99" and "4.99" hide it, while a
                // blank price keeps it visible.
                if (StringUtils.isNotBlank(fullTextWithMultimediaPrice) && StringUtils.isNotBlank(fullTextOnlyPrice) && fullTextWithMultimediaPrice.equals(fullTextOnlyPrice)) {
                    fullArticleButton.setVisibility(View.GONE);
                    mDialog.findViewById(R.id.d_download_article_star_text).setVisibility(View.GONE);
                }
                fullArticleButton.setText(multimediaString);
                // The spoken label drops every " - " separator, spaces included, so screen readers
                // do not read the dash.
                fullArticleButton.setContentDescription(multimediaString.replace(" - ", ""));
                // A blank text-only price hides that button and the article text view. A non-blank
                // price shows both and wires the button.
                if (StringUtils.isNotBlank(fullTextOnlyPrice)) {
                    String textString = mContext.getResources().getString(R.string.da_full_text_only, fullTextOnlyPrice);
                    fullTextButton.setText(textString);
                    fullTextButton.setContentDescription(textString.replace(" - ", ""));
                    fullTextButton.setOnClickListener(onClickListener);
                    fullTextButton.setVisibility(View.VISIBLE);
                    mDialog.findViewById(R.id.dialog_article_text).setVisibility(View.VISIBLE);
                } else {
                    fullTextButton.setVisibility(View.GONE);
                    mDialog.findViewById(R.id.dialog_article_text).setVisibility(View.GONE);
                }
                fullArticleButton.setOnClickListener(onClickListener);


                // A null params leaves titleText null, and the short-circuit skips
                // params.isMostRead. Null params, an empty issuePii or "0", or a most-read article
                // give "Download Article", and anything else gives "Download this Issue".
                String titleText = (params != null) ? params.issuePii : null;
                title.setText((titleText == null || titleText.length() == 0 || titleText.equals("0") || params.isMostRead) ? DOWNLOAD_ARTICLE : DOWNLOAD_ISSUE);
                // Runs after the price check on the same dialog_article_text view, so it decides
                // that view's final visibility. The text shows only with both ids present and no
                // abstract, and AIP articles get the single-article wording.
                if (params != null && params.articleInfoId != null && params.issuePii != null && !params.isAbstractPresent) {
                    text.setText((params.isAIP) ? R.string.dialog_single_article_download_text : R.string.dialog_article_text);
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setText("");
                    text.setVisibility(View.GONE);
                }
                break;
            case DIALOG_DOWNLOAD_SUPPLEMENT:
                mDialog.setContentView(R.layout.d_download_supplement);

                mDialog.findViewById(R.id.d_da_button_ok).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                TextView supplement_text = (TextView) mDialog.findViewById(R.id.dialog_supplement_text);

                // For a downloaded article, both prices are appended to the layout's existing
                // text. For example, multimedia "9.99" and text-only "4.99" append " 4.99 - 9.99".
                // Otherwise the text is replaced with the multimedia-for-abstract prefix and the
                // multimedia price.
                if (params != null && params.articleDownloadStatus == DownloadConstants.DOWNLOADED) {
                    price = " " + fullTextOnlyPrice + " - " + fullTextWithMultimediaPrice;
                    supplement_text.append(price);
                } else {
                    price = MULTIMEDIA_ABSTRACT + fullTextWithMultimediaPrice;
                    supplement_text.setText(price);
                }
                break;
            case DIALOG_ADDED_READING_LIST:
                mDialog.setContentView(R.layout.d_added_reading_list);

                mDialog.findViewById(R.id.d_arl_textview_dont_show).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_arl_textview_cancel).setOnClickListener(onClickListener);

                ((Button) mDialog.findViewById(R.id.d_arl_textview_dont_show)).setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                ((Button) mDialog.findViewById(R.id.d_arl_textview_cancel)).setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

                Button btn = (Button) mDialog.findViewById(R.id.d_arl_go_to_reading_list);
                btn.setOnClickListener(onClickListener);
                btn.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                TextView dialogTitle = (TextView) mDialog.findViewById(R.id.d_arl_textview_title);
                TextView dialogMessage = (TextView) mDialog.findViewById(R.id.d_arl_textview_message);

                // The go-to-reading-list button follows the hasButton constructor flag.
                if (hasButton)
                    btn.setVisibility(View.VISIBLE);
                else
                    btn.setVisibility(View.GONE);
                // In add mode, the stored preference decides. When true, the title and message are
                // filled and the dialog is shown. When false, the message is only announced, and
                // the method returns before showing.
                if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_ADD)) {
                    boolean isAdded = JBSMSharedPreference.INSTANCE.getAddtoReadingListStatus(mContext);
                    int messageId = R.string.rl_added_reading_list_msg;
                    if (isAdded) {
                        dialogTitle.setText(mContext.getResources().getString(R.string.rl_added_to_reading_list));
                        dialogMessage.setText(mContext.getResources().getString(messageId));

                    } else {
                        // Dialog suppressed: announce the message instead of showing it
                        if (view != null) {
                            AppUtils.announceForAccessibility(view, mContext.getResources().getString(messageId));
                            return;
                        }
                        AppUtils.textToSpeech(mContext, mContext.getResources().getString(messageId));
                        return;
                    }
                } else if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE)) {
                    boolean isRemoved = JBSMSharedPreference.INSTANCE.getRemovedFromReadingListStatus(mContext);
                    int messageId = R.string.rl_removed_reading_list_msg;
                    if (isRemoved) {
                        dialogTitle.setText(mContext.getResources().getString(R.string.rl_removed_from_reading_list));
                        dialogMessage.setText(mContext.getResources().getString(messageId));
                    } else {
                        if (view != null) {
                            AppUtils.announceForAccessibility(view, mContext.getResources().getString(messageId));
                            return;
                        }
                        AppUtils.textToSpeech(mContext, mContext.getResources().getString(messageId));
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Reuses the download-article layout but always titles it "Download Article". Unlike
            // DIALOG_DOWNLOAD_ARTICLES, it never hides the text-only button for a blank price.
            case DIALOG_DOWNLOAD_INDIVIDUAL_ARTICLE:
                mDialog.setContentView(R.layout.d_download_article);
                TextView titleTxt = (TextView) mDialog.findViewById(R.id.dialog_title);
                // Most-read articles without an abstract get the single-article explanation. In
                // every other case the layout's default visibility for that text stays.
                if (params != null && params.isMostRead && !params.isAbstractPresent) {
                    TextView articleText = (TextView) mDialog.findViewById(R.id.dialog_article_text);
                    articleText.setText((R.string.dialog_single_article_download_text));
                    articleText.setVisibility(View.VISIBLE);
                }
                Button fullArticleButton1 = (Button) mDialog.findViewById(R.id.d_da_button_full_text_with_multimedia);
                Button fullTextButton1 = (Button) mDialog.findViewById(R.id.d_da_button_full_text_only);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                String multimediaString1 = mContext.getResources().getString(R.string.da_full_text_with_multimedia, fullTextWithMultimediaPrice);
                String textString1 = mContext.getResources().getString(R.string.da_full_text_only, fullTextOnlyPrice);
                if (StringUtils.isNotBlank(fullTextWithMultimediaPrice) && StringUtils.isNotBlank(fullTextOnlyPrice) && fullTextWithMultimediaPrice.equals(fullTextOnlyPrice)) {
                    fullArticleButton1.setVisibility(View.GONE);
                    mDialog.findViewById(R.id.d_download_article_star_text).setVisibility(View.GONE);
                }
                fullArticleButton1.setText(multimediaString1);
                fullArticleButton1.setContentDescription(multimediaString1.replaceAll(" - ", ""));
                fullTextButton1.setText(textString1);
                fullTextButton1.setContentDescription(textString1.replaceAll(" - ", ""));
                fullArticleButton1.setOnClickListener(onClickListener);
                fullTextButton1.setOnClickListener(onClickListener);
                // The shared listener forwards only the view id, not this tag.
                fullArticleButton1.setTag(DOWNLOAD_SINGLE_ARTICLE);
                fullTextButton1.setTag(DOWNLOAD_SINGLE_ARTICLE);
                titleTxt.setText(DOWNLOAD_ARTICLE);
                break;
            case DIALOG_DELETE_ARTICLES:
                mDialog.setContentView(R.layout.d_delete_articles);
                // The first string argument is formatted into the delete title here rather than
                // used as a price.
                String delete_string = mContext.getResources().getString(R.string.delete_article_title, fullTextWithMultimediaPrice);
                TextView delete_textview = (TextView) mDialog.findViewById(R.id.d_delete_article_textview_title);
                delete_textview.setText(delete_string);

                mDialog.findViewById(R.id.d_delete_article_button_articles_with_multimedia).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_delete_article_button_only_multimedia).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                break;
            // Confirmation layout: the delete id reaches the registered listener, and cancel only
            // dismisses.
            case DIALOG_DELETE_ARTICLES_CONFIRMATION:
                mDialog.setContentView(R.layout.d_confirm_delete);
                mDialog.findViewById(R.id.d_cd_textview_delete).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                break;
            case DIALOG_SAVE_PUSH_SETTINGS:

                mDialog.setContentView(R.layout.d_save_push_settings);
                Button b1 = (Button) mDialog.findViewById(R.id.d_save_push_settings_leave);
                Button b2 = (Button) mDialog.findViewById(R.id.d_save_push_settings_stay);
                // Both leave and stay buttons take the accent color and report their ids to the
                // registered listener.
                b1.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                b2.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                b1.setOnClickListener(onClickListener);
                b2.setOnClickListener(onClickListener);
                break;
            case DIALOG_PUSH_SAVE_OVERLAY:
                // Not cancelable and with no buttons wired, so back presses and outside touches do
                // not close it. It stays until dismissDialog is called.
                mDialog.setContentView(R.layout.d_push_save_overlay);
                mDialog.setCancelable(false);
                break;
            default:
                return;
        }
        // Reached only by branches that break. The early returns above leave the dialog unshown.
        mDialog.show();
    }

    /**
     * A null model is ignored. Any dialog type other than the single-supplement-media type is
     * recorded, but nothing is shown.
     */
    public void showDialog(SingleMediaDownloadModel model) {
        if (model == null) {
            return;
        }
        Button singleMediaButton;
        Button allMultimediaButton;
        String text;
        TextView notificationText;

        dialogType = model.getDialogType();
        if (dialogType == DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA) {
            mDialog.setContentView(R.layout.d_download_media_options);

            singleMediaButton = (Button) mDialog.findViewById(R.id.d_download_media_options_btn_single_media);
            allMultimediaButton = (Button) mDialog.findViewById(R.id.d_download_media_options_btn_all_multimedia);
            notificationText = (TextView) mDialog.findViewById(R.id.d_download_media_options_tv_desc);
            Button cancel = (Button) mDialog.findViewById(R.id.d_download_media_options_btn_cancel);
            mDialog.findViewById(R.id.d_download_media_options_btn_cancel).setOnClickListener(onClickListener);

            // media type 1 = video, 2 = audio
            if (model.getMediaType() == 1) {
                // Sizes are turned into readable text by AppUtils.convertBytesToString before
                // being formatted into the label.
                text = mContext.getResources().getString(R.string.download_media_this_video, AppUtils.convertBytesToString(model.getSingleMediaSize()));
            } else if (model.getMediaType() == 2) {
                text = mContext.getResources().getString(R.string.download_media_this_audio, AppUtils.convertBytesToString(model.getSingleMediaSize()));
            } else {
                // An unknown media type hides the single-media button and gives it empty text.
                text = "";
                singleMediaButton.setVisibility(View.GONE);
            }
            singleMediaButton.setText(text);
            singleMediaButton.setContentDescription(text.replace(" - ", ""));
            singleMediaButton.setOnClickListener(onClickListener);
            // The all-multimedia choice and its description appear only when the article has more
            // than one media file. For example, a count of 1 hides both, and 2 shows them with the
            // combined size.
            if (model.getNoOfArticleMediaFiles() > 1) {
                allMultimediaButton.setVisibility(View.VISIBLE);
                text = mContext.getResources().getString(R.string.download_media_this_all_multimedia, AppUtils.convertBytesToString(model.getAllMultiMediaSize()));
                allMultimediaButton.setText(text);
                allMultimediaButton.setContentDescription(text.replace(" - ", ""));
                allMultimediaButton.setOnClickListener(onClickListener);
                notificationText.setVisibility(View.VISIBLE);
            } else {
                allMultimediaButton.setVisibility(View.GONE);
                notificationText.setVisibility(View.GONE);
            }

            // Accent color fills the backgrounds of both choice buttons and colors the cancel
            // text.
            if (mThemeModel != null) {
                singleMediaButton.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));
                allMultimediaButton.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));
                cancel.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            }
            mDialog.show();
        }
    }

    /**
     * Lets a click callback tell which screen opened the dialog.
     */
    public int getScreenTrigger() {
        return screenTrigger;
    }

    /**
     * One handler shared by every wired button. Its switch keys on view ids, so each new button id
     * falls through to the default case and reaches the registered listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel ids from the different layouts only dismiss.
                case R.id.d_btn_cacle:
                case R.id.d_arl_textview_cancel: //Do Nothing
                case R.id.d_download_media_options_btn_cancel:
                    break;
                // Writes false for the current reading-list mode. Later showDialog calls in that
                // mode then announce the message instead of showing the dialog.
                case R.id.d_arl_textview_dont_show:
                    if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_ADD))
                        JBSMSharedPreference.INSTANCE.saveAddToReadingListStatus(mContext, false);
                    else if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE))
                        JBSMSharedPreference.INSTANCE.saveRemovedFromReadingListStatus(mContext, false);
                    break;
                // Any other id goes to the registered listener with this dialog. Clicks are
                // dropped when no listener is set.
                default:
                    if (mButtonClickListener != null) {
                        mButtonClickListener.onDialogButtonClicked(CustomDialog.this, v.getId());
                    }
                    break;
            }
            // Runs for every click after the callback, so the callback can still read
            // getDialogType and getAccessParameters before the window closes.
            mDialog.dismiss();
        }
    };

    /**
     * Needed to close the non-cancelable push-save overlay, which has no button of its own.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

    /**
     * Returns the parameters given to the constructor, or null when the constructor took none.
     */
    public AccessParameters getAccessParameters() {
        return params;
    }

    /**
     * Returns the type last passed to showDialog, or -1 before any call. This includes types that
     * ended without a visible dialog.
     */
    public int getDialogType() {
        return dialogType;
    }

    /**
     * Can be set or replaced at any time before a click, because the listener is read only when a
     * forwarded button is pressed.
     */
    public void setOnDialogButtonClickListener(
            OnDialogButtonClickListener onDialogButtonClickListener) {
        this.mButtonClickListener = onDialogButtonClickListener;
    }

    /**
     * Takes effect at the next showDialog call, since colors are applied only while building a
     * dialog.
     */
    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    /**
     * Receives the dialog and the clicked view's id for every button not handled inside this
     * class. Implementations tell the buttons apart by comparing against layout ids.
     */
    public interface OnDialogButtonClickListener {
        public void onDialogButtonClicked(CustomDialog dialog, int buttonId);
    }
}
