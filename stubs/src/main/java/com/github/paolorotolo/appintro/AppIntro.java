// Stand-in for AppIntro (com.github.paolorotolo:appintro): the only served version, 4.1.0, is built on the
// old support library and can't page the app's AndroidX fragments. A small working replacement: the
// slides are paged in a ViewPager, with skip, back, next and done buttons and a dot indicator.
package com.github.paolorotolo.appintro;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    protected View nextButton;
    protected View doneButton;
    protected View skipButton;
    protected View backButton;
    protected ViewPager pager;

    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private LinearLayout bottomBar;
    private LinearLayout indicator;
    private boolean skipButtonEnabled = true;
    private boolean progressButtonEnabled = true;
    private int selectedIndicatorColor = 0xFFFFFFFF;
    private int unselectedIndicatorColor = 0x80FFFFFF;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final Fragment oldFragment = currentPosition < fragments.size() ? fragments.get(currentPosition) : null;
                currentPosition = position;
                updateButtons();
                onSlideChanged(oldFragment, fragments.get(position));
            }
        });

        final float density = getResources().getDisplayMetrics().density;
        // In this stub the SKIP and DONE labels are fixed English text and cannot be changed. The
        // library reads these labels from string resources and lets setSkipText and setDoneText
        // replace them.
        skipButton = textButton("SKIP");
        doneButton = textButton("DONE");
        backButton = new ImageButton(this);
        ((ImageButton) backButton).setImageResource(android.R.drawable.ic_media_previous);
        nextButton = new ImageButton(this);
        ((ImageButton) nextButton).setImageResource(android.R.drawable.ic_media_next);
        for (View button : new View[]{backButton, nextButton}) {
            button.setBackgroundColor(0);
        }
        skipButton.setOnClickListener(v -> onSkipPressed(currentFragment()));
        doneButton.setOnClickListener(v -> onDonePressed(currentFragment()));
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        backButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));

        indicator = new LinearLayout(this);
        indicator.setGravity(Gravity.CENTER);
        bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        final FrameLayout start = new FrameLayout(this);
        start.addView(skipButton);
        start.addView(backButton);
        final FrameLayout end = new FrameLayout(this);
        end.addView(nextButton);
        end.addView(doneButton);
        bottomBar.addView(start, new LinearLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(end, new LinearLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        final FrameLayout root = new FrameLayout(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density), Gravity.BOTTOM));
        setContentView(root);
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        fragments.add(fragment);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    public void setZoomAnimation() {
        pager.setPageTransformer(true, (page, position) -> {
            final float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0f, 1 - Math.abs(position) * 0.5f));
        });
    }

    public void setBarColor(int color) {
        bottomBar.setBackgroundColor(color);
    }

    public void showSkipButton(boolean showButton) {
        skipButtonEnabled = showButton;
        updateButtons();
    }

    public void showPagerIndicator(boolean showIndicator) {
        indicator.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateButtons();
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        updateButtons();
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    private Fragment currentFragment() {
        return fragments.isEmpty() ? null : fragments.get(pager.getCurrentItem());
    }

    private Button textButton(String text) {
        final Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        return button;
    }

    private void updateButtons() {
        if (pager == null) {
            return;
        }
        final int position = pager.getCurrentItem();
        final boolean last = position >= fragments.size() - 1;
        skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.GONE);
        backButton.setVisibility(!skipButtonEnabled && position > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);

        final int size = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            final GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedIndicatorColor : unselectedIndicatorColor);
            final View dotView = new View(this);
            dotView.setBackground(dot);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dotView, params);
        }
    }
}
