/*
 * A slider page whose view is a freshly inflated ratio image view that Glide fills asynchronously
 * from a remote URL. setUrl has to be called before the slider asks for getView, because the URL
 * is read only there.
 */
package com.bralerix.plugin.kika.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.bralerix.plugin.R;
import com.bralerix.plugin.kika.glide.ImeGlideModule;
import com.bralerix.plugin.views.widgets.RatioImageView;

public class RecommendSliderView extends BaseSliderView {
    private String mUrl;

    public RecommendSliderView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public View getView() {
        // A new parentless view is inflated per call, and the base class binds its events and
        // shows it before Glide delivers the bitmap; RESULT caches the decoded, resized image on
        // disk.
        RatioImageView target = (RatioImageView) LayoutInflater.from(getContext()).inflate(R.layout.recommened_theme_banner_item, null);
        bindEventAndShow(target, target);
        Glide.with(target.getContext())
                .load(mUrl)
                .asBitmap()
                .listener(new ImeGlideModule.ImeRequestListener<>())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
        return target;
    }
}
