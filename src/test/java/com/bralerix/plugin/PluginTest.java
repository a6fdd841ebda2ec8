/*
 * Robolectric tests that run the plugin's screens, widgets and Retrofit client against a local
 * HTTP content server, started before each test on the port of api_base_url. Network answers are
 * delivered through the main looper, so tests poll with await, which idles that looper between
 * sleeps. Outcomes are read from views, started intents and captured log lines. The stale theme
 * has a name that differs from the server's copy, so a test can tell the theme passed in from the
 * fetched one.
 */
package com.bralerix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bralerix.plugin.configs.ImeVersionConfig;
import com.bralerix.plugin.kika.model.app.Item;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.online.RecommendSliderView;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.ui.DesignerActivity;
import com.bralerix.plugin.kika.ui.ThemeDetailActivity;
import com.bralerix.plugin.views.widgets.RatioImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.ContentServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final Theme stale = new Gson().fromJson("{key: aurora, name: Stale, downloadUrl: 'market://details?id=com.bralerix.theme.aurora', author: {key: lin, name: Lin}}", Theme.class);

    @Before
    public void startServer() throws Exception {
        try {
            ContentServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        } catch (BindException startedByAnEarlierTest) {
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about five seconds in all, running queued
        // main-thread work each round. The final assert fails the test if the condition never
        // became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring of any message logged under the tag, so one check can test part of a
        // formatted line.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ThemeDetailActivity create(Intent intent) {
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).create().get();
    }

    private ThemeDetailActivity open() {
        return Robolectric.buildActivity(ThemeDetailActivity.class, ThemeDetailActivity.newIntent(app, stale)).setup().get();
    }

    @Test
    public void versionLookupAnswersFromTheThemeTable() {
        assertEquals(34, ImeVersionConfig.getSupportVersion(ImeVersionConfig.IKEY_PKG_NAME));
        assertEquals(1, ImeVersionConfig.getSupportVersion(ImeVersionConfig.LITE_PKG_NAME));
    }

    @Test
    public void callbackGetsTheParsedThemeOnTheMainThreadAndNeverAnUnknownKey() throws Exception {
        List<Theme> received = new ArrayList<>();
        // The unknown key goes first. Its 404 reaches Callback.onResponse and is only logged, so
        // received should end up holding just the known theme.
        for (String key : new String[]{"nope", "aurora"}) {
            RequestManager.getInstance().api().fetchTheme(key).enqueue(new RequestManager.Callback<ResultData<Theme>>() {
                @Override
                public void success(Response<ResultData<Theme>> response, ResultData<Theme> result) {
                    // Checks that Retrofit delivers the answer on the main looper, which await
                    // drives.
                    assertTrue(Looper.getMainLooper().isCurrentThread());
                    received.add(result.data);
                }
            });
        }
        // Waits for both outcomes, since the two calls can finish in either order.
        await(() -> !received.isEmpty() && logged("RequestManager", "themes/nope answered 404"));
        assertEquals(1, received.size());
        assertEquals("Lin", received.get(0).author.name);
    }

    @Test
    public void openedWithThemeShowsItThenTheFetchedTheme() throws Exception {
        ThemeDetailActivity activity = create(ThemeDetailActivity.newIntent(app, stale));
        // Right after create, before any server answer, the views are expected to show the theme
        // from the intent.
        assertEquals("Stale", text(activity, R.id.text_title));
        assertEquals("Designed by Lin", text(activity, R.id.text_author));
        await(() -> text(activity, R.id.text_title).equals("Aurora"));
    }

    @Test
    public void openedWithItemShowsItThenTheFetchedThemeAndAnInstalledOneCannotDownload() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.bralerix.theme.forest";
        // Registers the package named by the id in the item's download URL, so the screen is
        // expected to see the item as installed and disable the download button.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Item item = new Gson().fromJson("{key: forest, name: Woods, downloadUrl: 'market://details?id=com.bralerix.theme.forest'}", Item.class);
        ThemeDetailActivity activity = create(ThemeDetailActivity.newIntent(app, item));
        assertEquals("Woods", text(activity, R.id.text_title));
        assertFalse(activity.findViewById(R.id.button_download).isEnabled());
        await(() -> text(activity, R.id.text_title).equals("Forest"));
    }

    @Test
    public void downloadShowsASnackbarWhenNothingOpensTheUrlElseOpensItAndCloses() {
        ThemeDetailActivity activity = open();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. The click is therefore expected to show the start-error
        // snackbar and leave the screen open.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.button_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_start_activity_url), text(activity, android.support.design.R.id.snackbar_text));
        assertFalse(activity.isFinishing());

        // With checking off, the start succeeds. The screen is then expected to finish and log a
        // download event through KAE with an n= extra.
        shadowOf(app).checkActivities(false);
        activity.findViewById(R.id.button_download).performClick();
        assertEquals("market://details?id=com.bralerix.theme.aurora", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(logged("KAE", "theme_detail/download/item n="));
    }

    @Test
    public void shareStartsAChooserOrShowsADialogThatOkDismisses() {
        ThemeDetailActivity activity = open();
        activity.findViewById(R.id.button_share).performClick();
        // The share click is expected to start a chooser whose wrapped EXTRA_INTENT carries the
        // share text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dress up your keyboard with Theme Plugin: https://goo.gl/3Ktwvj", send.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, the chooser can't start, and the screen is expected to show a
        // dialog that its positive button dismisses.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.button_share).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Sends a down, a move and an up at the same instant, moving dy pixels down. It then lets a
     * second of main-looper time run, so any settle animation or delayed finish completes.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 200 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void backAndASwipeDownPastTheThresholdClose() {
        ThemeDetailActivity activity = open();
        // Back is expected to start a delayed close rather than finish at once; a second of looper
        // time later, the activity should be finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());

        activity = open();
        View layoutMain = activity.findViewById(R.id.layout_main);
        // Against a one-third threshold, a drag of a sixth of the height is expected to spring
        // back, and a drag of half the height to finish.
        drag(layoutMain, layoutMain.getHeight() / 6f);
        assertFalse(activity.isFinishing());
        drag(layoutMain, layoutMain.getHeight() / 2f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void designerRowOpensTheAuthorsPageWhichListsItsThemesAndATappedOneSlidesBackToIt() throws Exception {
        ThemeDetailActivity activity = open();
        activity.findViewById(R.id.layout_designer).performClick();
        assertTrue(logged("KAE", "theme_detail/designer/item n=Lin"));
        // The intent started by the designer row is fed into a real DesignerActivity to check the
        // page it opens.
        DesignerActivity page = Robolectric.buildActivity(DesignerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Lin", text(page, R.id.text_author));
        ListView list = page.findViewById(R.id.list_themes);
        await(() -> list.getCount() == 1);
        assertEquals("Aurora", list.getItemAtPosition(0));

        // Tapping the only row opens a detail screen for that theme with the designer attached.
        // Its designer row is then expected to close the detail screen rather than open another
        // designer page.
        list.performItemClick(null, 0, 0);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.layout_designer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bannerSlideLoadsItsUrlAndBindsTheSlidersClick() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecommendSliderView slider = new RecommendSliderView(activity);
        // This path doesn't exist on the local server, so the load fails, and await watches for
        // ImeRequestListener's log line that contains the path.
        slider.setUrl("http://localhost:8765/missing.png");
        BaseSliderView[] clicked = new BaseSliderView[1];
        slider.setOnSliderClickListener(s -> clicked[0] = s);
        View view = slider.getView();
        // The slider's view is expected to be a RatioImageView. Putting it in the activity's
        // window lets Glide start the load.
        activity.setContentView((RatioImageView) view);
        await(() -> logged("ImeGlideModule", "/missing.png"));
        view.performClick();
        // A click on the view is expected to reach the listener with the slider itself.
        assertSame(slider, clicked[0]);
    }
}
