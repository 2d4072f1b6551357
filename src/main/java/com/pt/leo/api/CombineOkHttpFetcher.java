/*
 * Fetches images for Fresco's pipeline over OkHttp. URLs flagged with is_gif=true go through a
 * second client limited to one running request, and everything else goes through the client passed
 * in. fetch builds a GET request, optionally forbids OkHttp caching and adds a Range header;
 * fetchWithRequest then picks the client, registers cancellation and enqueues the call. The OkHttp
 * callback records the response time, marks partial content and hands the body stream to Fresco's
 * callback, after which onFetchCompletion records the completion time. getExtraMap derives queue,
 * fetch and total durations from the three timestamps stored on the fetch state.
 */
package com.pt.leo.api;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher.OkHttpNetworkFetchState;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network fetcher that uses OkHttp as a backend.
 */
public class CombineOkHttpFetcher extends BaseNetworkFetcher<OkHttpNetworkFetchState> {

  /**
   * Keys of the extra map that getExtraMap fills for each fetch.
   */
  private static final String QUEUE_TIME = "queue_time";
  private static final String FETCH_TIME = "fetch_time";
  private static final String TOTAL_TIME = "total_time";
  private static final String IMAGE_SIZE = "image_size";

  /**
   * Null when OkHttp caching is allowed; otherwise a no-store policy applied to every request.
   */
  private final @Nullable
  CacheControl mCacheControl;

  private final Call.Factory mImageCallFactory;
  private final Call.Factory mGifCallFactory;
  /**
   * Each cancellation executor is paired with its call factory, and the one matching the call that
   * was used runs that call's cancel.
   */
  private Executor mImageCancellationExecutor;
  private Executor mGifCancellationExecutor;

  public CombineOkHttpFetcher(OkHttpClient imageOkHttpClient) {
    // Reuses the client's dispatcher executor for cancellations. The constructor it delegates to
    // also disables OkHttp caching.
    this(imageOkHttpClient, imageOkHttpClient.dispatcher().executorService());
  }

  /**
   * @param imageCallFactory the OkHttpClient backing this fetcher
   * @param imageCancellationExecutor custom executor for running call.cancel()
   */
  public CombineOkHttpFetcher(Call.Factory imageCallFactory, Executor imageCancellationExecutor) {
    this(imageCallFactory, imageCancellationExecutor, true);
  }

  /**
   * @param imageCallFactory the OkHttpClient backing this fetcher
   * @param imageCancellationExecutor custom executor for running call.cancel()
   * @param disableOkHttpCache if true, OkHttp disk caching will be disabled in favor of Fresco
   *     disk caching
   */
  public CombineOkHttpFetcher(
      Call.Factory imageCallFactory,
      Executor imageCancellationExecutor,
      boolean disableOkHttpCache) {
    mImageCallFactory = imageCallFactory;
    mImageCancellationExecutor = imageCancellationExecutor;
    mCacheControl =
            disableOkHttpCache ? new CacheControl.Builder().noStore().build() : null;

    // GIFs go through a separate client that runs one request at a time
    mGifCallFactory = HttpClient.createNewOkHttpClient();
    // The cast succeeds only when createNewOkHttpClient returns an OkHttpClient. Its dispatcher
    // supplies the GIF cancel executor and is then capped at one running request.
    mGifCancellationExecutor = ((OkHttpClient)mGifCallFactory).dispatcher().executorService();
    ((OkHttpClient)mGifCallFactory).dispatcher().setMaxRequests(1);
  }

  @Override
  public OkHttpNetworkFetchState createFetchState(
      Consumer<EncodedImage> consumer,
      ProducerContext context) {
    return new OkHttpNetworkFetchState(consumer, context);
  }

  @Override
  public void fetch(final OkHttpNetworkFetchState fetchState, final Callback callback) {
    // submitTime starts the clock that responseTime and fetchCompleteTime are later measured
    // against.
    fetchState.submitTime = SystemClock.elapsedRealtime();
    final Uri uri = fetchState.getUri();
    try {
      Request.Builder requestBuilder = new Request.Builder()
              .url(uri.toString())
              .get();
      if (mCacheControl != null) {
        requestBuilder.cacheControl(mCacheControl);
      }
      // Only a request that asked for a byte range gets a Range header. The server's Content-Range
      // then decides whether the result is partial.
      BytesRange range = fetchState.getContext().getImageRequest().getBytesRange();
      if (range != null) {
        requestBuilder.addHeader("Range", range.toHttpRangeHeaderValue());
      }
      fetchWithRequest(fetchState, callback, requestBuilder.build());
    } catch (Exception e) {
      // Errors while building the request, such as a malformed URL, are reported through the
      // callback instead of being thrown.
      callback.onFailure(e);
    }
  }

  @Override
  public void onFetchCompletion(OkHttpNetworkFetchState fetchState, int byteSize) {
    fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
  }

  @Override
  public Map<String, String> getExtraMap(OkHttpNetworkFetchState fetchState, int byteSize) {
    Map<String, String> extraMap = new HashMap<>(4);
    // Worked example: submit at 1000 ms, response at 1150 ms and completion at 1400 ms give a
    // queue time of 150, a fetch time of 250 and a total of 400.
    extraMap.put(QUEUE_TIME, Long.toString(fetchState.responseTime - fetchState.submitTime));
    extraMap.put(FETCH_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
    extraMap.put(TOTAL_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
    extraMap.put(IMAGE_SIZE, Integer.toString(byteSize));
    return extraMap;
  }

  protected void fetchWithRequest(
          final OkHttpNetworkFetchState fetchState,
          final Callback callback,
          final Request request) {

    Uri parse = Uri.parse(request.url().toString());
    // The flag is read from the request URL itself. A missing parameter gives null, which
    // parseBoolean treats as false.
    final boolean isGif =  Boolean.parseBoolean(parse.getQueryParameter(ApiUrl.PARAM_IS_GIF));

    Call.Factory factory = isGif ? mGifCallFactory : mImageCallFactory;

    final Call call =
            factory.newCall(request);
    fetchState
            .getContext()
            .addCallbacks(
                    new BaseProducerContextCallbacks() {
                      @Override
                      public void onCancellationRequested() {
                        // Off the main thread the call is cancelled directly. On the main thread,
                        // cancel is posted to the executor that matches the chosen client, so it
                        // never runs on the UI thread.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                          call.cancel();
                        } else {
                          if(isGif) {
                            mGifCancellationExecutor.execute(new Runnable() {
                              @Override
                              public void run() {
                                call.cancel();
                              }
                            });
                          } else {
                            mImageCancellationExecutor.execute(new Runnable() {
                              @Override
                              public void run() {
                                call.cancel();
                              }
                            });
                          }
                        }
                      }
                    });

    call.enqueue(
            new okhttp3.Callback() {
              @Override
              public void onResponse(Call call, Response response) throws IOException {
                // Set before the status check, so the queue time is recorded even for failed
                // responses.
                fetchState.responseTime = SystemClock.elapsedRealtime();
                final ResponseBody body = response.body();
                try {
                  // A non-2xx status is reported as an IOException, and the finally block still
                  // closes the body.
                  if (!response.isSuccessful()) {
                    handleException(
                            call,
                            new IOException("Unexpected HTTP code " + response),
                            callback);
                    return;
                  }

                  BytesRange responseRange =
                          BytesRange.fromContentRangeHeader(response.header("Content-Range"));

                  // A range that starts at 0 and runs to the end is the whole image. Only other
                  // ranges, such as bytes 100-199, are stored and flag the result as partial.
                  if (responseRange != null
                          && !(responseRange.from == 0 && responseRange.to == BytesRange.TO_END_OF_CONTENT)) {
                    fetchState.setResponseBytesRange(responseRange);
                    fetchState.setOnNewResultStatusFlags(
                            Consumer.IS_PARTIAL_RESULT
                    );
                  }

                  long contentLength = body.contentLength();
                  // OkHttp reports -1 when the length is unknown, so it is clamped to 0 before
                  // being passed on as the expected size.
                  if (contentLength < 0) {
                    contentLength = 0;
                  }
                  callback.onResponse(body.byteStream(), (int) contentLength);
                  } catch (Exception e) {
                    handleException(call, e, callback);
                  } finally {
                    // The body is closed here, so Fresco must consume the stream inside
                    // callback.onResponse, before it returns.
                    body.close();
                  }
                }


              @Override
              public void onFailure(Call call, IOException e) {
                handleException(call, e, callback);
              }
            });
  }

  private void handleException(final Call call, final Exception e, final Callback callback) {
    // A failure from a cancelled call is reported as a cancellation, not as an error.
    if (call.isCanceled()) {
      callback.onCancellation();
    } else {
      callback.onFailure(e);
    }
  }
}
