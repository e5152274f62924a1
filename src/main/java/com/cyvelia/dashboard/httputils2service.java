package com.cyvelia.dashboard;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Download worker behind httpjob: runs each GET on a background thread and hands the job back to
 * its target's JobDone on the main thread.
 */
public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
public static String  _submitjob(final com.cyvelia.dashboard.httpjob _job) throws Exception{
BA.submitRunnable(new Runnable() {
	public void run() {
		try {
			java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(_job._link).openConnection();
			int code = con.getResponseCode();
			java.io.InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			_job._response = new byte[0];
			if (in != null)
				try (java.io.InputStream body = in) {
					_job._response = body.readAllBytes();
				}
			_job._success = code >= 200 && code < 300;
		} catch (Exception e) {
			_job._success = false;
			BA.LogInfo("Download failed: " + e);
		}
		BA.handler.post(new Runnable() {
			public void run() {
				try {
					Common.CallSubNew2(_job.getBA(), _job._target, "JobDone", (Object)(_job));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}, null, 0);
return "";
}
}
