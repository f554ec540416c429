/*
 * Holds one request's url, its key and a single result target, either a Splash or a
 * ProductListFragment chosen by the constructor. SplashLoadTask and MainLoadTask read and fill it
 * through its package-private fields. Each load method checks NetworkUtils first and starts its
 * task only when a network is available; otherwise no request, callback or dialog happens.
 */
package com.altelin.storekirana.activities.loader;

import android.content.Context;

import com.altelin.storekirana.activities.main.HomeActivity;
import com.altelin.storekirana.activities.main.NetworkUtils;
import com.altelin.storekirana.activities.main.ProductListFragment;
import com.altelin.storekirana.activities.main.Splash;

import java.io.InputStream;

import org.json.JSONObject;

public class UrlLoader {
	/**
	 * These three fields are static, so every UrlLoader instance shares them; the tasks overwrite
	 * stream on each fetch.
	 */
	static InputStream stream = null;
	static JSONObject jsonResult = null;
	static String responseText = "";
    private Context context = null;
	String url = null;
	StringBuilder builder = null;
	Splash splash = null;
	HomeActivity homeActivity = null;
	ProductListFragment productListFragment = null;
	String key = null;

	public UrlLoader(String url, Splash splash, String key,Context context) {
		this.url = url;
		this.splash = splash;
		this.key = key;
        this.context = context;
	}
    public UrlLoader(String url, ProductListFragment productListFragment, String key, Context context) {
        this.url = url;
        this.productListFragment = productListFragment;
        this.key = key;
        this.context = context;
    }
    /**
     * The started task reports to the splash stored by the constructor.
     */
    public void loadForSplash(Splash splash){
        if(NetworkUtils.isNetworkAvailable(context))
		new SplashLoadTask(this).execute();
    }
    public void loadForMain(ProductListFragment productListFragment){
        if(NetworkUtils.isNetworkAvailable(context))
           new MainLoadTask(this).execute();
    }

	public UrlLoader() {
	}
}
