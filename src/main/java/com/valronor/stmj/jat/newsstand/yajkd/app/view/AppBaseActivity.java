/*
 * Base activity that adds a toolbar download action whose badge shows the pending download count.
 * onCreate creates the presenter and a container for Rx subscriptions. Each onPrepareOptionsMenu
 * asks the presenter for the count, receives it on the main thread and passes it to
 * updateDownloadBadge, which draws the count and tints the icon with the presenter's toolbar
 * color. A tap on the action is forwarded to the presenter to open the download section. onDestroy
 * unregisters, disposes the subscriptions and nulls the presenter, so later menu callbacks return
 * early.
 */
package com.valronor.stmj.jat.newsstand.yajkd.app.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.presenter.AppBaseActivityPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

public abstract class AppBaseActivity extends AppCompatActivity {
    /**
     * Held from onCreateOptionsMenu so badge updates can find the download item later; while it is
     * null, updateDownloadBadge does nothing.
     */
    private Menu mDownloadMenu;
    private AppBaseActivityPresenter mAppBaseActivityPresenter;
    /**
     * Holds every badge subscription so onDestroy can dispose them all together.
     */
    private CompositeDisposable mAppCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppCompositeDisposable = new CompositeDisposable();
        mAppBaseActivityPresenter = new AppBaseActivityPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_section, menu);
        mDownloadMenu = menu;
        final MenuItem menuItem = mDownloadMenu.findItem(R.id.action_menu_download_section);
        // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so this
        // listener forwards them to keep one click path.
        menuItem.getActionView().setOnClickListener((v) -> onOptionsItemSelected(menuItem));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The presenter is null after onDestroy; returning false keeps the menu from being shown.
        if (mAppBaseActivityPresenter == null) {
            return false;
        }

        handleDownloadBadge();
        return true;
    }

    public void handleDownloadBadge() {
        // Each call adds a new subscription to the container, and onDestroy disposes all of them
        // together.
        mAppCompositeDisposable.add(mAppBaseActivityPresenter
                .getPendingDownloadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pendingDownloadCount -> {
                    // Counts below 1 leave the badge as it is; only updateDownloadBadge called
                    // directly hides the item.
                    if (pendingDownloadCount < 1) {
                        return;
                    }
                    updateDownloadBadge(pendingDownloadCount);
                }, e -> {
                    // An error is only logged, with the class name as tag, and the badge stays
                    // unchanged.
                    Log.e(getClass().getName(), "RxError on handleDownloadBadge Call: " + e.getMessage(), e);
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mAppBaseActivityPresenter.unregisterDownloadActionChangeListener(getApplicationContext());
        if (mAppCompositeDisposable != null && !mAppCompositeDisposable.isDisposed()) {
            mAppCompositeDisposable.dispose();
        }
        // Cleared last, so the null checks in the menu and badge methods stop any further work.
        mAppBaseActivityPresenter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mAppBaseActivityPresenter == null) {
            return false;
        }

        final int id = item.getItemId();

        if (id != R.id.action_menu_download_section) {
            return false;
        }

        // Open Download Section
        mAppBaseActivityPresenter.onOpenDownloadSection();

        return true;
    }

    /**
     * Returns without change until the presenter has a non-empty color and the menu exists, which
     * also keeps Color.parseColor from receiving empty text.
     */
    public void updateDownloadBadge(final int downloadCount) {
        if (mAppBaseActivityPresenter == null || StringUtils.isEmpty(mAppBaseActivityPresenter.getToolbarMenuItemColor())
                || mDownloadMenu == null) {
            return;
        }

        final MenuItem downloadAction = mDownloadMenu.findItem(R.id.action_menu_download_section);

        // Zero or a negative count hides the whole action.
        if (downloadCount < 1) {
            downloadAction.setVisible(false);
            return;
        }

        downloadAction.setVisible(true);

        final int toolbarMenuItemColor = Color.parseColor(mAppBaseActivityPresenter.getToolbarMenuItemColor());
        final FrameLayout layoutMenuDownload = (FrameLayout) downloadAction.getActionView();

        final TextView tvDownloadCount = layoutMenuDownload.findViewById(R.id.layout_menu_download_tv_download_count);
        // The text is capped at two characters: 7 shows "7", while 10 or 12 shows "9+".
        tvDownloadCount.setText(downloadCount > 9 ? "9+" : Integer.toString(downloadCount));
        tvDownloadCount.setVisibility(View.VISIBLE);

        // Passes the toolbar color and the value 1 on to the shared badge helper.
        UIUtils.setMenuItemBadgeStrokeColor(tvDownloadCount, toolbarMenuItemColor, 1);

        final ImageView ivDownload = layoutMenuDownload.findViewById(R.id.layout_menu_download_iv_download);
        ivDownload.setVisibility(View.VISIBLE);

        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        final Drawable drawableMenuDownload = ivDownload.getDrawable().mutate();
        DrawableCompat.setTint(drawableMenuDownload, toolbarMenuItemColor);
        downloadAction.setVisible(true);
    }

    /**
     * Passes the client name and menu color on to the presenter. The call is ignored once the
     * activity is destroyed.
     */
    public void setAppBaseActivityDataToDisplayDownloadBadge(String clientName, String menuItemColor) {
        if (mAppBaseActivityPresenter == null) {
            return;
        }
        mAppBaseActivityPresenter.setData(clientName, menuItemColor);
    }
}
