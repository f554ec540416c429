/*
 * Sends the parameters as a URL-encoded form POST through a new DefaultHttpClient on each call and
 * returns the reply body as text.
 */
package com.altelin.storekirana.activities.loader;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a form POST and returns the reply body, or "" when the request fails.
 */
public class HttpPostClient {

	public String post(String url, List<? extends NameValuePair> params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			return EntityUtils.toString(httpClient.execute(httpPost).getEntity());
		} catch (Exception e) {
			// Every exception, from encoding through the network to reading the body, yields an
			// empty string, so callers see the same value as for a reply with an empty body.
			return "";
		}
	}
}
