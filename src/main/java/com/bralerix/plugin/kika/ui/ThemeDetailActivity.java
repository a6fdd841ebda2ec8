/*
 * Shows one keyboard theme's preview, icon, title and designer, and lets the user download it from
 * the store, share it or open its designer. It is started through a newIntent factory with either
 * a full Theme, optionally with the Designer whose page launched it, or a lighter Item. onCreate
 * draws whatever the extra carries, then requests the full Theme by key and redraws when it
 * arrives. Leaving goes through exitAnimation, which slides the panel down before finishing, and
 * finish swaps in a fade.
 */
package com.bralerix.plugin.kika.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralerix.plugin.R;
import com.bralerix.plugin.event.KAE;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.Item;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.request.RequestManager;
import com.bralerix.plugin.kika.utils.DataUtils;
import com.bralerix.plugin.kika.widget.SwipeBackLayout;
import com.bralerix.plugin.kika.widget.transformations.CropCircleTransformation;
import com.bralerix.plugin.views.widgets.RatioImageView;

import retrofit2.Call;
import retrofit2.Response;

public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An intent carries either KEY_THEME, optionally with KEY_DESIGNER, or KEY_ITEM alone;
     * onCreate tests the theme extra first.
     */
    private static final String KEY_THEME = "key_theme";
    private static final String KEY_DESIGNER = "key_designer";
    private static final String KEY_ITEM = "key_item";
    CoordinatorLayout rootLayout;
    RatioImageView imagePreview;
    AppCompatImageView imageAvatar;
    AppCompatImageView imageIcon;
    AppCompatTextView textTitle;
    AppCompatTextView textSubtitle;
    AppCompatTextView textAuthor;
    AppCompatButton buttonDownloaded, buttonDownload;
    AppCompatImageButton buttonShare;
    View layoutContainer, layoutInfo, btnBack, layoutDesigner;
    SwipeBackLayout layoutMain;
    /**
     * Non-null only when opened from a designer's page, so that a designer click for the same
     * designer can return instead of reopening it.
     */
    private Designer mDesigner;
    /**
     * Null on the Item path until fetchTheme succeeds; until then download clicks are ignored and
     * designer clicks open nothing.
     */
    private Theme mTheme;
    private String mItemUrl;
    /**
     * Set by both buildUi overloads; used as the item name in the share event.
     */
    private String mItemName;

    public static Intent newIntent(@NonNull Context context, @NonNull Theme theme) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(KEY_THEME, theme);
        return intent;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull Theme theme, @Nullable Designer designer) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(KEY_THEME, theme);
        intent.putExtra(KEY_DESIGNER, designer);
        return intent;
    }

    /**
     * For callers holding only a list item: onCreate draws its icon and title, then loads the full
     * theme by item.key.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Item item) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra(KEY_ITEM, item);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        rootLayout = findViewById(R.id.root_layout);
        layoutContainer = findViewById(R.id.container);
        layoutInfo = findViewById(R.id.layout_info);
        btnBack = findViewById(R.id.btn_back);
        layoutMain = findViewById(R.id.layout_main);
        layoutDesigner = findViewById(R.id.layout_designer);
        imagePreview = findViewById(R.id.image_preview);
        imageAvatar = findViewById(R.id.image_avatar);
        imageIcon = findViewById(R.id.image_icon);
        textTitle = findViewById(R.id.text_title);
        textSubtitle = findViewById(R.id.text_subtitle);
        textAuthor = findViewById(R.id.text_author);
        buttonShare = findViewById(R.id.button_share);
        buttonDownload = findViewById(R.id.button_download);
        buttonShare.setImageResource(R.drawable.ic_generic_share);
        layoutMain.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        buttonDownload.setOnClickListener(this);
        buttonShare.setOnClickListener(this);
        layoutDesigner.setOnClickListener(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAnimation();
            }
        });

        // Both branches draw first and then enqueue the fetch, so the fetched Theme arrives later
        // and replaces the initial drawing.
        mTheme = getIntent().getParcelableExtra(KEY_THEME);
        mDesigner = getIntent().getParcelableExtra(KEY_DESIGNER);
        if (mTheme == null) {
            Item item = getIntent().getParcelableExtra(KEY_ITEM);
            buildUi(item);
            fetchTheme(item.key);
        } else {
            buildUi(mTheme);
            fetchTheme(mTheme.key);
        }
    }

    @Nullable
    @Override
    public View getRootLayout() {
        return rootLayout;
    }

    /**
     * Runs after onStart, once the content view exists, so the info panel slides in as the screen
     * appears.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        enterAnimation();
    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }

    /**
     * Loads the slide-in-from-bottom animation with an ease-out curve and attaches it to the info
     * panel, which plays it on its next draw.
     */
    private synchronized void enterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        layoutInfo.setAnimation(animation);
        animation.start();
    }

    @Override
    public void finish() {
        // Replaces the default exit transition with a fade whenever finish is called.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.finish();
    }

    /**
     * Slides the container down by the info panel's height over the platform medium duration, and
     * calls supportFinishAfterTransition only when that ends. The back button, system back and the
     * same-designer click all leave this way.
     */
    private synchronized void exitAnimation() {
        layoutContainer.animate()
                .translationY(layoutInfo.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        supportFinishAfterTransition();
                    }
                })
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Fills the views from a full Theme. On the Theme path it runs twice, once from the intent and
     * again after fetchTheme, and each pass overwrites the last. The subtitle gets its text and is
     * then hidden. Author text and avatar change only when the theme has an author.
     */
    private synchronized void buildUi(Theme theme) {
        mItemUrl = theme.downloadUrl;
        mItemName = theme.name;
        Glide.with(this)
                .load(theme.preview)
                .centerCrop()
                .placeholder(R.color.default_gray)
                .error(R.color.default_gray)
                .into(imagePreview);
        Glide.with(this)
                .load(theme.icon)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.color.default_gray)
                .placeholder(R.color.default_gray)
                .centerCrop()
                .into(imageIcon);
        textTitle.setText(theme.name);
        textSubtitle.setText(R.string.free);
        textSubtitle.setVisibility(View.GONE);
        if (theme.author != null) {
            textAuthor.setText(getString(R.string.theme_designer_name, theme.author.name));
            Glide.with(this)
                    .load(theme.author.icon)
                    .asBitmap()
                    .centerCrop()
                    .error(R.color.default_gray)
                    .transform(new CropCircleTransformation(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageAvatar);
        }
        // If DataUtils reports the package as downloaded, the button is disabled with the
        // downloaded background. Otherwise it is enabled, so a later pass can re-enable it.
        if (DataUtils.hasDownloaded(theme.pkgName)) {
            buttonDownload.setEnabled(false);
            buttonDownload.setBackgroundResource(R.drawable.sticker_downloaded_button_bg);
        } else {
            buttonDownload.setEnabled(true);
            buttonDownload.setBackgroundResource(R.drawable.btn_primary_background);
        }
    }

    /**
     * Only the icon, title and download button come from the Item; preview, author and avatar wait
     * for the fetched Theme.
     */
    private synchronized void buildUi(Item item) {
        Glide.with(this).load(item.image).into(imageIcon);
        textTitle.setText(item.name);
        mItemUrl = item.downloadUrl;
        mItemName = item.name;
        if (DataUtils.hasDownloaded(item)) {
            buttonDownload.setEnabled(false);
            buttonDownload.setBackgroundResource(R.drawable.sticker_downloaded_button_bg);
        } else {
            buttonDownload.setEnabled(true);
            buttonDownload.setBackgroundResource(R.drawable.btn_primary_background);
        }
    }

    /**
     * Enqueues the theme request and registers the call with addRequest. Only success is handled
     * here: it replaces mTheme with result.data and redraws. On failure this class leaves mTheme
     * and the screen unchanged.
     */
    private void fetchTheme(String key) {
        Call<ResultData<Theme>> call = RequestManager.getInstance().api().fetchTheme(key);
        call.enqueue(new RequestManager.Callback<ResultData<Theme>>() {
            @Override
            public void success(Response<ResultData<Theme>> response, ResultData<Theme> result) {
                mTheme = result.data;
                buildUi(mTheme);

            }
        });
        addRequest(call);
    }

    @Override
    public void onClick(View v) {
        // Needs a theme with a non-empty download URL. If the store opens, the screen closes; if
        // not, a snackbar appears; the event is logged in both cases.
        if (v.equals(buttonDownload)) {
            if (mTheme != null && !TextUtils.isEmpty(mTheme.downloadUrl)) {
                if (!openPlayStore(mTheme.downloadUrl)) {
                    showSnackbar(R.string.error_start_activity_url);
                } else {
                    supportFinishAfterTransition();
                }
                KAE.LogEvent(this, "theme_detail", "download", "item", "n", mTheme.name);
            }
        } else if (v.equals(buttonShare)) {
            shareAction();
            KAE.LogEvent(this, "theme_details", "share", "item", "n", mItemName);
        } else if (v.equals(layoutDesigner)) {
            // When the theme's author is the designer whose page opened this screen, the click
            // returns there through exitAnimation rather than stacking another designer page.
            // Otherwise a new designer page opens with the author text as a shared element.
            if (mDesigner != null && mTheme.author != null && TextUtils.equals(mDesigner.key, mTheme.author.key)) {
                exitAnimation();
            } else {
                if (mTheme != null && mTheme.author != null) {
                    KAE.LogEvent(this, "theme_detail", "designer", "item", "n", mTheme.author.name);
                    Intent intent = DesignerActivity.newIntent(this, mTheme.author);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(textAuthor, getString(R.string.share_element_text_author)));
                    ActivityCompat.startActivity(this, intent, options.toBundle());
                }
            }
        }
    }

    /**
     * Shares a plain-text message, built from the app name and a fixed link, through the system
     * chooser.
     */
    @SuppressLint("StringFormatInvalid")
    private void shareAction() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appName = getString(R.string.app_name);
        // Kika-branded build flavors share under the @KikaKeyboard handle
        if ("themeTheme_valentinespecial2_ikey".contains("kika") || "themeTheme_valentinespecial2_ikey".contains("emojiPro")) {
            appName = "@KikaKeyboard";
        }
        String appUrl = "https://goo.gl/3Ktwvj";
        String content = getString(R.string.detail_theme_share_content, appName, appUrl);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from starting the chooser is caught and shown as a one-button tip dialog
        // whose OK only dismisses it.
        try {
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_lower)));
        } catch (Exception e) {
            MaterialDialog dialog = new MaterialDialog.Builder(ThemeDetailActivity.this)
                    .content(getString(R.string.share_app_dialog_tip))
                    .positiveText(R.string.sticker_editor_dialog_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            showDialog(dialog);
        }
    }

    /**
     * super is not called, so system back also plays the slide-out and finishes only when it ends.
     */
    @Override
    public void onBackPressed() {
        exitAnimation();
    }

    /**
     * Logs a show event on every resume, so returning from the store or a designer page is counted
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KAE.LogEvent(this, "theme_detail", "show", "item");
    }
}
