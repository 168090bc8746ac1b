/*
 * Plays one audio or video file, given as a local path or an http(s) URL in the launching intent,
 * in a VideoView with a MediaController, coloured by a journal-specific theme. onCreate reads the
 * intent extras, loads the theme, wires the player listeners and starts playback. The prepared
 * listener then hides the spinner, applies any start position and begins analytics tracking.
 * getMediaTitle is called from the listeners and lifecycle hooks to name the media for analytics.
 * Pressing back returns the current position under the same key that onCreate reads as the start
 * position.
 */
package com.valronor.stmj.jat.newsstand.yajkd.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class MediaPlayerActivity extends Activity {

    private ThemeModel mThemeModel;
    /**
     * Start position in milliseconds; -1 means none was passed in the intent, so onPrepared skips
     * the seek.
     */
    private int mSeekDuration = -1;
    private VideoView videoView;
    ProgressBar progressBar;
    private ImageView imgAudioView;
    private String TAG = MediaPlayerActivity.class.getSimpleName();
    private MediaController mediaController;
    private String mediaPath, mediaTitle;
    private String mJournalIssn;

    private enum MediaType {MEDIA_TYPE_MP3, MEDIA_TYPE_MP4, DEFAULT}

    /**
     * Derives the file name, looks up its stored display text by name and the article-info id
     * extra, and falls back to a generic audio or video label. For MP3 it also shows the audio
     * icon, sets the background colour and shows the controller, so every call repeats those view
     * changes as well as the database query.
     */
    private String getMediaTitle() {
        Uri uri = Uri.parse(mediaPath);
        String mediaName = null;
        String title = null;
        // Online media files are referenced by a URL carrying the file name as a parameter
        if (mediaPath.startsWith(getString(R.string.path_prefix_http)) || mediaPath.startsWith(getString(R.string.path_prefix_https))) {
            // For a URL the name comes from the "subfilename" query parameter, not from the path.
            mediaName = AppUtils.getParamsFromUrl(mediaPath, "subfilename");
            if (StringUtils.isNotBlank(mediaName)) {
                title = DatabaseQueries.getSelectedSingleMediaFileText(this, mediaName,
                        getIntent().getExtras().getString(getString(R.string.EXTRA_ARTICLE_INFO_ID)));
            }
        } else {
            // For a local path such as ".../clip.mp3" this yields "clip.mp3".
            mediaName = uri.getLastPathSegment();
            if (StringUtils.isNotBlank(mediaName)) {
                title = DatabaseQueries.getSelectedSingleMediaFileText(this, mediaName,
                        getIntent().getExtras().getString(getString(R.string.EXTRA_ARTICLE_INFO_ID)));
            }
        }
        if (StringUtils.isNotBlank(mediaName)) {
            // The type comes from the extracted name, not the full path, so URL query text does
            // not affect the extension check.
            switch (getMediaType(mediaName)) {
                case MEDIA_TYPE_MP3:
                    // A title found in the database wins; the generic label is used only when the
                    // lookup gives a blank result.
                    if (StringUtils.isBlank(title))
                        title = getString(R.string.media_type_audio);
                    imgAudioView.setVisibility(View.VISIBLE);
                    videoView.setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_background));
                    mediaController.show();
                    break;
                case MEDIA_TYPE_MP4:
                    if (StringUtils.isBlank(title))
                        title = getString(R.string.media_type_video);
                    break;
                // Names with neither extension keep whatever the lookup returned, which may be
                // null.
                default:
                    break;
            }
        }
        return title;
    }

    /**
     * Case-sensitive suffix match against the extension strings in resources; a name ending in
     * neither gives DEFAULT.
     */
    private MediaType getMediaType(String path) {
        final String mp3Ext = getString(R.string.media_extension_mp3);
        final String mp4Ext = getString(R.string.media_extension_mp4);
        if (path.endsWith(mp3Ext))
            return MediaType.MEDIA_TYPE_MP3;
        else if (path.endsWith(mp4Ext))
            return MediaType.MEDIA_TYPE_MP4;
        else
            return MediaType.DEFAULT;
    }

    /**
     * Needs progressBar already bound and mThemeModel already set, since both are used before
     * anything else here; onCreate binds and loads the theme first.
     */
    private void initView() {
        // Setting progress bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressBar.getIndeterminateDrawable().setTint(Color.parseColor(mThemeModel.getColorAccent()));

        imgAudioView = findViewById(R.id.s_media_player_audio_icon);
        videoView = findViewById(R.id.s_media_player_video_view);
        this.mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // All four listeners are fields, so they exist before this runs.
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnInfoListener(onInfoListener);
    }

    private void openErrorDialog() {
        progressBar.setVisibility(View.GONE);
        final String alert = getString(R.string.alert);
        final String message = getString(R.string.message_error_play_file);
        AppUtils.showAlert(this, alert, message);
    }

    /**
     * On completion, reports the file's full duration to analytics and shows the controls again.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = mp -> {
        AnalyticsManager.getInstance().startMultiMediaTracking(getMediaTitle(), (long) mp.getDuration());
        mediaController.show();
    };

    /**
     * Returning true marks the error as handled, so the player does not go on to call the
     * completion listener.
     */
    private MediaPlayer.OnErrorListener onErrorListener = (mp, what, extra) -> {
        openErrorDialog();
        return true;
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = (mp, percent) -> Log.i(TAG, "Buffering Percentage : " + percent);

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            progressBar.setVisibility(View.GONE);
            // The buffering listener can only be set on the MediaPlayer itself, which is first
            // available here.
            mp.setOnBufferingUpdateListener(onBufferingUpdateListener);
            if (mSeekDuration != -1)
                mp.seekTo(mSeekDuration);
            AnalyticsManager.getInstance().startMultiMediaTracking(getMediaTitle(), (long) videoView.getCurrentPosition());
        }
    };

    /**
     * Consumes every info event without acting on it.
     */
    private MediaPlayer.OnInfoListener onInfoListener = (mp, what, extra) -> true;

    /**
     * Does nothing if there is no path or playback is already running, so calling it twice does
     * not restart the file.
     */
    private void playMediaFile() {
        // Start playback
        if (!StringUtils.isBlank(mediaPath) && !videoView.isPlaying()) {
            // Loading progress view
            progressBar.setVisibility(View.VISIBLE);

            Uri videoUri = Uri.parse(mediaPath);
            videoView.setVideoURI(videoUri);
            // start may run before preparation ends; the VideoView begins playback once it is
            // prepared, and the spinner stays visible until then.
            videoView.start();
        }
    }

    /**
     * Setting color for status bar and navigation bar
     */
    private void setUpActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(mThemeModel.getColorPrimaryDark()));
            window.setNavigationBarColor(Color.parseColor(mThemeModel.getColorPrimaryDark()));
        }
    }

    @Override
    public void onBackPressed() {
        // Position in milliseconds, under the same key onCreate reads as the start position.
        Intent data = new Intent();
        data.putExtra(getString(R.string.key_media_seek_duration), videoView.getCurrentPosition());
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.s_media_player);
        ButterKnife.bind(this);

        // Each extra is read only when present; absent ones keep their defaults (null, or -1 for
        // the seek position).
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(getString(R.string.key_media_path))) {
                mediaPath = getIntent().getExtras().getString(getString(R.string.key_media_path));
            }
            if (getIntent().getExtras().containsKey(getString(R.string.key_media_title))) {
                mediaTitle = getIntent().getExtras().getString(getString(R.string.key_media_title));
            }
            if (getIntent().getExtras().containsKey(getString(R.string.EXTRA_JOURNAL_ISSN))) {
                mJournalIssn = getIntent().getExtras().getString(getString(R.string.EXTRA_JOURNAL_ISSN));
            }
            if (getIntent().getExtras().containsKey(getString(R.string.key_media_seek_duration))) {
                mSeekDuration = getIntent().getExtras().getInt(getString(R.string.key_media_seek_duration));
            }
        }
        // Must come before initView and setUpActionBar, which both parse colours from this theme.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(mJournalIssn);
        initView();
        setUpActionBar();
        playMediaFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Tracking is stopped and closed only if the file is still playing; otherwise only
            // suspend runs.
            if (videoView.isPlaying()) {
                AnalyticsManager.getInstance().stopMultiMediaTracking(getMediaTitle(), (long) videoView.getCurrentPosition());
                AnalyticsManager.getInstance().closeMultiMediaTracking(getMediaTitle());
                videoView.stopPlayback();
            }
            videoView.suspend();
            // Cleared after release so later calls see that the view is gone.
            videoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button stops and closes tracking before finishing; the back button
            // path does not.
            AnalyticsManager.getInstance().stopMultiMediaTracking(getMediaTitle(), (long) videoView.getCurrentPosition());
            AnalyticsManager.getInstance().closeMultiMediaTracking(getMediaTitle());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to analytics, and onResume forwards the resume, keeping tracking in
        // step with visibility.
        AnalyticsManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume();
    }
}
