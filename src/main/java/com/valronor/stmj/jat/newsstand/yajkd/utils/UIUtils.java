/*
 * Static helpers for view animation, theming, image loading, dialogs, snackbars and bottom-sheet
 * sizing, used by screens that pass in their own views. The class keeps no state; lasting flags go
 * through JBSMSharedPreference, and local images are found in DownloadUtils folders keyed by a
 * journal ISSN. The image methods share one pattern: choose a local file or a remote URL, fall
 * back to a bundled drawable, and load through Glide, mostly with memory and disk caches off and
 * RGB_565 decoding. Two theming setters reach private widget fields by reflection and absorb any
 * failure. The view-touching methods assume the main thread.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.UniversalImageLoaderUtils;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.view.decoration.RecycleViewSpacesItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class UIUtils {

    /**
     * File names looked up inside a journal's branding folder by getDefaultIssueCoverImagePath;
     * the 3x names are chosen on tablets and the 2x names on phones, and the issue cover is tried
     * before the journal cover.
     */
    private static final String DEFAULT_JOURNAL_COVER_3X = "default_journal_cover_ipad@3x.png";
    private static final String DEFAULT_JOURNAL_COVER_2X = "default_journal_cover_ipad@2x.png";
    private static final String DEFAULT_ISSUE_COVER_2X = "default_issue_cover_ipad@2x.png";
    private static final String DEFAULT_ISSUE_COVER_3X = "default_issue_cover_ipad@3x.png";

    /**
     * Logo file name appended to the journal branding folder by setBrandingImageInToolBar.
     */
    private static final String BRAND_LOGO_PHONE_3X = "brand_logo_phone@3x.png";
    private static final String BRAND_LOGO_TABLET_3X = "brand_logo_tablet@3x.png";
    /**
     * Durations in milliseconds for performTransitionsForAnimation; the fade time also serves as
     * the start delay of the shared-element move, so the move begins once the fades have run.
     */
    private static final long TRANSITION_MOVE_DEFAULT_TIME = 1000;
    private static final long TRANSITION_FADE_DEFAULT_TIME = 300;

    /**
     * This method create dialog with save overlay type
     */
    public static CustomDialog createSaveOverlayDialog(Context context) {
        // The dialog is shown before it is returned, so the caller receives a visible dialog and
        // is the one that must dismiss it later.
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.showDialog(11);
        return customDialog;
    }

    /**
     * Method to add items divider in recyclerView
     *
     * @param recyclerView recyclerview
     * @param layoutManager layout manager
     */
    public static void addItemDividerDecorationToRecyclerView(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // The divider follows the layout manager's orientation. Each call adds another decoration,
        // so calling this twice on one list draws the divider twice.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

    }

    /**
     * Method to add spacing among all the items of the recyclerview
     *
     * @param recyclerView recyclerview
     */
    public static void addSpacingItemDividerDecorationToRecyclerView(RecyclerView recyclerView) {
        // The spacing is 35 on tablets and 25 otherwise; the tablet check is made against the
        // application context rather than the RecyclerView's own context.
        recyclerView.addItemDecoration(new RecycleViewSpacesItemDecoration(AppUtils.isTablet(
                recyclerView.getContext()
                        .getApplicationContext()) ? 35 :
                25));
    }

    /**
     * For expand view with animation
     *
     * @param v view
     */
    public static void expand(final View v) {
        // Measuring first gives the height the view will have once fully open, which becomes the
        // animation's end value.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Height is forced to 0 before the view becomes visible, so it does not show at full size
        // for one frame before growing.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT instead of the fixed measured value, so
                // the view can still resize to its content after the animation ends; every earlier
                // frame scales the target, e.g. 400 px at interpolated time 0.25 gives 100 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that layout bounds change each frame,
                // so the parent is laid out again rather than only the view being redrawn.
                return true;
            }
        };
        // The duration is the height in dp used as milliseconds: a 300 px view on a density-2.0
        // screen gives 150 ms, so taller views take longer at a steady speed.
        int tmpDuration = (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(tmpDuration);
        v.startAnimation(animation);
    }

    /**
     * For collapse view with animation
     *
     * @param v view
     */
    public static void collapse(final View v) {
        // This uses the last measured height, so the view must already have been laid out; an
        // unmeasured view has height 0, which gives a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame only visibility changes and the height keeps its last
                // interpolated value; expand sets the height back to 0 itself before growing, so
                // the two methods pair up.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly, e.g. 300 px at interpolated time 0.5 gives 300
                    // - 150 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same speed rule as expand: one millisecond per dp of starting height.
        int tmpDuration = (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(tmpDuration);
        v.startAnimation(animation);
    }

    /**
     * To get the Hex value of color
     *
     * @param context    application context
     * @param colorResId color resource id
     * @return Hex value
     */
    public static String getHexStringColor(Context context, int colorResId) {
        // The resolved color is a packed ARGB int, so opaque red comes out as "#ffff0000".
        // Integer.toHexString drops leading zeros, so colors with alpha below 0x10 give fewer than
        // eight digits, and a fully transparent color gives "#0".
        return "#" + Integer.toHexString(ContextCompat.getColor(context, colorResId));
    }

    /**
     * To hide keyboard
     *
     * @param view View
     */
    public static void hideKeyboard(View view) {
        // The keyboard is hidden for the window the view belongs to, so the view should be
        // attached; when the manager service is unavailable the method simply returns.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * To disable change animations of the item animator of Recyclerview
     *
     * @param recyclerView recyclerview
     */
    public static void removeItemAnimatorOfRecyclerView(RecyclerView recyclerView) {
        // Only change animations are turned off, which stops the cross-fade on notifyItemChanged;
        // add, remove and move animations stay on, and a null or non-SimpleItemAnimator animator
        // is left alone.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * To display content innovation image
     *
     * @param context  Application context
     * @param filePath FilePath
     * @param drawable Drawable
     * @param imageView ImageView
     */
    private static void displayContentInnovationImage(Context context, String filePath,
                                                      int drawable, ImageView imageView) {
        // A non-blank path is loaded through Glide with ic_ci_default as placeholder and error
        // image, with both caches off so a replaced file on disk is read again; RGB_565 uses two
        // bytes per pixel instead of four.
        if (StringUtils.isNotBlank(filePath)) {
            com.bumptech.glide.Glide.with(context).load(filePath)
                    .error(R.drawable.ic_ci_default)
                    .placeholder(R.drawable.ic_ci_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(imageView);
        } else {
            // With no path, a drawable id of 0 means none was given, so the default icon is used;
            // any other id is shown directly without Glide.
            if (drawable == 0) {
                imageView.setImageResource(R.drawable.ic_ci_default);
            } else {
                imageView.setImageResource(drawable);
            }
        }
    }

    /**
     * Design - Common tintColor for the editTextCursor EditText
     *
     * @param editText EditText
     * @param color    color
     * @param theme    theme
     */
    public static void setCursorDrawableColor(EditText editText, int color, Resources.Theme theme) {
        try {
            // The cursor drawable resource id lives in a private TextView field and the drawables
            // themselves live on the private editor object, so both are read by reflection before
            // new tinted copies are written back.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            // This is the cursor resource the widget already uses, so the tinted copies keep its
            // shape and only change its color.
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // The editor field receives a two-element array, and both entries are tinted the same.
            Drawable[] drawables = new Drawable[2];
            Resources res = editText.getContext().getResources();
            // Resources.getDrawable(int, Theme) exists from API 21, so older platforms use the
            // single-argument form.
            if (Build.VERSION.SDK_INT > 20) {
                drawables[0] = res.getDrawable(mCursorDrawableRes, theme);
                drawables[1] = res.getDrawable(mCursorDrawableRes, theme);
            } else {
                drawables[0] = res.getDrawable(mCursorDrawableRes);
                drawables[1] = res.getDrawable(mCursorDrawableRes);
            }
            // SRC_IN keeps the drawable's shape and replaces its pixels with the given color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Any failure along the way, such as a missing field on some platform version or a
            // null editor, lands in the catch below and leaves the cursor unchanged.
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
            //no-op
        }
    }

    /**
     * Design - Common tintColor for the EditText
     *
     * @param editText EditText
     * @param color    color
     */
    public static void setEditTextColor(EditText editText, int color) {
        // From Lollipop the background tint list applies the color directly; before that the
        // background drawable is mutated first so the tint does not spread to other views sharing
        // the same drawable state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            DrawableCompat.setTint(editText.getBackground().mutate(), color);
        }
    }

    /**
     * Design - Common tintColor for the EditText Theme
     *
     * @param textInputLayout TextInputLayout
     * @param inputEditText   EditText
     * @param color           color
     * @param theme           theme
     */
    public static void setTextInputAndInputEditTextLayoutTheme(TextInputLayout textInputLayout, TextInputEditText inputEditText,
                                                               String color, Resources.Theme theme) {
        try {
            // The hint colors of TextInputLayout are private, so they are replaced by reflection
            // with one-entry color lists holding the parsed color.
            Field mDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            mDefaultTextColor.setAccessible(true);
            // Color.parseColor throws IllegalArgumentException for text that is not a color such
            // as "#RRGGBB" or "#AARRGGBB"; that is caught below, and because it happens here, none
            // of the later steps run either.
            mDefaultTextColor.set(textInputLayout, new ColorStateList(new int[][]{{0}},
                    new int[]{Color.parseColor(color)}));

            Field mFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            mFocusedTextColor.setAccessible(true);
            mFocusedTextColor.set(textInputLayout, new ColorStateList(new int[][]{{0}},
                    new int[]{Color.parseColor(color)}));

            // The edit text's underline and cursor are tinted only after both hint colors are set,
            // so a reflection failure above also skips these two calls.
            UIUtils.setEditTextColor(inputEditText, Color.parseColor(color));
            UIUtils.setCursorDrawableColor(inputEditText, Color.parseColor(color), theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set status bar and navigation bar color
     *
     * @param activity Activity whose window is colored
     * @param color    color, white falls back to colorPrimaryDark
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Before Lollipop the window has no status or navigation bar color API, so the call does
        // nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            int statusBarColor = color;
            // White is swapped for colorPrimaryDark before it reaches the bars.
            if(statusBarColor == Color.WHITE) {
                statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
            }

            // The window draws its own bar backgrounds unless both the new color and the current
            // navigation bar color are black; the navigation bar color is read before it is
            // replaced below.
            if(statusBarColor != Color.BLACK || window.getNavigationBarColor() != Color.BLACK) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(statusBarColor);
            // The navigation bar gets the same color as the status bar.
            window.setNavigationBarColor(statusBarColor);
        }
    }

    /**
     * To change styling of thumb and track of switch
     *
     * @param thumbColorArray thumbColorArray
     * @param trackColorArray trackColorArray
     * @param switchCompat SwitchCompat
     */
    public static void setUpThemeForSwitchUiComponent(int[] thumbColorArray, int[] trackColorArray, SwitchCompat switchCompat) {
        // Each color array must hold three colors in this order. ColorStateList picks the first
        // spec that matches, so a disabled switch gets the first color whether checked or not,
        // because the disabled spec comes first.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };

        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColorArray);
        ColorStateList trackColorStateList = new ColorStateList(states, trackColorArray);

        switchCompat.setThumbTintList(thumbColorStateList);
        switchCompat.setTrackTintList(trackColorStateList);
    }

    /**
     * To show or hide the empty view with animation
     *
     * @param show Boolean
     * @param context Context
     * @param contentView View
     * @param emptyTextView View
     * @param progressView View
     */
    public static void showError(final boolean show, final Context context, final View contentView,
                                 final View emptyTextView, final View progressView) {
        // The duration comes from the platform's medium animation time, despite the variable name.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Each view's visibility is set at once and again in onAnimationEnd, so the final state
        // holds even if the fade is cut short. Calling animate() again on the same view replaces
        // the earlier listener, so only the latest call's end state is applied.
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        contentView.animate()
                .setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        // The progress view follows the content view here: hidden when show is true, visible when
        // show is false.
        progressView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        // The empty view is the only one made visible when show is true, fading to alpha 1.
        emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyTextView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * To show or hide the empty view
     * Creating animation for the views
     *
     * @param show Boolean
     * @param contentView View
     * @param emptyTextView View
     * @param progressView View
     */
    public static void showError(final boolean show, final View contentView,
                                 final View emptyTextView, final View progressView) {

        // Same as the Context overload, except that the duration is a fixed 400 ms instead of the
        // platform's medium animation time.
        int shortAnimTime = 400;
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        contentView.animate()
                .setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        progressView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        // When show is false the empty view fades to alpha 0 and ends GONE.
        emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyTextView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        emptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * To show keyboard
     *
     * @param context Context
     */
    public static void showKeyboard(Context context) {
        // toggleSoftInput flips the keyboard's state, so it hides the keyboard if it is already
        // showing; SHOW_FORCED keeps it open until it is hidden explicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * To display Progress
     *
     * @param show Boolean
     * @param context Context
     * @param contentView View
     * @param progressView View
     */
    public static void showProgress(final boolean show, final Context context, final View contentView,
                                    final View progressView) {
        // Content and progress are swapped: show true fades content out and progress in, and show
        // false does the reverse, with visibility set at once and again on animation end.
        int shortAnimTime = context.getResources().getInteger(
                android.R.integer.config_mediumAnimTime);
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        contentView.animate()
                .setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * To display progress by creating animation
     *
     * @param show Boolean
     * @param context Context
     * @param contentView View
     * @param progressView View
     * @param emptyTextView View
     */
    public static void showProgress(final boolean show, final Context context, final View contentView, final View emptyTextView, final View progressView) {
        // Like the four-argument overload, but it also hides the empty view in every case.
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        contentView.animate()
                .setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
        // The empty view is hidden at once, without a fade, whether or not progress is shown.
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * To show Progress by creating animation
     *
     * @param show Boolean
     * @param contentView View
     * @param progressView View
     * @param emptyTextView View
     */
    public static void showProgress(final boolean show, final View contentView, final View emptyTextView,
                                    final View progressView) {

        // Same as the overload above with a fixed 400 ms instead of the platform's medium
        // animation time.
        int shortAnimTime = 400;
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        contentView.animate()
                .setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
        // As above, the empty view is hidden without animation regardless of show.
        emptyTextView.setVisibility(View.GONE);
    }


    public static void setAppBrandingImageInToolBar(Context context, ImageView imageView) {
        // The bundled logo is loaded through Glide and is also the placeholder and error image, so
        // the view shows it whether or not the load succeeds.
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(R.drawable.brand_logo_phone))
                .error(R.drawable.brand_logo_phone)
                .placeholder(R.drawable.brand_logo_phone)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }

    /**
     * To display branding image in toolbar
     *
     * @param context Application context
     * @param imageView ImageView
     * @param journalIssn String
     */
    public static void setBrandingImageInToolBar(Context context, ImageView imageView,
                                                 String journalIssn) {
        com.bumptech.glide.RequestBuilder<Drawable> gdrawablerequest = null;
        // A downloaded logo is used only when the journal's folder exists on disk; otherwise the
        // bundled logo is loaded.
        if (DownloadUtils.isJournalFolderExistInFileSystem(context, journalIssn)) {
            File brandingFolder = DownloadUtils.getPathFolderJournalBrandingImages(context,
                    journalIssn);

            // Both orientation branches append BRAND_LOGO_PHONE_3X; when the branding folder is
            // missing, the folder path itself is passed on, and the error image below is what ends
            // up shown.
            if (brandingFolder.exists()) {
                if (AppUtils.isPortrait(context)) {
                    brandingFolder = new File(brandingFolder, BRAND_LOGO_PHONE_3X);
                } else {
                    brandingFolder = new File(brandingFolder, BRAND_LOGO_PHONE_3X);
                }
            }

            // Uri.fromFile percent-encodes the path and Uri.decode turns it back into plain text,
            // e.g. "%20" becomes a space, before Glide receives it as a string.
            Uri fileUri = Uri.fromFile(brandingFolder);
            String decodedFileUri = Uri.decode(fileUri.toString());

            // ic_loading shows while loading and the bundled logo on failure; dontAnimate skips
            // the cross-fade, and both caches are off so a newly downloaded logo is read from disk
            // each time.
            gdrawablerequest = com.bumptech.glide.Glide.with(context)
                    .load(decodedFileUri)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.brand_logo_phone)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate();

        } else {
            gdrawablerequest = com.bumptech.glide.Glide.with(context)
                    .load(Integer.valueOf(R.drawable.brand_logo_phone));
        }
        // The request built in either branch is started once here.
        gdrawablerequest.into(imageView);
    }

    /**
     * To set Content innovation icon
     *
     * @param context Application context
     * @param innovationType int
     * @param imageFileName String
     * @param imageView ImageView
     */
    public static void setContentInnovationIcon(final Context context, int innovationType,
                                                String imageFileName, ImageView imageView) {
        // The builder is appended to at most once per call, since each branch uses it only a
        // single time.
        StringBuilder builder = new StringBuilder();
        // Only type 1 looks at the file name; every other type shows ic_widgets_selector.
        if (innovationType == 1) {
            if (StringUtils.isBlank(imageFileName)) {
                // For a blank name the path prefix and the numeric resource id are joined into a
                // non-blank string handed to Glide, whose placeholder and error image are
                // ic_ci_default.
                displayContentInnovationImage(context,
                        builder.append(context.getString(R.string.path_prefix_file))
                                .append(R.drawable.ic_ci_default)
                                .toString().trim(), 0, imageView);
            } else if (imageFileName.endsWith(context.getString(R.string.media_extension_jpg))
                    || imageFileName.endsWith(context.getString(R.string.media_extension_png))) {

                // The icon file is expected under the app-level images folder that DownloadUtils
                // resolves for this name.
                File file = new File(DownloadUtils.getAppImagesIconPath(imageFileName, context));
                if (file.exists()) {
                    displayContentInnovationImage(context, builder.append(
                            context.getString(R.string.path_prefix_file))
                            .append(file.getPath()).toString().trim(), 0, imageView);
                } else {
                    // A listed icon whose file is missing shows ic_ci_default, and the stored date
                    // for app-level images is overwritten below.
                    displayContentInnovationImage(context, null,
                            R.drawable.ic_ci_default, imageView);
                    // Reset the last update date of app level images
                    JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(context, "");
                }
            } else {
                displayContentInnovationImage(context, null, R.drawable.ic_ci_default, imageView);
            }
        } else {
            displayContentInnovationImage(context, null, R.drawable.ic_widgets_selector,
                    imageView);
        }

    }

    /**
     * To display issue cover image
     *
     * @param context Application context
     * @param imageView ImageView
     * @param journalIssn String
     * @param issueCoverImgUrl String
     */
    public static void setIssueCoverImage(final Context context, ImageView imageView, String journalIssn,
                                          String issueCoverImgUrl) {

        // Set default place holder image for issue cover.
        final Drawable defaultImageDrawable = getDefaultIssueCoverDrawable(context, journalIssn);

        // A blank URL shows the default cover at once without starting any load.
        if (StringUtils.isBlank(issueCoverImgUrl)) {
            imageView.setImageDrawable(defaultImageDrawable);
        } else {
            // Online, the cover is fetched from the URL and also saved to disk; offline, the copy
            // saved by an earlier online load is read instead.
            if (AppUtils.checkNetwork(context.getApplicationContext())) {
                // Set headers for glide using LazyHeaders Builder
                final LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("consumerid", context.getString(R.string.content_consumer_id))
                        .build();
                // Wrapping the URL in a GlideUrl attaches the consumerid header, read from
                // resources, to the image request.
                com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(issueCoverImgUrl, headers);
                com.bumptech.glide.request.RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model,
                                                final com.bumptech.glide.request.target.Target<Drawable> target,
                                                final boolean isFirstResource) {
                        // On failure the default cover is also set as the view's background, in
                        // addition to the error drawable Glide shows as the image.
                        imageView.setBackground(defaultImageDrawable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model,
                                                   final com.bumptech.glide.request.target.Target<Drawable> target,
                                                   DataSource dataSource,
                                                   final boolean isFirstResource) {
                        // Only bitmap results can be written to disk; any other drawable type is
                        // still displayed but not saved.
                        if (!(resource instanceof BitmapDrawable)) {
                            return false;
                        }
                        UniversalImageLoaderUtils provider = new UniversalImageLoaderUtils();
                        // The bitmap is stored in the journal's issue-cover folder under the URL's
                        // last path segment, e.g. a URL ending in "/covers/1234.jpg" is saved as
                        // "1234.jpg"; the offline branch and getZoomableImageNavigationModel look
                        // it up by the same name.
                        provider.storeImageBitmapInToFile(DownloadUtils.getIssueCoverImagePath(
                                context.getApplicationContext(), journalIssn),
                                Uri.parse(issueCoverImgUrl).getLastPathSegment(),
                                ((BitmapDrawable) resource).getBitmap());
                        // Returning false in both callbacks lets Glide carry on and set the image
                        // or error drawable on the view itself.
                        return false;
                    }
                };

                // Both caches are off, so the listener sees a fresh network result each time, and
                // the default cover covers the loading and failure states.
                com.bumptech.glide.RequestBuilder<Drawable> gdrawablerequest = com.bumptech.glide.Glide.with(context)
                        .load(glideUrl)
                        .error(defaultImageDrawable)
                        .placeholder(defaultImageDrawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .listener(requestListener);

                gdrawablerequest.into(imageView);

            } else {
                // When the cover folder exists the saved file name is appended; when it does not,
                // the folder path itself is loaded and the default cover shows as the error image.
                File decodedfileURL = DownloadUtils.getIssueCoverImagePath(context, journalIssn);
                if (decodedfileURL.exists()) {
                    String lastPathSegment = Uri.parse(issueCoverImgUrl).getLastPathSegment();
                    decodedfileURL = new File(decodedfileURL, lastPathSegment);
                }

                // The file URI is percent-encoded, decoded back to plain text and parsed again
                // before loading.
                Uri fileUri = Uri.fromFile(decodedfileURL);
                Uri decodedfileUri = Uri.parse(Uri.decode(fileUri.toString()));


                com.bumptech.glide.Glide.with(context)
                        .load(decodedfileUri)
                        .error(defaultImageDrawable)
                        .placeholder(defaultImageDrawable)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(imageView);
            }
        }
    }

    /**
     * To get default coverImage
     *
     * @param context Application context
     * @param journalIssn String
     * @return Drawable
     */
    private static Drawable getDefaultIssueCoverDrawable(Context context, String journalIssn) {
        // The bundled default cover is replaced by a downloaded one only when the journal folder
        // and a branding cover path both exist.
        Drawable defaultImageDrawable = ContextCompat.getDrawable(context, R.drawable.default_issue_cover);
        if (DownloadUtils.isJournalFolderExistInFileSystem(context, journalIssn)) {
            File brandingFolder = getDefaultIssueCoverImagePath(context, journalIssn);
            if (brandingFolder != null && brandingFolder.exists()) {
                // Drawable.createFromPath returns null when the file cannot be decoded, in which
                // case null is returned to the caller.
                defaultImageDrawable = Drawable.createFromPath(brandingFolder.getAbsolutePath());
            }
        }
        return defaultImageDrawable;
    }

    /**
     * To get default issue coverImagePath
     *
     * @param context Application context
     * @param journalIssn String
     * @return defaultIssueCoverImgLocalPath File, null when the branding folder does not exist
     */
    public static File getDefaultIssueCoverImagePath(Context context, String journalIssn) {
        // The result stays null only when the branding folder is missing.
        File defaultIssueCoverImgLocalPath = null;
        File journalIssueImageFolder = DownloadUtils.getPathFolderJournalBrandingImages(context, journalIssn);
        if (journalIssueImageFolder.exists()) {
            defaultIssueCoverImgLocalPath = new File(journalIssueImageFolder,
                    AppUtils.isTablet(context) ? DEFAULT_ISSUE_COVER_3X : DEFAULT_ISSUE_COVER_2X);
            if (!defaultIssueCoverImgLocalPath.exists()) {
                defaultIssueCoverImgLocalPath = new File(journalIssueImageFolder,
                        AppUtils.isTablet(context) ? DEFAULT_JOURNAL_COVER_3X : DEFAULT_JOURNAL_COVER_2X);
            }
        }
        return defaultIssueCoverImgLocalPath;
    }

    /**
     * To set ItemAnimation of recyclerView
     *
     * @param rv RecyclerView
     * @param rowsAnimation id
     */
    public static void setRecyclerViewItemAnimation(RecyclerView rv, int rowsAnimation) {
        // rowsAnimation must be a layout-animation resource id; the controller runs the next time
        // the list lays out its children.
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(rv.getContext(), rowsAnimation);
        rv.setLayoutAnimation(controller);
    }

    /**
     * To set background color of toolbar
     *
     * @param actionBar ActionBar
     * @param context Context
     * @param colorToSet int
     */
    public static void setToolBarBackground(ActionBar actionBar, final Context context,
                                            int colorToSet) {

        // The background is a flat ColorDrawable in the given color.
        actionBar.setBackgroundDrawable(new ColorDrawable(colorToSet));
    }

    /**
     * To set a fixed height of bottomSheet for tablets
     *
     * @param context Context
     * @param view View
     * @param behavior BottomSheetBehavior
     */
    public static void setFixHeightOfBottomSheetsForTablets(Context context, View view, BottomSheetBehavior behavior) {

        // 600 dp becomes pixels for the current screen, e.g. 1200 px at density 2.0.
        int height = AppUtils.convertDpToPx(context, 600);
        // Setting both the layout height and the peek height to the same value makes the collapsed
        // sheet show its full content height.
        view.getLayoutParams().height = height;
        behavior.setPeekHeight(height);
        // requestLayout applies the new height and invalidate redraws the view.
        view.requestLayout();

        view.invalidate();
    }

    /**
     * To check bottomSheet device height and adjust its height as peek height
     *
     * @param context Context
     * @param view View
     * @param dp int
     * @param behavior BottomSheetBehavior
     */
    public static void recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(Context context, View view, int dp, BottomSheetBehavior behavior) {
        // getDeviceHeight casts the context to Activity, so this method needs an Activity context.
        int screenHeight = UIUtils.getDeviceHeight(context);
        int statusBarHeight = UIUtils.getStatusBarHeight(context);
        int navigationBarHeight = UIUtils.getNavigationBarHeight(context);

        // The room left for the sheet is the screen height minus both system bars and the caller's
        // dp margin; the margin is subtracted as given, with no dp-to-px conversion. Example: 2000
        // - (50 + 100 + 200) = 1650.
        int expectedViewHeight = screenHeight - (statusBarHeight + navigationBarHeight + dp);

        // If the view already fits, e.g. a 1000 px view against 1650 px of room, it keeps its
        // height and peeks at full height.
        if (expectedViewHeight < 0 || expectedViewHeight > view.getHeight()) {
            behavior.setPeekHeight(view.getHeight());
        }

        // A view taller than the room, e.g. 1800 px against 1650, is cut to 1650 - 10 = 1640 px
        // and peeks at that height. When the two are equal neither branch runs and the peek height
        // is left unchanged.
        if (expectedViewHeight < view.getHeight()) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            final int paddingForLayoutHeight = 10;
            layoutParams.height = expectedViewHeight - paddingForLayoutHeight;
            behavior.setPeekHeight(layoutParams.height);
        }

        view.requestLayout();

        view.invalidate();
    }

    /**
     * To get DeviceHeight
     *
     * @param context Context
     * @return int
     */
    private static int getDeviceHeight(Context context) {
        // The display metrics are read through the Activity's window manager; a non-Activity
        // context throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * To get statusBarHeight
     *
     * @param context Context
     * @return int
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int statusBarHeight = 0;
        // The platform's own status bar dimension is looked up by name; an id of 0 means it was
        // not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } else {
            // Without that resource the height is estimated as 24 dp from Marshmallow on and 25 dp
            // before, rounded up: 24 × 2.75 = 66 px and 25 × 1.5 = 37.5, which becomes 38 px.
            int dp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? 24 : 25;
            statusBarHeight = (int) Math.ceil(dp * resources.getDisplayMetrics().density);
        }
        return statusBarHeight;
    }

    /**
     * To get navigationBarHeight
     *
     * @param context Context
     * @return int
     */
    private static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int mNavigationBarHeight = 0;
        // The navigation bar height is 0 when the platform does not define this dimension.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            mNavigationBarHeight = resources.getDimensionPixelSize(resourceId);
        return mNavigationBarHeight;
    }

    /**
     * To set badge color
     *
     * @param textView TextView
     * @param color int
     * @param dp int
     */
    public static void setMenuItemBadgeStrokeColor(TextView textView, int color, int dp) {
        // The badge background must be a GradientDrawable, such as a shape drawable, or the cast
        // throws ClassCastException; the dp value goes straight to setStroke, which takes pixels.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setStroke(dp, color);
    }

    /**
     * To display alertDialog
     *
     * @param object Object
     * @param color int
     */
    @SuppressWarnings("RestrictedApi")
    public static void displayAlertDialogWithThemeButtonTextColor(Object object, int color) {
        // Accepts either an AndroidX or a framework AlertDialog builder; any other object reaches
        // the framework cast below and throws ClassCastException.
        if (object instanceof androidx.appcompat.app.AlertDialog.Builder) {
            androidx.appcompat.app.AlertDialog.Builder mAlertDialog = (androidx.appcompat.app.AlertDialog.Builder) object;

            androidx.appcompat.app.AlertDialog alertDialog = mAlertDialog.create();
            // The dialog is shown before its buttons are read, since their views are built when it
            // is first shown. -2 and -1 are the values of DialogInterface.BUTTON_NEGATIVE and
            // BUTTON_POSITIVE; the neutral button keeps its color.
            alertDialog.show();
            alertDialog.getButton(-2).setTextColor(color);
            alertDialog.getButton(-1).setTextColor(color);
        } else {
            AlertDialog.Builder alertDialog = (AlertDialog.Builder) object;

            AlertDialog dialog = alertDialog.create();

            dialog.show();

            // Only the positive and negative buttons are recolored in the framework branch too.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(color);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(color);
        }
    }

    /**
     * To get ZoomabINavigationModel
     *
     * @param context Context
     * @param imageURL String
     * @param journalIssn String
     * @return ZoomableImageNavigationModel
     */
    public static ZoomableImageNavigationModel getZoomableImageNavigationModel(Context context, String imageURL,
                                                                               String journalIssn) {
        // A cover saved by setIssueCoverImage is preferred: it lives in the issue-cover folder
        // under the URL's last path segment.
        File coverImgLocalPath = DownloadUtils.getIssueCoverImagePath(
                context.getApplicationContext(), journalIssn);

        String fileNameInUrl = Uri.parse(imageURL).getLastPathSegment();
        if (coverImgLocalPath.exists() && new File(coverImgLocalPath, fileNameInUrl).exists()) {
            return new ZoomableImageNavigationModel(coverImgLocalPath
                    .getAbsolutePath(), fileNameInUrl, imageURL,
                    R.drawable.default_issue_cover);
        }

        // Failing that, the journal's default cover path is used; it is null only when the
        // branding folder is missing.
        coverImgLocalPath = UIUtils.getDefaultIssueCoverImagePath(
                context.getApplicationContext(), journalIssn);

        if (coverImgLocalPath == null) {
            // no local image and no default image exist
            return null;
        }

        // The file name is taken from the default path's last segment and its parent folder
        // becomes the directory, while the model still carries the original image URL.
        fileNameInUrl = Uri.parse(coverImgLocalPath.getAbsolutePath())
                .getLastPathSegment();

        return new ZoomableImageNavigationModel(coverImgLocalPath.getParent(),
                fileNameInUrl, imageURL, R.drawable.default_issue_cover);
    }

    /**
     * To get ZoomableNavigationModel forfigures
     *
     * @param context Context
     * @param figureImageName String
     * @param journalIssn String
     * @param contentId String
     * @return ZoomableImageNavigationModel
     */
    public static ZoomableImageNavigationModel getZoomableImageNavigationModelForFigures(Context context,
                                                                                         String figureImageName,
                                                                                         String journalIssn,
                                                                                         String contentId) {
        File imgLocalPath = DownloadUtils.getPathFolderArticleRequestedImage(context,
                journalIssn, contentId, context.getString(R.string.folder_text));
        String fileUrl = "file://" + imgLocalPath.getAbsolutePath()
                + "/" + figureImageName;
        String fileNameInUrl = Uri.parse(fileUrl).getLastPathSegment();
        // Only the figure folder's existence is checked, not the figure file; a missing folder
        // returns null.
        if (imgLocalPath.exists()) {
            return new ZoomableImageNavigationModel(imgLocalPath.getAbsolutePath(),
                    fileNameInUrl, fileUrl, R.drawable.icon);
        } else {
            return null;
        }
    }

    /**
     * Replaces the current fragment with the new one using a shared element transition
     *
     * @param context Application Context
     * @param from    Shared element view of the current fragment
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void performTransitionsForAnimation(Context context,
                                                      View from,
                                                      String sharedElementName,
                                                      FragmentManager fragmentManager,
                                                      int container,
                                                      Fragment currentFragment,
                                                      Fragment newFragment) {
        // The current fragment fades out over 300 ms while the new one is added.
        Fade exitFade = new Fade();
        exitFade.setDuration(TRANSITION_FADE_DEFAULT_TIME);
        currentFragment.setExitTransition(exitFade);

        // The shared element moves over 1000 ms starting after the 300 ms delay, so it begins once
        // the fades are done.
        TransitionSet enterTransitionSet = new TransitionSet();
        enterTransitionSet.addTransition(TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move));
        enterTransitionSet.setDuration(TRANSITION_MOVE_DEFAULT_TIME);
        enterTransitionSet.setStartDelay(TRANSITION_FADE_DEFAULT_TIME);

        newFragment.setSharedElementEnterTransition(enterTransitionSet);

        Fade enterFade = new Fade();
        enterFade.setDuration(TRANSITION_FADE_DEFAULT_TIME);
        newFragment.setEnterTransition(enterFade);


        // The current fragment is hidden, not replaced, so it stays in the manager and comes back
        // when this back-stack entry, named by sharedElementName, is popped. The from view needs a
        // transition name, and the view it should move to in the new fragment must carry the same
        // name.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction
                .addSharedElement(from, from.getTransitionName())
                .hide(currentFragment)
                .add(container, newFragment)
                .addToBackStack(sharedElementName)
                .commit();
    }

    /**
     * To get text zoom size
     *
     * @param context Context
     * @return int
     */
    public static int getTextZoomSize(final Context context) {

        // The stored zoom level picks a text zoom value: levels 1 to 4 give 10, 25, 35 and 45, and
        // any other value, including 0, gives 60.
        int zoomLevel = JBSMSharedPreference.INSTANCE.getZoomLevel(context);

        int textSize;

        switch (zoomLevel) {
            case 1:
                textSize = 10;
                break;
            case 2:
                textSize = 25;
                break;
            case 3:
                textSize = 35;
                break;
            case 4:
                textSize = 45;
                break;
            default:
                textSize = 60;
        }
        return textSize;
    }

    /**
     * To show usage dialog and save its display status for 5GB or 10GB
     *
     * @param context Context
     * @param journalId String
     * @param usedSize int
     */
    public static void showUsageDialog(Context context, String journalId, int usedSize) {
        // Missing context or a blank journal id returns without showing anything.
        if (context == null || StringUtils.isBlank(journalId)) {
            return;
        }
        ThemeModel model = ThemeHelper.getInstance().getThemeModel(journalId);
        Dialog dialog = new Dialog(context, R.style.AppThemeDialog);
        dialog.setContentView(R.layout.d_usgae_size);

        Button btnOk = dialog.findViewById(R.id.d_usage_size_btn_ok);
        Button btnGoToUsage = dialog.findViewById(R.id.d_usage_size_btn_go_to_usage);
        TextView tvMessage = dialog.findViewById(R.id.d_usage_size_tv_message);

        // Both buttons take the journal theme's accent color, which Color.parseColor reads from
        // the theme model.
        btnOk.setTextColor(Color.parseColor(model.getColorAccent()));
        btnGoToUsage.setTextColor(Color.parseColor(model.getColorAccent()));
        String message = context.getResources().getString(R.string.usage_message);
        // The used size is put into the usage_message format string from resources.
        message = String.format(message, usedSize);
        tvMessage.setText(message);

        // Only 5 and 10 record that the matching dialog was shown; any other size shows the dialog
        // without saving a flag. The flag is saved before the dialog appears and regardless of how
        // it is closed.
        if (usedSize == 5) {
            JBSMSharedPreference.INSTANCE.saveFiveGBDialogStatus(context);
        } else if (usedSize == 10) {
            JBSMSharedPreference.INSTANCE.saveTenGBDialogStatus(context);
        }

        btnOk.setOnClickListener(v -> dialog.dismiss());

        // The dialog is dismissed before deep-link navigation to the journal's usage section.
        btnGoToUsage.setOnClickListener(v -> {
            dialog.dismiss();
            DeepLinkUtilities.getInstance().navigateToUsageSection(context, journalId);
        });
        dialog.show();
    }

    /**
     * To display dialog when user click on download without network
     *
     * @param colorPrimary int
     */
    public static void displayNoNetworkConnectivityDialogOnDownload(int colorPrimary) {
        // Dialogs need an Activity context, so the current foreground activity is used; with no
        // activity or with the app in the background nothing is shown.
        final Context activityContext = ApplicationLifecycleHandler.INSTANCE.getCurrentActivity();
        if (activityContext == null || !ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            return;
        }

        // The flag is set true before the dialog appears and cleared only by the OK button.
        JBSMSharedPreference.INSTANCE.setNetworkDialogVisibleOnDownload(activityContext, true);

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext, R.style.AppThemeAlertDialog);
        alertDialog.setTitle(activityContext.getResources().getString(R.string.alert));
        alertDialog.setMessage(activityContext.getResources()
                .getString(R.string.text_network_issue_on_download));
        alertDialog.setPositiveButton(activityContext.getString(android.R.string.ok), (dialog, which) -> {
            // On OK the dialog flag is cleared and the current network state is stored as whether
            // the dialog should be shown again.
            JBSMSharedPreference.INSTANCE.setNetworkDialogVisibleOnDownload(activityContext, false);
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(activityContext,
                    AppUtils.checkNetwork(activityContext));
            dialog.dismiss();
        });
        final AlertDialog networkConnectivityDialog = alertDialog.create();
        // Not cancelable, so OK is the only way to close it and the flag reset above always runs
        // on close.
        networkConnectivityDialog.setCancelable(false);
        networkConnectivityDialog.show();
        // The button is recolored after show, once the dialog's views exist.
        networkConnectivityDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorPrimary);
    }

    /**
     * To get SnackBar with message and action
     *
     * @param context Context
     * @param view View
     * @param message String
     * @param length int
     * @param primaryDarkColor String
     * @param actionText String
     * @param actionColor String
     * @param liveDataObserver y
     */
    public static void showSnackBarWithAction(final Context context, final View view, final String message,
                                              final int length, final String primaryDarkColor,
                                              final String actionText, final String actionColor,
                                              final SingleObserver<Boolean> liveDataObserver) {
        final Snackbar snackbar = Snackbar.make(view, message, length);
        // Both color strings go through Color.parseColor and must be valid color text, or
        // IllegalArgumentException is thrown before the snackbar appears.
        snackbar.setActionTextColor(Color.parseColor(actionColor));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor(primaryDarkColor));
        // R.id.snackbar_text is the message view inside the Material snackbar layout; its text is
        // made white.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The action dismisses the snackbar and then reports true to the observer.
        snackbar.setAction(actionText, v -> {
            snackbar.dismiss();
            // Single.just emits at once, so the observer gets onSubscribe and then onSuccess(true)
            // on the thread that handled the click.
            Single.just(true).subscribe(liveDataObserver);
        });
        snackbar.show();
    }

    /**
     * Display a Snackbar
     *
     * @param context  {@link Context}
     * @param view     {@link View}
     * @param message  message for {@link Snackbar}
     * @param length   {@link Snackbar#LENGTH_LONG} or {@link Snackbar#LENGTH_SHORT}
     * @param colorHex color in hex code
     */
    public static void showSnackBar(final Context context, final View view, final int message, final int length,
                                    final String colorHex) {
        // The string resource is resolved here and the string overload does the rest.
        showSnackBar(context, view, context.getString(message), length, colorHex);
    }

    /**
     * Display a Snackbar
     *
     * @param context Context
     * @param view    View
     * @param message int
     * @param length  snackBar length
     */
    public static void showSnackBar(final Context context, final View view, final int message, final int length) {
        // Uses the string-resource form of Snackbar.make, with white action and message text on
        // the colorAccent background.
        final Snackbar snackbar = Snackbar.make(view, message, length);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Display a Snackbar
     *
     * @param context  Context
     * @param view     View
     * @param message  message for SnackBar
     * @param length   snackBar length
     * @param colorHex color in hex code
     */
    public static void showSnackBar(final Context context, final View view, final String message,
                                    final int length, final String colorHex) {
        final Snackbar snackbar = Snackbar.make(view, message, length);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View sbView = snackbar.getView();
        // colorHex must be valid color text for Color.parseColor, e.g. "#FF5722".
        sbView.setBackgroundColor(Color.parseColor(colorHex));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Display a Snackbar
     *
     * @param context Context
     * @param view View
     * @param message String
     * @param length int
     */
    public static void showSnackBar(final Context context, final View view, final String message,
                                    final int length) {
        // Same styling as the resource-id overload, but takes the message text directly.
        final Snackbar snackbar = Snackbar.make(view, message, length);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * To set item selected center into tabLayout
     *
     * @param context Context
     * @param tabLayout TabLayout
     * @param iPosition iPosition
     */
    public static void setSelectedTabCenterTabLayout(Context context, TabLayout tabLayout, int iPosition) {
        // Child 0 of a TabLayout is the strip that holds the tab views; without it there is
        // nothing to pad.
        if (tabLayout == null || tabLayout.getChildAt(0) == null) {
            return;
        }

        int deviceWidth = AppUtils.getDeviceWidth(context);

        // iPosition must be a valid tab index; getChildAt returns null otherwise and the width
        // read below fails.
        View itemAtSelectedPosition = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(iPosition);

        View itemAtLastPosition = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(((ViewGroup)
                tabLayout.getChildAt(0)).getChildCount() - 1);
        // Start padding is half the screen minus half the selected tab, and end padding is half
        // the screen minus half the last tab, so both can scroll to the center. Example: a 1080 px
        // screen with a 200 px selected tab gives 440 px; a 300 px last tab gives 390 px. Tab
        // widths are 0 until the tabs are laid out.
        ViewCompat.setPaddingRelative(tabLayout.getChildAt(0),
                (deviceWidth / 2) - (itemAtSelectedPosition.getWidth() / 2),
                0,
                (deviceWidth / 2) - (itemAtLastPosition.getWidth() / 2),
                0);
    }
}
