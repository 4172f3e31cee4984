/*
 * Sets up request services when the application starts and lazily creates one shared HTTP proxy
 * cache server on the first getProxy call.
 */
package com.welsavan.ll_android2;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.welsavan.ll_android2.Utils.RequestServices;

public class App extends Application {

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestServices.init(this);
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires App to be the application class declared for the process.
        App app = (App) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

}
