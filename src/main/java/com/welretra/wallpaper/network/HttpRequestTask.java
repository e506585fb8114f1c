/*
 * Runs one HTTP request on an AsyncTask background thread and returns the whole response body as a
 * single String.
 */
package com.welretra.wallpaper.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask extends AsyncTask {

	private String url;
	private String requestMethod;

	private String secretKey = "";

	/**
	 * Instantiates a new Http request task.
	 *
	 * @param url
	 *            the url
	 * @param requestMethod
	 *            the request method
	 */
	public HttpRequestTask(String url, String requestMethod) {
		this.url = url;
		this.requestMethod = requestMethod;
	}

	/**
	 * On IOException the stack trace is printed and whatever was read so far is returned. That is
	 * an empty string if the connection failed before any reading.
	 */
	protected String request(String... params) {
		StringBuffer buffer = new StringBuffer("");
		String line = "";
		try {
			URL url = new URL(this.url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			if (secretKey != "") {
				con.setRequestProperty("secret-key", secretKey);
			}
			con.setRequestMethod(requestMethod);
			con.setDoInput(true);
			con.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			// readLine strips line terminators, so a two-line body comes back as one joined
			// string.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			con.disconnect();
		} catch (IOException ioE) {
			ioE.printStackTrace();
		}
		return buffer.toString();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((String[]) params);
	}

}
