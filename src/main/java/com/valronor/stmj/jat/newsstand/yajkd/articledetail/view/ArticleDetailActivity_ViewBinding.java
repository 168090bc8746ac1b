/*
 * Connects an ArticleDetailActivity to the views of its layout. The constructor looks up each view
 * by resource id, stores it in a field of the activity, and on clickable views installs a listener
 * that forwards the click to a method of the activity. Lookups go through Butter Knife's Utils
 * helpers. These throw IllegalStateException naming the field or method when a required id is
 * missing or has an unexpected type, so a broken layout fails at construction rather than at first
 * use. The private View fields keep each view that got a listener so that unbind can detach it,
 * and unbind is meant to run once, after which the activity's view fields are null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.view.CustomViewPager;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements Unbinder so the activity can release all its bound views and handlers through one
 * handle. The bindings are live from construction until the first unbind call.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, which
   * also uses it as the marker that bindings are still live.
   */
  private ArticleDetailActivity target;

  /**
   * Each View field from here down holds a view that carries a click listener, kept only so unbind
   * can remove that listener. Several of them are bound to a handler but to no activity field, so
   * this class holds the only reference binding makes to them: the close buttons, the font-size
   * icons, the citation share row and the PDF option container.
   */
  private View ivArticleSwipeRightView;

  private View ivArticleSwipeLeftView;

  private View ibArticleDetailArticleDownloadView;

  private View flArticleDownloadContentContainerView;

  private View fabArticleSupplementView;

  private View btnArticleViewPdfView;

  private View tvArticleSharePdfView;

  private View ivArticleSharePdfView;

  private View llArticleContentInnovationContainerView;

  private View ibArticleCiButtonImageView;

  private View ibArticleAuthorizationCloseView;

  private View ivArticleFontSizeTinyView;

  private View ivArticleFontSizeSmallView;

  private View ivArticleFontSizeMeduimView;

  private View ivArticleFontSizeLargeView;

  private View ivArticleFontSizeHugeView;

  private View ibArticleOutlineCloseView;

  private View ibArticleFontCloseView;

  private View ibArticleSupplementCloseView;

  private View ibArticlePdfCloseView;

  private View flArticlePdfOptionContainerView;

  private View llArticleCitationShareView;

  private View ibArticleCitationCloseView;

  private View ibArticleCiCloseView;

  private View ibArticleNoteCloseView;

  /**
   * Convenience form for binding a whole activity.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the window hierarchy
    // is found. The content view must already be set when this runs, or the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every field and click handler in one pass over source. target is final so the anonymous
   * listeners below can capture it and call into the activity directly.
   */
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: look it up once, cast it for the activity
    // field, remember it for unbind, then attach the listener.
    View view;
    // findRequiredViewAsType does lookup and cast together. The quoted description only shows up
    // in the exception message, when the id is absent or the view is not a CustomViewPager.
    target.viewPagerArticleDetail = Utils.findRequiredViewAsType(source, R.id.viewPagerArticleDetail, "field 'viewPagerArticleDetail'", CustomViewPager.class);
    // Fields bound with plain findRequiredView are declared as View in the activity, so no cast is
    // made and any view class under this id is accepted.
    target.mBottomNavBarArticleOption = Utils.findRequiredView(source, R.id.bottomNavBarArticleOption, "field 'mBottomNavBarArticleOption'");
    // The field name and the id differ here. The error message uses the field name, so search the
    // layout by the id in R, not by the field.
    target.rvBottomNavArticleOptions = Utils.findRequiredViewAsType(source, R.id.layout_bottom_nav_holder_rv_options, "field 'rvBottomNavArticleOptions'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivJournalBranding = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivJournalBranding'", ImageView.class);
    target.tvArticleCountInfo = Utils.findRequiredViewAsType(source, R.id.tvArticleCountInfo, "field 'tvArticleCountInfo'", TextView.class);
    // The progress, empty and header containers are bound as plain Views, so the layout is free to
    // change their concrete class without breaking binding.
    target.rlProgressArticleDetail = Utils.findRequiredView(source, R.id.rlProgressArticleDetail, "field 'rlProgressArticleDetail'");
    target.rlEmptyArticleDetail = Utils.findRequiredView(source, R.id.rlEmptyArticleDetail, "field 'rlEmptyArticleDetail'");
    target.cvArticleAuthAndPages = Utils.findRequiredView(source, R.id.cvArticleAuthAndPages, "field 'cvArticleAuthAndPages'");
    // The description names both the field and the handler, so a failure message shows everything
    // that depended on the missing id.
    view = Utils.findRequiredView(source, R.id.ivArticleSwipeRight, "field 'ivArticleSwipeRight' and method 'moveArticleToRight'");
    // castView is done separately from the lookup so the same uncast view can also be kept in
    // ivArticleSwipeRightView for listener removal.
    target.ivArticleSwipeRight = Utils.castView(view, R.id.ivArticleSwipeRight, "field 'ivArticleSwipeRight'", ImageView.class);
    ivArticleSwipeRightView = view;
    // DebouncingOnClickListener calls doClick only while no other debounced click is in progress,
    // and that state is shared by all such listeners. A quick double tap, even across two
    // different views here, therefore reaches only one handler until the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, which lets a handler shared by several views tell them
        // apart.
        target.moveArticleToRight(p0);
      }
    });
    // Mirrors the right-swipe binding, with moveArticleToLeft as the handler.
    view = Utils.findRequiredView(source, R.id.ivArticleSwipeLeft, "field 'ivArticleSwipeLeft' and method 'moveArticleToLeft'");
    target.ivArticleSwipeLeft = Utils.castView(view, R.id.ivArticleSwipeLeft, "field 'ivArticleSwipeLeft'", ImageView.class);
    ivArticleSwipeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveArticleToLeft(p0);
      }
    });
    // The options container and the banner views in this group have no listener here. Any click
    // behaviour they have must come from the activity itself.
    target.rlArticleOptionsContainer = Utils.findRequiredView(source, R.id.rlArticleOptionsContainer, "field 'rlArticleOptionsContainer'");
    target.cvArticleIpBannerHolder = Utils.findRequiredView(source, R.id.cvArticleIpBannerHolder, "field 'cvArticleIpBannerHolder'");
    target.rlArticleIpBannerContainer = Utils.findRequiredView(source, R.id.rlArticleIpBannerContainer, "field 'rlArticleIpBannerContainer'");
    target.tvArticleIpBannerText = Utils.findRequiredViewAsType(source, R.id.tvArticleIpBannerText, "field 'tvArticleIpBannerText'", TextView.class);
    target.tvArticleDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailTitle, "field 'tvArticleDetailTitle'", TextView.class);
    // The download progress bar is bound separately from the download button so the activity can
    // show either one.
    target.mProgressArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressBarArticleDownload, "field 'mProgressArticleDownload'", ProgressBar.class);
    // The download button and the container bound next both route to startArticleDownload, so
    // tapping either area starts the same action. The handler gets whichever view was tapped.
    view = Utils.findRequiredView(source, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload' and method 'startArticleDownload'");
    target.ibArticleDetailArticleDownload = Utils.castView(view, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload'", ImageButton.class);
    ibArticleDetailArticleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startArticleDownload(p0);
      }
    });
    // The container is stored in the activity as a plain View under
    // mArticleDownloadContentContainer, a name that differs from its id, and the description
    // string carries that field name.
    view = Utils.findRequiredView(source, R.id.flArticleDownloadContentContainer, "field 'mArticleDownloadContentContainer' and method 'startArticleDownload'");
    target.mArticleDownloadContentContainer = view;
    flArticleDownloadContentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startArticleDownload(p0);
      }
    });
    // castView fails here unless the layout places a FloatingActionButton from the Material
    // library under this id.
    view = Utils.findRequiredView(source, R.id.fabArticleSupplement, "field 'fabArticleSupplement' and method 'onArticleSupplementFabClickListener'");
    target.fabArticleSupplement = Utils.castView(view, R.id.fabArticleSupplement, "field 'fabArticleSupplement'", FloatingActionButton.class);
    fabArticleSupplementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArticleSupplementFabClickListener(p0);
      }
    });
    // The bottom-sheet roots are bound as plain Views. Only their inner lists, texts and controls
    // get specific types.
    target.bottomSheetArticleSupplements = Utils.findRequiredView(source, R.id.bottomSheetArticleSupplements, "field 'bottomSheetArticleSupplements'");
    target.bottomSheetArticleFonts = Utils.findRequiredView(source, R.id.bottomSheetArticleFonts, "field 'bottomSheetArticleFonts'");
    target.rvArticleSupplementOptions = Utils.findRequiredViewAsType(source, R.id.rvArticleSupplementOptions, "field 'rvArticleSupplementOptions'", RecyclerView.class);
    // The seek bar is bound as a field only and gets no listener in this class. Font-size clicks
    // are wired to the five icons further down.
    target.seekBarArticleFontSize = Utils.findRequiredViewAsType(source, R.id.seekBarArticleFontSize, "field 'seekBarArticleFontSize'", SeekBar.class);
    target.bottomSheetArticleOutline = Utils.findRequiredView(source, R.id.bottomSheetArticleOutline, "field 'bottomSheetArticleOutline'");
    target.tvArticleOutlineNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvArticleOutlineNotAvailable, "field 'tvArticleOutlineNotAvailable'", TextView.class);
    target.rvArticleOutline = Utils.findRequiredViewAsType(source, R.id.rvArticleOutline, "field 'rvArticleOutline'", RecyclerView.class);
    target.bottomSheetArticlePdf = Utils.findRequiredView(source, R.id.bottomSheetArticlePdf, "field 'bottomSheetArticlePdf'");
    target.tvArticlePdfSubHeading = Utils.findRequiredViewAsType(source, R.id.tvArticlePdfSubHeading, "field 'tvArticlePdfSubHeading'", TextView.class);
    // LoadingButton is the project's own class; the cast throws if the layout holds any other type
    // under this id.
    view = Utils.findRequiredView(source, R.id.btnArticleViewPdf, "field 'btnArticleViewPdf' and method 'viewPdf'");
    target.btnArticleViewPdf = Utils.castView(view, R.id.btnArticleViewPdf, "field 'btnArticleViewPdf'", LoadingButton.class);
    btnArticleViewPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPdf(p0);
      }
    });
    // sharePdf is reached from three views: this text, the icon bound next, and
    // flArticlePdfOptionContainer further down. Each passes itself as the argument.
    view = Utils.findRequiredView(source, R.id.tvArticleSharePdf, "field 'tvArticleSharePdf' and method 'sharePdf'");
    target.tvArticleSharePdf = Utils.castView(view, R.id.tvArticleSharePdf, "field 'tvArticleSharePdf'", TextView.class);
    tvArticleSharePdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePdf(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleSharePdf, "field 'ivArticleSharePdf' and method 'sharePdf'");
    target.ivArticleSharePdf = Utils.castView(view, R.id.ivArticleSharePdf, "field 'ivArticleSharePdf'", ImageView.class);
    ivArticleSharePdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePdf(p0);
      }
    });
    // These citation views get no listener here. Sharing a citation is wired to
    // llArticleCitationShare below.
    target.bottomSheetArticleCitation = Utils.findRequiredView(source, R.id.bottomSheetArticleCitation, "field 'bottomSheetArticleCitation'");
    target.tvArticleCitationContent = Utils.findRequiredViewAsType(source, R.id.tvArticleCitationContent, "field 'tvArticleCitationContent'", TextView.class);
    target.tvArticleShareCitation = Utils.findRequiredViewAsType(source, R.id.tvArticleShareCitation, "field 'tvArticleShareCitation'", TextView.class);
    target.ivArticleShareCitation = Utils.findRequiredViewAsType(source, R.id.ivArticleShareCitation, "field 'ivArticleShareCitation'", ImageView.class);
    // The notes list, its empty and progress containers, and the not-available text are bound
    // together. This lets the activity switch between loading, empty and filled states.
    target.rvArticleNotes = Utils.findRequiredViewAsType(source, R.id.rvArticleNotes, "field 'rvArticleNotes'", RecyclerView.class);
    target.bottomSheetArticleNote = Utils.findRequiredView(source, R.id.bottomSheetArticleNote, "field 'bottomSheetArticleNote'");
    target.rlArticleNotesEmptyContainer = Utils.findRequiredView(source, R.id.rlArticleNotesEmptyContainer, "field 'rlArticleNotesEmptyContainer'");
    target.rlArticleNoteProgressContainer = Utils.findRequiredView(source, R.id.rlArticleNoteProgressContainer, "field 'rlArticleNoteProgressContainer'");
    target.progressBarArticleNotes = Utils.findRequiredViewAsType(source, R.id.progressBarArticleNotes, "field 'progressBarArticleNotes'", ProgressBar.class);
    target.tvArticleNoteNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteNotAvailable, "field 'tvArticleNoteNotAvailable'", TextView.class);
    target.ivArticleEmptyNote = Utils.findRequiredViewAsType(source, R.id.ivArticleEmptyNote, "field 'ivArticleEmptyNote'", ImageView.class);
    // The content innovation list is looked up by rvArticleDetailCiContent, an id whose name
    // differs from the field rvArticleContentInnovation.
    target.bottomSheetArticleContentInnovation = Utils.findRequiredView(source, R.id.bottomSheetArticleContentInnovation, "field 'bottomSheetArticleContentInnovation'");
    target.rvArticleContentInnovation = Utils.findRequiredViewAsType(source, R.id.rvArticleDetailCiContent, "field 'rvArticleContentInnovation'", RecyclerView.class);
    target.tvArticleCiHeading = Utils.findRequiredViewAsType(source, R.id.tvArticleCiHeading, "field 'tvArticleCiHeading'", TextView.class);
    // The container is typed as ViewGroup. It and the image button bound next both open the
    // content innovation section with the same handler.
    view = Utils.findRequiredView(source, R.id.llArticleContentInnovationContainer, "field 'llArticleContentInnovationContainer' and method 'openArticleContentInnovationSection'");
    target.llArticleContentInnovationContainer = Utils.castView(view, R.id.llArticleContentInnovationContainer, "field 'llArticleContentInnovationContainer'", ViewGroup.class);
    llArticleContentInnovationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openArticleContentInnovationSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleCiButtonImage, "field 'ibArticleCiButtonImage' and method 'openArticleContentInnovationSection'");
    target.ibArticleCiButtonImage = Utils.castView(view, R.id.ibArticleCiButtonImage, "field 'ibArticleCiButtonImage'", ImageButton.class);
    ibArticleCiButtonImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openArticleContentInnovationSection(p0);
      }
    });
    target.tvArticleDetailCiButtonTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailCiButtonTitle, "field 'tvArticleDetailCiButtonTitle'", TextView.class);
    // viewCiBackground is bound as a plain View without a listener.
    target.viewCiBackground = Utils.findRequiredView(source, R.id.viewCiBackground, "field 'viewCiBackground'");
    // The ad holders must each be a LinearLayout, one per bottom sheet plus the banner. The cast
    // throws if the layout uses another container class.
    target.llArticlePdfAdView = Utils.findRequiredViewAsType(source, R.id.llArticlePdfAdView, "field 'llArticlePdfAdView'", LinearLayout.class);
    target.llArticleFontAdContainer = Utils.findRequiredViewAsType(source, R.id.llArticleFontAdContainer, "field 'llArticleFontAdContainer'", LinearLayout.class);
    target.llArticleCitationAdView = Utils.findRequiredViewAsType(source, R.id.llArticleCitationAdView, "field 'llArticleCitationAdView'", LinearLayout.class);
    target.llArticleOutlineAdView = Utils.findRequiredViewAsType(source, R.id.llArticleOutlineAdView, "field 'llArticleOutlineAdView'", LinearLayout.class);
    target.llArticleNoteAdContainer = Utils.findRequiredViewAsType(source, R.id.llArticleNoteAdContainer, "field 'llArticleNoteAdContainer'", LinearLayout.class);
    target.llArticleSupplementAdView = Utils.findRequiredViewAsType(source, R.id.llArticleSupplementAdView, "field 'llArticleSupplementAdView'", LinearLayout.class);
    target.mArticleDetailBannerAdView = Utils.findRequiredViewAsType(source, R.id.llArticleDetailBannerAdView, "field 'mArticleDetailBannerAdView'", LinearLayout.class);
    // From here on, views are bound for their click handler only. The activity has no field for
    // them, so the description strings mention just the method.
    view = Utils.findRequiredView(source, R.id.ibArticleAuthorizationClose, "method 'onCloseBanner'");
    ibArticleAuthorizationCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBanner(p0);
      }
    });
    // Each of the five font-size icons calls its own fixed handler from Tiny to Huge. None of them
    // touches the seek bar here.
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeTiny, "method 'setArticleFontSizeToTiny'");
    ivArticleFontSizeTinyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArticleFontSizeToTiny(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeSmall, "method 'setArticleFontSizeToSmall'");
    ivArticleFontSizeSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArticleFontSizeToSmall(p0);
      }
    });
    // The id and the view field keep the spelling Meduim, while the handler is
    // setArticleFontSizeToMedium. Renaming one side means renaming it in the layout too.
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeMeduim, "method 'setArticleFontSizeToMedium'");
    ivArticleFontSizeMeduimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArticleFontSizeToMedium(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeLarge, "method 'setArticleFontSizeToLarge'");
    ivArticleFontSizeLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArticleFontSizeToLarge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeHuge, "method 'setArticleFontSizeToHuge'");
    ivArticleFontSizeHugeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArticleFontSizeToHuge(p0);
      }
    });
    // The close buttons each call the close method for their own bottom sheet: outline, font,
    // supplement, PDF, citation, content innovation and note.
    view = Utils.findRequiredView(source, R.id.ibArticleOutlineClose, "method 'closeArticleOutlineSection'");
    ibArticleOutlineCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticleOutlineSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleFontClose, "method 'closeArticleFontSection'");
    ibArticleFontCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticleFontSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleSupplementClose, "method 'closeArticleSupplementSection'");
    ibArticleSupplementCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticleSupplementSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticlePdfClose, "method 'closeArticlePdfSection'");
    ibArticlePdfCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticlePdfSection(p0);
      }
    });
    // The PDF option container is the third view routed to sharePdf.
    view = Utils.findRequiredView(source, R.id.flArticlePdfOptionContainer, "method 'sharePdf'");
    flArticlePdfOptionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePdf(p0);
      }
    });
    // Citation sharing is triggered from this row alone, not from the citation text or icon bound
    // above.
    view = Utils.findRequiredView(source, R.id.llArticleCitationShare, "method 'shareArticleCitation'");
    llArticleCitationShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareArticleCitation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleCitationClose, "method 'closeArticleCitationSection'");
    ibArticleCitationCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, closeArticleCitationSection takes no argument, so the clicked
        // view is not passed on.
        target.closeArticleCitationSection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleCiClose, "method 'closeArticleContentInnovationSection'");
    ibArticleCiCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticleContentInnovationSection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleNoteClose, "method 'closeArticleNoteSection'");
    ibArticleNoteCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeArticleNoteSection(p0);
      }
    });
  }

  /**
   * Releases what the constructor bound.
   */
  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a repeat call fails at the check above
    // instead of running the cleanup twice.
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree. Code in the activity
    // that reads these fields after unbinding sees null, so it must check for that or avoid
    // running after unbind.
    target.viewPagerArticleDetail = null;
    target.mBottomNavBarArticleOption = null;
    target.rvBottomNavArticleOptions = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.ivJournalBranding = null;
    target.tvArticleCountInfo = null;
    target.rlProgressArticleDetail = null;
    target.rlEmptyArticleDetail = null;
    target.cvArticleAuthAndPages = null;
    target.ivArticleSwipeRight = null;
    target.ivArticleSwipeLeft = null;
    target.rlArticleOptionsContainer = null;
    target.cvArticleIpBannerHolder = null;
    target.rlArticleIpBannerContainer = null;
    target.tvArticleIpBannerText = null;
    target.tvArticleDetailTitle = null;
    target.mProgressArticleDownload = null;
    target.ibArticleDetailArticleDownload = null;
    target.mArticleDownloadContentContainer = null;
    target.fabArticleSupplement = null;
    target.bottomSheetArticleSupplements = null;
    target.bottomSheetArticleFonts = null;
    target.rvArticleSupplementOptions = null;
    target.seekBarArticleFontSize = null;
    target.bottomSheetArticleOutline = null;
    target.tvArticleOutlineNotAvailable = null;
    target.rvArticleOutline = null;
    target.bottomSheetArticlePdf = null;
    target.tvArticlePdfSubHeading = null;
    target.btnArticleViewPdf = null;
    target.tvArticleSharePdf = null;
    target.ivArticleSharePdf = null;
    target.bottomSheetArticleCitation = null;
    target.tvArticleCitationContent = null;
    target.tvArticleShareCitation = null;
    target.ivArticleShareCitation = null;
    target.rvArticleNotes = null;
    target.bottomSheetArticleNote = null;
    target.rlArticleNotesEmptyContainer = null;
    target.rlArticleNoteProgressContainer = null;
    target.progressBarArticleNotes = null;
    target.tvArticleNoteNotAvailable = null;
    target.ivArticleEmptyNote = null;
    target.bottomSheetArticleContentInnovation = null;
    target.rvArticleContentInnovation = null;
    target.tvArticleCiHeading = null;
    target.llArticleContentInnovationContainer = null;
    target.ibArticleCiButtonImage = null;
    target.tvArticleDetailCiButtonTitle = null;
    target.viewCiBackground = null;
    target.llArticlePdfAdView = null;
    target.llArticleFontAdContainer = null;
    target.llArticleCitationAdView = null;
    target.llArticleOutlineAdView = null;
    target.llArticleNoteAdContainer = null;
    target.llArticleSupplementAdView = null;
    // This is the last of the activity fields set in the constructor. A field added there needs a
    // matching reset here.
    target.mArticleDetailBannerAdView = null;

    // Removing the listeners detaches the anonymous listeners, each of which holds the activity,
    // from views that may outlive it. The local reference to each view is dropped as well.
    ivArticleSwipeRightView.setOnClickListener(null);
    ivArticleSwipeRightView = null;
    ivArticleSwipeLeftView.setOnClickListener(null);
    ivArticleSwipeLeftView = null;
    ibArticleDetailArticleDownloadView.setOnClickListener(null);
    ibArticleDetailArticleDownloadView = null;
    flArticleDownloadContentContainerView.setOnClickListener(null);
    flArticleDownloadContentContainerView = null;
    fabArticleSupplementView.setOnClickListener(null);
    fabArticleSupplementView = null;
    btnArticleViewPdfView.setOnClickListener(null);
    btnArticleViewPdfView = null;
    tvArticleSharePdfView.setOnClickListener(null);
    tvArticleSharePdfView = null;
    ivArticleSharePdfView.setOnClickListener(null);
    ivArticleSharePdfView = null;
    llArticleContentInnovationContainerView.setOnClickListener(null);
    llArticleContentInnovationContainerView = null;
    ibArticleCiButtonImageView.setOnClickListener(null);
    ibArticleCiButtonImageView = null;
    // The views bound only for a handler are released the same way, since this class holds their
    // sole binding reference.
    ibArticleAuthorizationCloseView.setOnClickListener(null);
    ibArticleAuthorizationCloseView = null;
    ivArticleFontSizeTinyView.setOnClickListener(null);
    ivArticleFontSizeTinyView = null;
    ivArticleFontSizeSmallView.setOnClickListener(null);
    ivArticleFontSizeSmallView = null;
    ivArticleFontSizeMeduimView.setOnClickListener(null);
    ivArticleFontSizeMeduimView = null;
    ivArticleFontSizeLargeView.setOnClickListener(null);
    ivArticleFontSizeLargeView = null;
    ivArticleFontSizeHugeView.setOnClickListener(null);
    ivArticleFontSizeHugeView = null;
    ibArticleOutlineCloseView.setOnClickListener(null);
    ibArticleOutlineCloseView = null;
    ibArticleFontCloseView.setOnClickListener(null);
    ibArticleFontCloseView = null;
    ibArticleSupplementCloseView.setOnClickListener(null);
    ibArticleSupplementCloseView = null;
    ibArticlePdfCloseView.setOnClickListener(null);
    ibArticlePdfCloseView = null;
    flArticlePdfOptionContainerView.setOnClickListener(null);
    flArticlePdfOptionContainerView = null;
    llArticleCitationShareView.setOnClickListener(null);
    llArticleCitationShareView = null;
    ibArticleCitationCloseView.setOnClickListener(null);
    ibArticleCitationCloseView = null;
    ibArticleCiCloseView.setOnClickListener(null);
    ibArticleCiCloseView = null;
    // This is the last listener set in the constructor. A new clickable binding needs its own
    // field and its own pair of lines here.
    ibArticleNoteCloseView.setOnClickListener(null);
    ibArticleNoteCloseView = null;
  }
}
