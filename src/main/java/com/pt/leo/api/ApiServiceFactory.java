/*
 * Turns a Retrofit service interface into a proxy that forwards each call to a real Retrofit
 * implementation, matched by method name and parameter types. That implementation is built from
 * one shared Retrofit instance, which lives in a holder class and uses the fixed base URL, the
 * RxJava2 call adapter, Jackson conversion and the client from HttpClient. A call that returns
 * Single is wrapped so that building the service and invoking the method happen only when the
 * Single is subscribed. Every other call is forwarded immediately on the caller's thread.
 */
package com.pt.leo.api;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiServiceFactory {
    /**
     * Each call builds a new Retrofit instance, whether it comes from the holder below or from a
     * caller that needs another base URL.
     */
    public static Retrofit buildRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(HttpClient.createSelfOkHttpClient(true))
                .build();
    }

    public static <T> T createService(Class<T> service) {
        return createWrapperService(service);
    }

    private static final class RetrofitHolder {
        /**
         * Holder-class idiom: the JVM initializes this class, and so builds sRetrofit, only on
         * first access and only once, under class-initialization locking.
         */
        public static final Retrofit sRetrofit = buildRetrofit(ApiConstants.URL);
    }

    // Proxy that lazily creates the Retrofit service on first use; Single results are deferred so creation runs off the caller thread
    private static <T> T createWrapperService(final Class<T> service) {
        return (T)(Object) Proxy.newProxyInstance(
                service.getClassLoader(),
                new Class[]{service},
                new InvocationHandler() {
                    // Volatile, so that the unsynchronized first check in getRetrofitService sees
                    // a fully published service from another thread. Each proxy has its own field,
                    // so each interface gets its own cached instance.
                    private volatile T mRetrofitService;
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if(method.getReturnType() == Single.class) {
                            return Single.defer(() -> {
                                T retrofitService = getRetrofitService(service);
                                Method retrofitMethod = getRetrofitMethod(retrofitService, method);
                                // The inner subscribeOn moves the HTTP Single to the io scheduler.
                                // The outer one runs service creation and reflection on the
                                // one-thread single scheduler.
                                return ((Single)retrofitMethod.invoke(retrofitService, args)).subscribeOn(Schedulers.io());
                            }).subscribeOn(Schedulers.single());
                        } else {
                            T retrofitService = getRetrofitService(service);
                            Method retrofitMethod = getRetrofitMethod(retrofitService, method);
                            return retrofitMethod.invoke(retrofitService, args);
                        }
                    }

                    private T getRetrofitService(Class<T> serviceClass) {
                        if(mRetrofitService != null) return mRetrofitService;
                        // Double-checked locking: the second test inside the lock stops two
                        // threads that both saw null from creating the service twice.
                        synchronized (this) {
                            if(mRetrofitService != null) return mRetrofitService;

                            mRetrofitService = RetrofitHolder.sRetrofit.create(serviceClass);
                        }

                        return mRetrofitService;
                    }
                    private Method getRetrofitMethod(T retrofitService, Method method) throws NoSuchMethodException {
                        // Finds the public method with the same signature on the
                        // Retrofit-generated object. If there is no match, it throws
                        // NoSuchMethodException.
                        return retrofitService.getClass().getMethod(method.getName(), method.getParameterTypes());
                    }
                });
    }
}
