/*
 * Runs the onboarding slideshow on top of AppIntro and, when it ends, sends the user to the
 * matching home screen. onCreate reads an IntroScreenNavigationModel from the launching Intent,
 * picks phone or tablet images and adds four slides for a single-journal app or six for a
 * multi-journal one, each an IntroImageFragment. Skip and Done both call handleActivity, which
 * clears the show-intro preference and then either just finishes or opens the multi-journal or
 * single-journal home screen. Analytics are resumed in onCreate, paused in onPause and tagged on
 * each slide change.
 */
package com.valronor.stmj.jat.newsstand.yajkd.onboarding.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {

    /**
     * Replaced in onCreate by the model from the Intent extras; the default has zero journals and
     * direct finish off.
     */
    private IntroScreenNavigationModel mIntroScreenNavigationModel = new IntroScreenNavigationModel();

    /**
     * The display-intro preference is set to false before any branch, so it is cleared whether the
     * screen just closes or moves on to a home screen.
     */
    private void handleActivity() {
        JBSMSharedPreference.INSTANCE.setDisplayIntroScreen(this, false);

        if (mIntroScreenNavigationModel == null || mIntroScreenNavigationModel.isDirectFinishOnButtonPress()) {
            finish();
            return;
        }
        final int journalCount = mIntroScreenNavigationModel.getJournalsCount();

        Intent intent;
        // A count above one opens the multi-journal home; 0 or 1 opens the single-journal home.
        // For example, 3 gives MultiJournalHomeScreenActivity, while 1 gives
        // JournalHomeScreenActivity with a new JournalNavigationModel built from the intro model's
        // journal ISSN.
        if (journalCount > 1) {
            intent = new Intent(this, MultiJournalHomeScreenActivity.class);
        } else {
            intent = new Intent(this, JournalHomeScreenActivity.class);
            intent.putExtra(getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL), new JournalNavigationModel(mIntroScreenNavigationModel.getJournalNavigationModel().getJournalIssn()));
        }

        // Records the multi-journal flag with the same count > 1 test that chose the target
        // screen.
        AnalyticsHelper.getInstance().saveIsAppMultiJournal(getApplicationContext(), journalCount > 1);

        // If the target activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The intro finishes after starting the target, so it is not left in the back stack.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation buttons are inherited from AppIntro; these lines give them accessibility
        // labels.
        nextButton.setContentDescription(getString(R.string.accessibility_button_next));
        doneButton.setContentDescription(getString(R.string.accessibility_button_done));
        skipButton.setContentDescription(getString(R.string.accessibility_button_skip));
        backButton.setContentDescription(getString(R.string.accessibility_button_back));

        AppUtils.setPortraitMode(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (getIntent() != null) {
            // The slide list and the route taken after the intro both depend on the model read
            // here.
            mIntroScreenNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL));
        }

        AnalyticsManager.getInstance().onResume();

        boolean isTablet = AppUtils.isTablet(this);
        // handleActivity uses the same count > 1 test, so the slides shown and the home screen
        // opened agree.
        boolean isMultiJournal = mIntroScreenNavigationModel.getJournalsCount() > 1;

        // The tablet flag selects the _tablet variant for each slide drawable below.
        int homeScreenResId = isTablet ? R.drawable.intro_multi_journal_home_screen_tablet :
                R.drawable.intro_multi_journal_home_screen;

        //multiple journals home screen slide
        if (isMultiJournal) {
            addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(homeScreenResId)));
        }

        //journal home screen slide
        addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(isTablet ? R.drawable.intro_journal_screen_tablet : R.drawable.intro_journal_screen)));

        //explore screen slide
        addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(isTablet ? R.drawable.intro_explore_screen_tablet : R.drawable.intro_explore_screen)));

        //multiple journal push in home screen
        if (isMultiJournal) {
            addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(isTablet ? R.drawable.intro_multi_journal_push_screen_tablet : R.drawable.intro_multi_journal_push_screen)));
        }

        //single journal push in opened notification
        addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(isTablet ? isMultiJournal ?
                R.drawable.intro_multi_journal_app_single_journal_push_screen_tablet : R.drawable.intro_single_journal_app_single_journal_push_screen_tablet :
                isMultiJournal ? R.drawable.intro_multi_journal_app_single_journal_push_screen : R.drawable.intro_single_journal_app_single_journal_push_screen)));

        //end screen
        addSlide(IntroImageFragment.newInstance(new IntroImageNavigationModel(isTablet ? R.drawable.intro_buttons_icons_tablet : R.drawable.intro_buttons_icons)));

        UIUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_intro_status_bar_color));
        // Sets the AppIntro styling: a zoom page transition, a black bottom bar, visible skip
        // button and pager dots, and orange for the selected indicator with grey for the others.
        setZoomAnimation();
        setBarColor(ContextCompat.getColor(this, android.R.color.black));
        showSkipButton(true);
        showPagerIndicator(true);
        setProgressButtonEnabled(true);
        setIndicatorColor(ContextCompat.getColor(this, R.color.indicator_color_orange), ContextCompat.getColor(this, R.color.indicator_color_grey));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        handleActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPause();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        handleActivity();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // The getting-started event is tagged each time the slide changes, so one pass through the
        // intro reports it once per page turn.
        AnalyticsManager.getInstance().tagGettingStarted(this);
    }
}
