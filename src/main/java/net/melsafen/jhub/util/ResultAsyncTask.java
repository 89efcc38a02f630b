/*
 * Routes a finished task's result on the main thread. A non-null, non-zero error code goes only to
 * onError; otherwise onSuccess runs, followed by onWarnings when the warning list is non-empty.
 * doInBackground must return a non-null result.
 */
package net.melsafen.jhub.util;

import android.os.AsyncTask;

import java.util.List;

import net.melsafen.jhub.json.SonSuccess;

public abstract class ResultAsyncTask<Params, Progress, Result extends SonSuccess> extends
		AsyncTask<Params, Progress, Result> {

	@Override
	protected final void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (result.getErrorCode() != null && result.getErrorCode() != 0) {
			// error
			onError(result);
		} else {
			// success
			onSuccess(result);
			if (result.getWarnings() != null && result.getWarnings().size() != 0) {
				onWarnings(result.getWarnings());
			}
		}
	}

	protected abstract void onWarnings(List<String> warnings);

	protected abstract void onSuccess(Result result);

	protected abstract void onError(Result result);

}
