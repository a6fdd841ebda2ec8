/*
 * Retrofit endpoint declarations for the remote catalogue: home layouts, banners, emojis, sounds,
 * dictionaries, stickers, theme categories, themes and designers. Every method returns an
 * unstarted Call whose body is wrapped in ResultData. Callers enqueue the Call, as the theme
 * detail screen does through RequestManager, and read the payload from result.data. Each path is
 * relative to the Retrofit base URL.
 */
package com.bralerix.plugin.kika.request;

import com.bralerix.plugin.kika.model.app.BannerList;
import com.bralerix.plugin.kika.model.app.CategoryList;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.DictList;
import com.bralerix.plugin.kika.model.app.EmojiList;
import com.bralerix.plugin.kika.model.app.LayoutList;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.bralerix.plugin.kika.model.app.SoundList;
import com.bralerix.plugin.kika.model.app.StickerList;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.kika.model.app.ThemeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface Api {
    // 首页
    @GET("home/page")
    Call<ResultData<LayoutList>> fetchHomePage();

    // DC首页
    @GET("home/designer/page")
    Call<ResultData<LayoutList>> fetchDesignersPage();

    // 获取任意一个列表页
    @GET("home/theme/page")
    Call<ResultData<LayoutList>> fetchThemePage();

    @GET("resource/banners/list")
    Call<ResultData<BannerList>> fetchBanners();

    @GET("emojis")
    Call<ResultData<EmojiList>> fetchEmojis();

    @GET("sounds")
    Call<ResultData<SoundList>> fetchSounds();

    /**
     * The trailing slash is kept, so this path and "categories/" differ from the same names
     * without the slash.
     */
    @GET("dicts/")
    Call<ResultData<DictList>> fetchDicts();

    @GET("resource/stickers/list")
    Call<ResultData<StickerList>> fetchStickers();

    @GET("resource/stickers/recommendList")
    Call<ResultData<StickerList>> fetchRecommendStickers();

    /**
     * The key argument replaces {key} and is URL-encoded by Retrofit by default; the detail
     * response still arrives as a StickerList.
     */
    @GET("resource/sticker/{key}")
    Call<ResultData<StickerList>> fetchStickerDetail(@Path("key") String key);

    @GET("categories/")
    Call<ResultData<CategoryList>> fetchThemeCategories();

    @GET("categories/{key}/themes")
    Call<ResultData<ThemeList>> fetchCategoryThemes(@Path("key") String key);

    @GET("designers/{key}/themes")
    Call<ResultData<ThemeList>> fetchThemesOfDesigner(@Path("key") String key);

    @GET("themes/{key}")
    Call<ResultData<Theme>> fetchTheme(@Path("key") String key);

    @GET("designers/{key}/info")
    Call<ResultData<Designer>> fetchDesigner(@Path("key") String key);
}
