/*
 * Renders one expandable group header in the table of contents. ButterKnife binds the arrow image,
 * background image and title, and onUpdateViews fills them from an ArticleHeaderNode. A click on
 * the header expands or collapses it through the base item, and each click sends an analytics tag
 * carrying the journal ISSN and issue PII. When a theme is given, its primary color tints the
 * title and the arrow.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.issue.model.ArticleHeaderNode;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import org.apache.commons.lang3.StringUtils;

public class ArticleHeadingItem extends AbstractExpandableAdapterItem {

    ImageView ivGroupImageView;

    ImageView ivBackground;

    TextView tvTitle;

    private Context mContext;
    private String mIssuePii;
    private String mJournalIssn;
    private ThemeModel mThemeModel;

    /**
     * Leaves the ISSN, PII and theme null, so setupTheme does nothing and analytics receives null
     * identifiers.
     */
    public ArticleHeadingItem(Context pContext) {
        this.mContext = pContext;
    }

    public ArticleHeadingItem(Context pContext, String pIssn, String pIssuePii, ThemeModel pThemeModel) {
        this.mContext = pContext;
        this.mThemeModel = pThemeModel;
        setJournalIssn(pIssn);
        setIssuePii(pIssuePii);
    }

    /**
     * Get Issue PII
     *
     * @return
     */
    private String getIssuePii() {
        return mIssuePii;
    }

    /**
     * Get Journal ISSN
     *
     * @return
     */
    private String getJournalIssn() {
        return mJournalIssn;
    }

    /**
     * Send Analytics action when group click from tOC screen
     */
    private void sendAnalyticsForExpandCollapse() {
        //issue expand/collapse
        AnalyticsManager.getInstance().tagIssueExpandCollapse(mContext, mJournalIssn, mIssuePii, true);
    }

    /**
     * Set issue pii
     *
     * @param pIssuePii
     */
    private void setIssuePii(String pIssuePii) {
        this.mIssuePii = pIssuePii;
    }

    /**
     * Set Journal issn
     *
     * @param pIssn
     */
    private void setJournalIssn(String pIssn) {
        this.mJournalIssn = pIssn;
    }

    /**
     * set Theme configuration
     */
    private void setupTheme() {
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string, so
        // the theme's primary color must be a valid color string.
        if (mThemeModel == null) return;

        tvTitle.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivGroupImageView.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorPrimary()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.e_list_group;
    }

    @Override
    public void onBindViews(View pRootView) {
        // Resolves ArticleHeadingItem_ViewBinding, which fills the three view fields and wires the
        // click handlers to onHeaderClicked.
        ButterKnife.bind(this, pRootView);
    }

    @Override
    public void onExpansionToggled(boolean pIsExpanded) {
        // Expanded shows the collapsed icon and collapsed shows the expanded icon.
        ivGroupImageView.setImageDrawable(
                pIsExpanded ?
                        androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.ic_toc_collapsed_24dp) :
                        androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.ic_toc_expanded_24dp));
    }

    public void onHeaderClicked(View pView) {
        // A header with no item or no child list ignores clicks and sends no analytics.
        if (getExpandableListItem() == null || getExpandableListItem().getChildItemList() == null) return;
        if (getExpandableListItem().isExpanded()) {
            collapseView();
        } else {
            expandView();
        }
        // The analytics call always passes true, whether the header has just expanded or
        // collapsed.
        sendAnalyticsForExpandCollapse();
    }

    @Override
    public void onSetViews() {
        ivGroupImageView.setImageResource(0);
        ivGroupImageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.ic_toc_collapsed_24dp));
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        super.onUpdateViews(item, position);

        ArticleHeaderNode headerNode = (ArticleHeaderNode) item;
        tvTitle.setText(headerNode.getHeaderName());

        if (StringUtils.isNotBlank(headerNode.getSectionColor())) {
            try {
                // The section color is read as comma-separated red, green and blue; for example
                // "12, 34, 56" gives Color.rgb(12, 34, 56). Fewer than three parts or a non-number
                // throws, and the catch leaves the background as it was.
                String[] colorX = headerNode.getSectionColor().split(",");
                ivBackground.setBackgroundColor(Color.rgb(Integer.parseInt(colorX[0].trim()), Integer.parseInt(colorX[1].trim()), Integer.parseInt(colorX[2].trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ivBackground.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, android.R.color.transparent));
        }

        // Order matters: onSetViews resets to the collapsed icon, onExpansionToggled then picks
        // the icon for the real state, and setupTheme tints last so the tint lands on the final
        // drawable.
        onSetViews();
        onExpansionToggled(getExpandableListItem().isExpanded());
        setupTheme();
    }
}
