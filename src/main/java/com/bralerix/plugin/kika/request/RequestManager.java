/*
 * Lazily builds one Retrofit client for the Api interface, taking its base URL from the
 * api_base_url string resource and converting bodies with Gson. The Callback base class sorts
 * Retrofit's two outcomes so that subclasses see only successful responses with a non-null body.
 * HTTP errors and transport failures are logged with the request URL under the RequestManager tag.
 */
package com.bralerix.plugin.kika.request;

import android.util.Log;

import com.bralerix.plugin.App;
import com.bralerix.plugin.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Holds the Api of the content server at the api_base_url setting. */
public class RequestManager {
    private static RequestManager sInstance;
    private final Api mApi;

    /**
     * Reads the application context, so App.onCreate must have run before the first getInstance
     * call.
     */
    private RequestManager() {
        mApi = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    public Api api() {
        return mApi;
    }

    /** success runs for a successful answer with a body; anything else is logged. */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {
        public abstract void success(Response<T> response, T result);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful() && response.body() != null) {
                success(response, response.body());
            } else {
                Log.w("RequestManager", call.request().url() + " answered " + response.code());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.w("RequestManager", call.request().url() + " failed", t);
        }
    }
}
