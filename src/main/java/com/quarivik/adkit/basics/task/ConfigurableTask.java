/*
 * Builds an AsyncTask from pluggable callbacks: the Builder fills the fields of a single task
 * instance and then starts it. doInBackground hands the work to the BackgroundTask processor and
 * passes the task itself as ProgressPublisher, so publish reaches publishProgress and then the
 * progress listener on the main thread. onPreExecute and onPostExecute forward to the pre-execute
 * and result listeners, and the result is held back when a Gate reports that it is disabled.
 * Because AsyncTask runs each instance only once, a builder can be started only once; a second
 * start throws IllegalStateException.
 */
package com.quarivik.adkit.basics.task;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Configurable AsyncTask
 */
@Deprecated
public class ConfigurableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
        implements ProgressPublisher<Progress> {
    private PreExecuteListener preExecuteListener;
    private BackgroundTask<Params, Progress, Result> processor;
    private ProgressListener<Progress> progressListener;
    private ResultListener<Result> resultListener;
    private Gate gate;

    /**
     * Private so that tasks are made only through builder().
     */
    private ConfigurableTask() {
    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> builder() {
        return new Builder<>();
    }

    @Override
    public void publish(Progress... values) {
        publishProgress(values);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... args) {
        if (Build.VERSION.SDK_INT >= 11) {
            // From API 11 the thread pool executor is chosen so that tasks run in parallel, since
            // plain execute on those versions runs them one at a time.
            return super.executeOnExecutor(THREAD_POOL_EXECUTOR, args);
        } else {
            return super.execute(args);
        }
    }

    @Override
    public Result doInBackground(Params... params) {
        // Without a processor the result is null, and the result listener still receives that
        // null.
        return processor == null ? null : processor.process(this, params);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The gate is asked at delivery time, so disabling it while the work runs drops the
        // result.
        if (resultListener != null && (gate == null || gate.isEnabled())) {
            resultListener.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (preExecuteListener != null) {
            preExecuteListener.onPreExecute();
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (progressListener != null) {
            progressListener.onProgress(values);
        }
    }

    public static class Builder<Params, Progress, Result> {
        private final ConfigurableTask<Params, Progress, Result> task = new ConfigurableTask<>();

        public Builder<Params, Progress, Result> setGate(Gate gate) {
            task.gate = gate;
            return this;
        }

        public Builder<Params, Progress, Result> setPreExecuteListener(
                PreExecuteListener preExecuteListener) {
            task.preExecuteListener = preExecuteListener;
            return this;
        }

        public Builder<Params, Progress, Result> setProcessor(BackgroundTask<Params, Progress,
                Result> processor) {
            task.processor = processor;
            return this;
        }

        public Builder<Params, Progress, Result> setProgressListener(ProgressListener<Progress>
                listener) {
            task.progressListener = listener;
            return this;
        }

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> start(Params... params) {
            return task.start(params);
        }

        public Builder<Params, Progress, Result> setResultListener(ResultListener<Result> listener) {
            task.resultListener = listener;
            return this;
        }
    }
}
