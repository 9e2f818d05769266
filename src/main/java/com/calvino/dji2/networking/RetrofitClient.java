/*
 * Creates a bare Retrofit instance for a base URL, with no converters or custom client.
 */
package com.calvino.dji2.networking;

import retrofit2.Retrofit;

public class RetrofitClient {
    public static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();
    }
}
