/*
 * Initializes the API client once, when the application process starts.
 */
package com.solreto;

import android.app.Application;

import app.network.ApiClient;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.init(this);
    }
}
