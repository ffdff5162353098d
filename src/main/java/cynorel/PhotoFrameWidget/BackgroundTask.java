/*
 * Lets subclasses run work through an AsyncTask without subclassing it: execute() forwards the
 * three callbacks to these methods, so whatever doInBackground returns reaches onPostExecute.
 */
package cynorel.PhotoFrameWidget;

import android.os.AsyncTask;

abstract class BackgroundTask {
	public void onPreExecute() {
	}

	public abstract Object doInBackground();

	public void onPostExecute(Object result) {
	}

	final void execute() {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				BackgroundTask.this.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				return BackgroundTask.this.doInBackground();
			}

			@Override
			protected void onPostExecute(Object result) {
				BackgroundTask.this.onPostExecute(result);
			}
		}.execute();
	}
}
