/*
 * Progress and outcome events a bundle download reports to its listener.
 */
package com.mironex.react;

public interface ReactBundleDownloaderCallbacks {
	void onDownloadError();

	void onDownloadFinished();

	void onDownloadStarted();

	void onDownloadProgressChanged(int percentage);
}
