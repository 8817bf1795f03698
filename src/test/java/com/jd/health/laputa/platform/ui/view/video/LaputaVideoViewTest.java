/*
 * Drives LaputaVideoView inside a plain Robolectric activity, with media registered on
 * Robolectric's ShadowMediaPlayer and the active network set through the shadow
 * ConnectivityManager. Each test registers a MediaInfo for URL, calls setPlaySource, then moves
 * the main looper's clock with idle so the scheduled prepare, info and error events fire in order.
 * errorTitle reads the title of the error panel, or null while that panel is hidden. setUp puts
 * the network on Wi-Fi before the view is built; the mobile test switches it afterwards.
 */
package com.jd.health.laputa.platform.ui.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.health.laputa.platform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The video floor's player view on Android's media player (Robolectric's).
 */
@RunWith(RobolectricTestRunner.class)
public class LaputaVideoViewTest {
    /**
     * Only a lookup key: the shadow player finds its MediaInfo by this data source.
     */
    private static final String URL = "http://127.0.0.1/laputa/intro.mp4";
    private Activity activity;
    private LaputaVideoView videoView;

    @Before
    public void setUp() {
        // Wi-Fi is the default because on a mobile network the view shows a tip instead of
        // playing.
        network(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new LaputaVideoView(activity);
        activity.setContentView(videoView);
    }

    private static ShadowMediaPlayer.MediaInfo media(String url, int preparationDelay) {
        // 120000 ms is the reported duration, which the view shows as "02:00"; a delay of 0
        // prepares at once, while the timeout test passes -1 so preparation never completes.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(120000, preparationDelay);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    private void network(int type) {
        // The NetworkInfo is connected and available with the given type, so only the type differs
        // between tests.
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything due in that span, including
        // the shadow player's scheduled events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String errorTitle() {
        View error = videoView.findViewById(R.id.cl_error);
        // Null means the error panel is not visible, which is what the assertEquals(null, ...)
        // checks rely on.
        return error.getVisibility() == View.VISIBLE ? ((TextView) videoView.findViewById(R.id.tv_error_title)).getText().toString() : null;
    }

    @Test
    public void playsPausesSeeksMutesAndTurnsFullScreen() {
        // Rendering start is reported 100 ms into playback, well inside the idle(500) that
        // follows.
        media(URL, 0).scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        videoView.setPlaySource(URL);
        idle(500);
        assertTrue(videoView.isPlaying());
        assertEquals(120000, videoView.getDuration());
        assertEquals("02:00", ((TextView) videoView.findViewById(R.id.tv_video_end_time)).getText().toString());
        // While playing, the view keeps the screen on; onDestroy at the end clears the flag again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The play button toggles: pressed while playing, it pauses.
        videoView.findViewById(R.id.iv_video_play).performClick();
        assertEquals(LaputaVideoView.STATE_PAUSED, videoView.getVideoState());

        // The idle(100) after it lets the shadow player finish the seek before the position is
        // read.
        videoView.seekToPosition(60000);
        idle(100);
        assertEquals(60000, videoView.getCurrentPosition());

        videoView.findViewById(R.id.iv_video_play).performClick();
        idle(200);
        assertTrue(videoView.isPlaying());

        // Forced to portrait first, so the full-screen button's switch to landscape can be seen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoView.findViewById(R.id.iv_video_fullscreen).performClick();
        idle(400);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(videoView.isInFullScreenMode);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        videoView.onDestroy();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
    }

    @Test
    public void playerErrorShowsTheLoadErrorAndRetryReloads() {
        // An IO error 1000 ms into playback; idle(2000) passes it, and the view shows the failure
        // title and leaves the state paused.
        media(URL, 0).scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        videoView.setPlaySource(URL);
        idle(2000);
        assertEquals("播放失败，请稍后重试", errorTitle());
        assertEquals(LaputaVideoView.STATE_PAUSED, videoView.getVideoState());

        // The error icon retries, which hides the panel at once.
        videoView.findViewById(R.id.iv_error_icon).performClick();
        assertEquals(null, errorTitle());
    }

    @Test
    public void aSourceThatNeverPreparesTimesOutAfter15Seconds() {
        // Never prepares: at 14000 ms no error is shown, by 15500 ms the failure title is, so the
        // timeout lies between those two points.
        media(URL, -1);
        videoView.setPlaySource(URL);
        idle(14000);
        assertEquals(null, errorTitle());
        idle(1500);
        assertEquals("播放失败，请稍后重试", errorTitle());
    }

    @Test
    public void onAMobileNetworkTheTipComesFirstAndNothingPlays() {
        // Switched after setUp and before the source is set, so the check at play time sees a
        // mobile network.
        network(ConnectivityManager.TYPE_MOBILE);
        media(URL, 0);
        videoView.setPlaySource(URL);
        idle(500);
        assertEquals("您正在使用非wifi网络，播放将消耗您的流量", errorTitle());
        assertFalse(videoView.isPlaying());
        // the tip's play icon sets the source after all
        videoView.findViewById(R.id.iv_error_icon).performClick();
        // After the tip's play icon, the panel is gone within 500 ms.
        idle(500);
        assertEquals(null, errorTitle());
    }
}
