/*
 * Keeps one lazily built Retrofit instance, backed by a shared OkHttpClient with long timeouts and
 * a Gson converter, from which ApiFactory creates services.
 */
package com.dornenix.read.api;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitProvider {

    private static Retrofit retrofit;

    /**
     * Connects give up after one minute, reads after 600 seconds and writes after 650 seconds.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(650, TimeUnit.SECONDS)
            .build();

    // The first base URL passed in is kept for all later calls
    public static Retrofit getRetrofit(String baseUrl) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
