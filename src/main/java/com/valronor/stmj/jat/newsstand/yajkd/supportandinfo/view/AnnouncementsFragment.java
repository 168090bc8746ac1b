/*
 * Lists announcements in a RecyclerView themed for the given journal, or with the app theme when
 * no ISSN is given. Items can be swiped left to delete them, and an empty-state view replaces the
 * list when there is nothing to show. onCreate moves the arguments into the presenter.
 * onCreateView binds the views, builds the adapter and theme, starts the fetch, then attaches the
 * swipe helper and the gap-painting decoration. Fetch results arrive in a SingleObserver that
 * swaps the adapter data or shows the empty view. A tap marks the item read and forwards it to the
 * hosting activity, and the fetch reruns whenever the fragment is unhidden.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.adapter.AnnouncementsRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.presenter.AnnouncementsPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AnnouncementsFragment extends Fragment {
    private AnnouncementsRecyclerAdapter mRecyclerAdapter;
    private AnnouncementsPresenter mPresenter;
    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_JOURNAL_NAME = "arg_param_journal_name";
    /**
     * The host context, cast in onAttach; tapped announcements are forwarded to it.
     */
    private OnAnnouncementOpenedListener mListener;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Chosen in setUpAdapter and read again in onSwiped, where its primary colour goes to the
     * presenter with the deletion request.
     */
    private ThemeModel mThemeModel;

    /**
     * Package-private so AnnouncementsFragment_ViewBinding can assign it during ButterKnife.bind.
     */
    RecyclerView rvAnnouncementsList;

    View emptyAnnouncements;

    ImageView ivEmptyAnnouncement;

    /**
     * ISSN and name travel in the arguments Bundle, which the fragment keeps when it is recreated;
     * onCreate copies them into the presenter.
     */
    public static AnnouncementsFragment newInstance(String journalIssn, String journalName) {
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putString(ARG_PARAM_JOURNAL_NAME, journalName);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpAdapter() {
        // A null, empty or whitespace-only ISSN selects the app-wide theme; any other value
        // selects that journal's theme.
        mThemeModel = StringUtils.isBlank(mPresenter.getJournalIssn())
                      ? ThemeHelper.getInstance().getAppThemeModel()
                      : ThemeHelper.getInstance().getThemeModel(mPresenter.getJournalIssn());
        rvAnnouncementsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // vertical divider between items
        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(getContext(), 1);
        rvAnnouncementsList.addItemDecoration(divider);
        // Starts with an empty list; the fetch observer fills it later through swapAdapter.
        mRecyclerAdapter = new AnnouncementsRecyclerAdapter(new ArrayList<AnnouncementBean>(), mAnnouncementsItemListener,
                mThemeModel);
        rvAnnouncementsList.setAdapter(mRecyclerAdapter);
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(ivEmptyAnnouncement.getDrawable().mutate(),
                androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorGenericText));
    }

    /**
     * While items slide during animations, such as after a swipe deletion, paints a red band over
     * the gap that opens between rows.
     */
    private void setUpDecoratorAnimation() {
        rvAnnouncementsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Created lazily on the first draw by setUp, guarded by initiated.
            Drawable background;
            boolean initiated;

            private void setUp() {
                background = new ColorDrawable(Color.RED);
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!initiated) {
                    setUp();
                }

                // The band is drawn only while the item animator is running; at other times only
                // the default decoration drawing runs.
                if (parent.getItemAnimator().isRunning()) {
                    int top = 0, bottom = 0;
                    int right = parent.getWidth();
                    int childCount = parent.getLayoutManager().getChildCount();
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;
                    // this is not collision detection. This is to determine which View is animating into occupied position
                    // and which View is animating away from the occupied position.
                    for (int i = 0; i < childCount; ++i) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        // lastViewComingDown is overwritten on every match, so it ends with the
                        // last such child in child order; firstViewComingUp keeps only the first
                        // child with a positive translation.
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        // Example: bottom 500 and translationY -80 give a band from 420 to 500,
                        // which closes as the translation reaches zero.
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        // Example: a row laid out at top 200 but drawn 100 px lower gives a band
                        // from 200 to 300, which shrinks as the row rises.
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }
                    // If no child is translated, top and bottom both stay 0 and the band has no
                    // height.
                    background.setBounds(0, top, right, bottom);
                    // Decoration onDraw paints beneath the item views, so the band sits under the
                    // moving rows.
                    background.draw(c);
                }
                super.onDraw(c, parent, state);
            }
        });
    }

    private void setUpItemTouchHelper() {
        // swipe left to delete
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                4) {
            Drawable background;
            boolean initiated;

            private void setUp() {
                background = new ColorDrawable(Color.RED);
                initiated = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering is refused; with drag directions set to 0, dragging is never offered
                // anyway.
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                    boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                // Skips a holder that no longer has an adapter position
                // (RecyclerView.NO_POSITION). The early return also skips super, so no swipe
                // drawing happens for it on that frame.
                if(viewHolder.getAdapterPosition()==-1){
                    return;
                }
                if (!initiated) {
                    setUp();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(),
                        itemView.getBottom());
                // dX is negative for a left swipe, so the bounds cover the strip the item has
                // uncovered; for example, right 1080 and dX -300 give 780 to 1080.
                background.draw(c);

                // draw delete
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // 16 dp converted to pixels through the display density, so 32 px at density 2.
                textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
                // With right alignment, the text ends 15 dp inside the right edge. The y value
                // centres it vertically: with ascent -40 and descent 10 the baseline lies 15 px
                // below the midpoint, so 75 for a 120 px item at top 0.
                c.drawText("Delete",
                        itemView.getRight() - 15 * getResources().getDisplayMetrics().density,
                        (itemView.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2) + itemView.getTop(),
                        textPaint);

                // super then translates the item by dX over the red strip drawn first.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // The bean is read before removeItem, while the position still refers to it.
                AnnouncementBean announcementBean = mRecyclerAdapter.getAnnouncement(position);
                // The presenter receives the list view, the confirmation text and the theme's
                // primary colour along with the bean.
                mPresenter.deleteAnnouncement(getContext(), rvAnnouncementsList, announcementBean,
                        getString(R.string.announcement_deletion_confirmation), mThemeModel.getColorPrimary());
                mPresenter.sendDeleteAnnouncementAnalytics(getContext());
                mRecyclerAdapter.removeItem(position);
                // Removing the last item switches to the empty-state view, as the fetch observer
                // does for an empty list.
                if (mRecyclerAdapter.getItemCount() == 0) {
                    rvAnnouncementsList.setVisibility(View.GONE);
                    emptyAnnouncements.setVisibility(View.VISIBLE);
                }
            }
        };
        ItemTouchHelper myHelper = new ItemTouchHelper(
                simpleItemTouchCallback);
        myHelper.attachToRecyclerView(rvAnnouncementsList);
    }

    /**
     * Tap handler given to the adapter: marks the item read through the presenter, then passes it
     * to mListener, which onAttach sets.
     */
    private AnnouncementsRecyclerAdapter.AnnouncementsItemListener mAnnouncementsItemListener = (itemView, item) -> {
        mPresenter.markAnnouncementRead(getContext(), item);
        mListener.onAnnouncementOpened(item);
    };

    private SingleObserver<List<AnnouncementBean>> mAnnouncementItemListener = new SingleObserver<List<AnnouncementBean>>() {

        @Override
        public void onSubscribe(Disposable d) {
            // Each fetch, including reruns from onHiddenChanged, is added here so onDestroy's
            // dispose cancels it.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<AnnouncementBean> announcementBeanList) {
            // An empty result only switches visibility; the adapter's current items are left as
            // they were.
            if (announcementBeanList.isEmpty()) {
                rvAnnouncementsList.setVisibility(View.GONE);
                emptyAnnouncements.setVisibility(View.VISIBLE);
            } else {
                mRecyclerAdapter.swapAdapter(announcementBeanList);
                emptyAnnouncements.setVisibility(View.GONE);
                rvAnnouncementsList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed fetch shows the same empty state as an empty result.
            rvAnnouncementsList.setVisibility(View.GONE);
            emptyAnnouncements.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time, not at the first tap, when the host does not implement the
            // callback.
            mListener = (OnAnnouncementOpenedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnAnnouncementOpenedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new AnnouncementsPresenter();
        if (getArguments() != null) {
            mPresenter.setJournalIssn(getArguments().getString(ARG_PARAM_JOURNAL_ISSN));
            mPresenter.setJournalName(getArguments().getString(ARG_PARAM_JOURNAL_NAME));
        }
        // Paired with sendAnalyticsForAnnouncement(false) in onDestroy.
        mPresenter.sendAnalyticsForAnnouncement(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcements, container, false);
        ButterKnife.bind(this, view);
        // Must run before the fetch, whose observer writes into mRecyclerAdapter, and before
        // setUpItemTouchHelper, whose swipe handler reads mThemeModel.
        setUpAdapter();
        mPresenter.fetchAnnouncements(getContext(), mAnnouncementItemListener);
        setUpItemTouchHelper();
        setUpDecoratorAnimation();
        mPresenter.sendAnalyticsForAnnouncement(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels pending fetches before teardown; the presenter is still used afterwards for the
        // closing analytics call.
        mCompositeDisposable.dispose();
        super.onDestroy();
        mPresenter.sendAnalyticsForAnnouncement(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time the fragment becomes visible again, so changes made while it was
        // hidden appear.
        if (!isHidden()) {
            updateAnnouncementsScreen();
        }
    }

    public void updateAnnouncementsScreen() {
        // Because the method is public, it can be called before onCreate has built the presenter;
        // in that case it does nothing.
        if (mPresenter == null)
            return;
        mPresenter.fetchAnnouncements(getContext(), mAnnouncementItemListener);
    }

    /**
     * Must be implemented by the hosting context; onAttach enforces this with a cast.
     */
    public interface OnAnnouncementOpenedListener {

        void onAnnouncementOpened(AnnouncementBean announcement);
    }
}
