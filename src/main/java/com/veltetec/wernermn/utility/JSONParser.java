/*
 * Makes blocking HTTP requests with 30-second connect and read timeouts. It returns the body
 * decoded as UTF-8, or an empty string on any failure. The static flagTimeOut lets callers tell a
 * timeout from other failures after the call returns.
 */
package com.veltetec.wernermn.utility;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Fetches the store's answers over HTTP. getJSONFromUrl gives the body as text, or "" when the
 * request fails, so the callers' JSON parsing reports the failure as a JSONException. Given form
 * values, it posts them in the request body, which keeps a password out of the URL.
 */
public class JSONParser {

	/**
	 * Set to 1 when a request times out and back to 0 when one completes; other failures leave it
	 * as it was.
	 */
	public static int flagTimeOut = 0;

	private static final int TIMEOUT_MILLIS = 30000;

	public static String getJSONFromUrl(String url) {
		return getJSONFromUrl(url, null);
	}

	public static String getJSONFromUrl(String url, String formValues) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Setting doOutput turns the request into a POST; without form values it stays a GET.
			if (formValues != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(formValues.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				flagTimeOut = 0;
				return body.toString("UTF-8");
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (SocketTimeoutException e) {
			flagTimeOut = 1;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Drawable getImageFromURLForTradeApp(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// Returns null on any failure, so callers must check before using the image.
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
