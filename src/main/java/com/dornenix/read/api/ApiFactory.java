/*
 * Gets an ApiService from the shared Retrofit instance in RetrofitProvider.
 */
package com.dornenix.read.api;

public class ApiFactory {

    private ApiFactory() {}

    public static ApiService createApi(String baseUrl) {
        return RetrofitProvider.getRetrofit(baseUrl).create(ApiService.class);
    }
}
