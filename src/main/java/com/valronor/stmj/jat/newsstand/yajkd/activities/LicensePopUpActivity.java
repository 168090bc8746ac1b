/*
 * Shows one licence, named in the intent, inside a WebViewFragment set to licence mode, under a
 * toolbar titled with that name. The toolbar colours come from a ThemeModel passed in the intent,
 * or else from the journal ISSN passed in the intent.
 */
package com.valronor.stmj.jat.newsstand.yajkd.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.fragment.WebViewFragment;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

/**
 * Shows a licence (its HTML from the license table, by licence name) in a {@link WebViewFragment}.
 */
public class LicensePopUpActivity extends AppCompatActivity {

    // WebViewFragment type that loads license.html_content by license_name
    private static final int WEB_FRAGMENT_TYPE_LICENSE = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_pop_up);

        // Falls back to an empty Bundle so the lookups below yield null instead of failing when
        // there are no extras.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final String licenseName = extras.getString(getString(R.string.EXTRA_LICENSE_POPUP_NAME));
        // A ThemeModel passed directly takes precedence; only when it is absent is it looked up
        // through ThemeHelper by the journal ISSN extra.
        ThemeModel themeModel = (ThemeModel) extras.getSerializable(getString(R.string.EXTRA_THEME_MODEL));
        if (themeModel == null) {
            themeModel = ThemeHelper.getInstance().getThemeModel(extras.getString(getString(R.string.EXTRA_JOURNAL_ISSN)));
        }

        final Toolbar toolbar = findViewById(R.id.activity_license_pop_up_toolbar);
        // Color.parseColor throws IllegalArgumentException for colour strings it cannot parse.
        toolbar.setBackgroundColor(Color.parseColor(themeModel.getColorToolBar()));
        toolbar.setTitleTextColor(Color.parseColor(themeModel.getColorToolBarMenuItem()));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(licenseName);
        }

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            final Bundle args = new Bundle();
            // These two arguments are what the fragment reads to pick licence mode and the licence
            // to load.
            args.putInt(getString(R.string.EXTRA_WEB_FRAGMENT_TYPE), WEB_FRAGMENT_TYPE_LICENSE);
            args.putString(getString(R.string.EXTRA_LICENSE_POPUP_NAME), licenseName);
            final WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_license_pop_up_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
