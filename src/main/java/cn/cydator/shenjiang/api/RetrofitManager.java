/*
 * Builds a single, lazily created Retrofit ApiService on an OkHttp client with a body-level
 * logging interceptor and a token interceptor. For GET requests, TokenInterceptor encrypts the
 * base_connect query parameter. For form requests, it encrypts a base_connect field that contains
 * device_id. When the server answers with code -996, it fetches a new access token synchronously
 * through the same ApiService, stores the token in SecurePrefs, and sends the request once more
 * with a rebuilt base_connect. The token request therefore passes through these same interceptors.
 */
package cn.cydator.shenjiang.api;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor.Level;
import okhttp3.logging.HttpLoggingInterceptor.Logger;

import okio.Buffer;
import okio.BufferedSource;

import cn.cydator.shenjiang.bean.HttpResult;
import cn.cydator.shenjiang.bean.splash.AccessTokenResultBean;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static RetrofitManager instance;
    private final ApiService apiService;
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private OkHttpClient httpClient;
    private static boolean refreshing = false;

    /** The one setting: the server's address (the stub server's in tests and the start run). */
    public static String baseUrl() {
        // Read on every call, but the constructor reads it only once, so changing the property
        // after the first getInstance does not move the existing service.
        return System.getProperty("shenjiang.api.base_url", "https://api.service.example/appapi/");
    }

    private RetrofitManager() {
        // Must run before the Retrofit builder, because client(httpClient) reads the field this
        // call assigns.
        initHttpClient();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                //使用gson解释器
                .addConverterFactory(GsonConverterFactory.create())
                //RxJava的Observable call适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 获取单例
     *
     * @return RetrofitManager
     */
    public static RetrofitManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // class lock, keeps two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 响应缓存设置
     */
    Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request is rewritten to FORCE_CACHE, so OkHttp answers only from its
            // cache and fails the call if nothing usable is cached.
            if (!NetworkUtils.isConnected()) {
                LogUtils.error("RetrofitManage_cache", "无网络时强制使用缓存，即使缓存时过时的数据。"
                        + "  如若缓存时无效或者需要服务器认证时该请求失败");
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            // Connectivity is checked again after proceed, so the branch reflects the state once
            // the call has returned.
            if (NetworkUtils.isConnected()) {
                double maxAge = 60.0;
                LogUtils.error("RetrofitManage_cache", "有网络时 设置缓存超时时间1分钟");
                // 有网络时 设置缓存超时时间1分钟
                response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")
                        .build();
            } else {
                LogUtils.error("RetrofitManage_cache", "无网络时，设置超时为3分钟");
                //无网络时，设置超时为3分钟
                int maxStale = 3 * 60;
                response.newBuilder()
                        //只使用缓存
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }

            return response;
        }
    };

    /**
     * Rebuilds the request with no changes and passes it straight on.
     */
    private Interceptor forceCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder()
                    .build();
            Response response = chain.proceed(request);
            return response;
        }
    };

    /**
     * 创建OkHttpClient
     */
    private void initHttpClient() {
        // Application interceptors run in the order they are added. The logger therefore sees each
        // request before TokenInterceptor encrypts it, and it sees the response that
        // TokenInterceptor returns, including any retried one. Each timeout is 60 seconds.
        httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new TokenInterceptor())
                .build();
    }

    /**
     * 生成日志拦截器
     *
     * @return logging
     */
    private HttpLoggingInterceptor createLoggingInterceptor() {
        // BODY logs the headers and full bodies of every request and response through
        // LogUtils.info.
        Level level = Level.BODY;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new Logger() {
            @Override
            public void log(String message) {
                LogUtils.info("RxRetrofit", "Retrofit====Message:" + message);
            }
        });
        logging.setLevel(level);
        return logging;
    }

    // 同步请求新的 access token 并保存
    private String refreshAccessToken() throws IOException {
        // Runs synchronously on the calling thread, which inside TokenInterceptor is the thread of
        // the call being retried.
        String params = new RequestParams().buildSignedRequest();
        HttpResult<AccessTokenResultBean> bean = requestAccessToken(params).execute().body();
        // A missing body or missing data raises IOException, which TokenInterceptor rethrows
        // unchanged, so the original call fails.
        if (bean == null || bean.getData() == null) {
            throw new IOException("access token response has no data");
        }
        // Only code "200" saves the token and its expiry, stored as server time plus the returned
        // expires value. For any other code, the returned token is still handed back and used for
        // the retry.
        if (bean.getCode().equals("200")) {
            SecurePrefs.put("accessToken", bean.getData().getAccess_token());
            SecurePrefs.put("access_token_expires", RequestParams.getServerTime() + bean.getData().getExpires());
        }
        return bean.getData().getAccess_token();
    }

    /**
     * Returns an unexecuted Call; refreshAccessToken executes it.
     */
    public Call<HttpResult<AccessTokenResultBean>> requestAccessToken(String params) {
        return apiService.getAccessTokenCall(params);
    }

    public ApiService getApiService() {
        return apiService;
    }

    // 加密 base_connect 参数，token 失效(-996)时自动刷新并重新请求
    private class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            try {
                Request request = chain.request();

                // Requests other than GET all take the form-body branch below.
                if ("GET".equals(request.method())) {
                    HttpUrl httpUrl = request.url();
                    String base_connect = httpUrl.queryParameter("base_connect");
                    String de = httpUrl.queryParameter("de");

                    // A request with no base_connect, or an empty one, is sent as it came.
                    if (StringUtils.isEmpty(base_connect)) {
                        request.newBuilder();
                        response = chain.proceed(request);
                        return response;
                    }
                    // Only de=aes turns on the aes flag for encryptParams; any other or missing de
                    // passes false.
                    boolean aes = "aes".equals(de);
                    // Only values in key=value form are encrypted. Other non-empty values are
                    // passed on without changes.
                    if (base_connect.contains("=")) {
                        LogUtils.info("TokenInterceptor", "base_connect:" + base_connect);
                        // setQueryParameter replaces the plain base_connect value and leaves the
                        // other parameters, including de, as they are.
                        HttpUrl requestUrl = httpUrl
                                .newBuilder()
                                .setQueryParameter("base_connect", RequestParams.encryptParams(base_connect, aes))
                                .build();
                        LogUtils.info("TokenInterceptor", "url:" + requestUrl);
                        response = chain.proceed(request.newBuilder()
                                .url(requestUrl)
                                .build());

                        // request(Long.MAX_VALUE) buffers the whole body. Reading from a clone of
                        // the buffer leaves the original bytes unread, so Retrofit can still read
                        // the body after this check.
                        BufferedSource source = response.body().source();
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Charset charset = UTF8_CHARSET;
                        MediaType contentType = response.body().contentType();
                        if (contentType != null) {
                            // The Content-Type charset wins when present; otherwise the body is
                            // read as UTF-8.
                            charset = contentType.charset(UTF8_CHARSET);
                        }

                        String bodyString = buffer.clone().readString(charset);
                        // The body is parsed into a raw HttpResult only to read its code. A body
                        // that is not JSON makes Gson throw, and the catch below turns that into
                        // IOException for the whole call.
                        HttpResult resp = new Gson().fromJson(bodyString, HttpResult.class);
                        LogUtils.info("TokenInterceptor", "HttpResult:" + new Gson().toJson(resp));

                        // token未通过
                        if (resp != null && "-996".equals(resp.getCode()) && base_connect.contains("access_token")) {
                            LogUtils.info("TokenInterceptor get", "静默自动刷新Token, 然后重新请求数据");
                            String token = refreshAccessToken();
                            httpUrl = httpUrl
                                    .newBuilder()
                                    .setQueryParameter("base_connect", RequestParams.rebuildQuery(base_connect, token))
                                    .build();
                            response = chain.proceed(request.newBuilder()
                                    .url(httpUrl)
                                    .build());
                        }
                    } else {
                        // A non-empty base_connect without "=" goes out unencrypted.
                        response = chain.proceed(request);
                    }
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    RequestBody requestBody = request.body();
                    if (requestBody instanceof FormBody) {
                        FormBody body = (FormBody) requestBody;
                        // This URL string is built only for the log line below; the request keeps
                        // its own URL.
                        String url = request.url().toString() + "?";
                        String base_connect = null;
                        for (int i = 0; i < body.size(); i++) {
                            String name = body.encodedName(i);
                            String value = body.encodedValue(i);

                            // Only a base_connect that contains device_id is encrypted; every
                            // other field is copied from its encoded value and encoded again,
                            // as the server expects.
                            if ("base_connect".equals(name) && value.contains("device_id")) {
                                // The decoded value is kept for rebuilding after a refresh, while
                                // encryption works on the encoded value.
                                base_connect = body.value(i);
                                url += name + "=" + StringUtils.urlEncode(RequestParams.encryptParams(value, false));
                                formBuilder.add(name, RequestParams.encryptParams(value, false));
                            } else {
                                url += name + "=" + StringUtils.urlEncode(value);
                                formBuilder.add(name, value);
                            }
                            // Puts "&" between fields but not after the last one, e.g. "a=1&b=2".
                            if (i != body.size() - 1) url += "&";
                        }

                        LogUtils.info("TokenInterceptor", "post -》 url:" + url);
                        // post() makes the rebuilt request a POST, whatever the original method
                        // was.
                        response = chain.proceed(request.newBuilder()
                                .url(request.url().toString())
                                .post(formBuilder.build())
                                .build());
                        // The response is inspected only when a base_connect field was encrypted;
                        // otherwise it is returned unread.
                        if (!StringUtils.isEmpty(base_connect)) {
                            BufferedSource source = response.body().source();
                            source.request(Long.MAX_VALUE);
                            Buffer buffer = source.buffer();
                            Charset charset = UTF8_CHARSET;
                            MediaType contentType = response.body().contentType();
                            if (contentType != null) {
                                charset = contentType.charset(UTF8_CHARSET);
                            }

                            String bodyString = buffer.clone().readString(charset);
                            HttpResult resp = new Gson().fromJson(bodyString, HttpResult.class);

                            // token未通过
                            if (resp != null && "-996".equals(resp.getCode())) {
                                LogUtils.info("TokenInterceptor post", "静默自动刷新Token, 然后重新请求数据");
                                String token = refreshAccessToken();
                                FormBody.Builder builder = new FormBody.Builder();
                                // Copies every field again in its original order. Only
                                // base_connect is replaced, with the rebuilt value from the
                                // decoded plain text.
                                for (int i = 0; i < body.size(); i++) {
                                    String name = body.encodedName(i);
                                    String value = body.encodedValue(i);

                                    // 重新替换加密过的 baseConnect
                                    if ("base_connect".equals(name)) {
                                        value = RequestParams.rebuildQuery(base_connect, token);
                                    }
                                    builder.add(name, value);
                                }

                                response = chain.proceed(request.newBuilder()
                                        .url(request.url().toString())
                                        .post(builder.build())
                                        .build());
                            }
                        }
                    } else {
                        // Requests with no body or a non-form body, such as JSON, are sent
                        // unchanged.
                        LogUtils.error("debug", "intercept -> requestBody不是 FormBody 格式!");
                        response = chain.proceed(request);
                    }

                }
            } catch (SocketTimeoutException e) {
                // Timeouts are logged and rethrown unchanged, so callers still see
                // SocketTimeoutException.
                LogUtils.error("TokenInterceptor SocketTimeoutException 异常", e.toString());
                throw e;
            } catch (Exception e) {
                LogUtils.error("TokenInterceptor 异常", e.toString());
                // Other IOExceptions pass through as they are. Any other exception, such as a Gson
                // parse error, is wrapped so that it reaches the caller as a failed call carrying
                // an IOException.
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException(e);
            }
            return response;
        }

    }
}
