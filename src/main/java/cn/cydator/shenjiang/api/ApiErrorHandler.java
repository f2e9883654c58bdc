/*
 * Maps any Throwable from a request to an ApiException carrying a string code and a display
 * message, so a Subscriber's error path only has to handle one type. toApiException tests the
 * types in a fixed order and the first match wins. A ServerException keeps the code and message
 * the server sent, while every other branch uses a fixed negative code and a fixed message.
 */
package cn.cydator.shenjiang.api;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * api 异常处理类
 */

public class ApiErrorHandler {

    /**
     * Anything unmatched falls to -99999; a null e also lands there, because instanceof is false
     * for null.
     */
    public static ApiException toApiException(Throwable e) {
        ApiException ex = null;

        if (e instanceof HttpException) {// HTTP 异常
            HttpException httpException = (HttpException) e;
            // Every HTTP failure maps to -99996 with the same message, whatever its status code.
            ex = new ApiException(e, "-99996");
            httpException.code();
            ex.message = "\u7f51\u7edc\u9519\u8bef";
        } else if (e instanceof ServerException) {// 服务器返回的异常
            ServerException serverException = (ServerException) e;
            ex = new ApiException(serverException, serverException.serverCode);
            ex.message = serverException.serverMessage;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {// 数据解析异常
            ex = new ApiException(e, "-99998");
            ex.message = "\u89e3\u6790\u9519\u8bef";
        } else if (e instanceof ConnectException) {//网络连接异常
            ex = new ApiException(e, "-99997");
            ex.message = "\u8fde\u63a5\u5931\u8d25";
        } else if (e instanceof SSLHandshakeException) {//证书验证失败
            ex = new ApiException(e, "-99995");
            ex.message = "\u8bc1\u4e66\u9a8c\u8bc1\u5931\u8d25";
        } else if (e instanceof ConnectTimeoutException) {//连接超时
            ex = new ApiException(e, "-99994");
            ex.message = "\u8fde\u63a5\u8d85\u65f6";
        } else if (e instanceof SocketTimeoutException) {
            // Both timeout kinds share -99994 and the same message, so callers cannot tell them
            // apart by code.
            ex = new ApiException(e, "-99994");
            ex.message = "\u8fde\u63a5\u8d85\u65f6";
        } else if(e instanceof NullPointerException){
            ex = new ApiException(e,"-99993");
            ex.message = "\u5224\u7a7a\u5f02\u5e38";
        } else {
            ex = new ApiException(e, "-99999");
            ex.message = "\u672a\u77e5\u9519\u8bef";
        }
        return ex;
    }

    /**
     * message is set by toApiException after construction, so an ApiException built elsewhere
     * keeps it null until it is assigned.
     */
    public static class ApiException extends Exception {
        public String message;
        public String code;

        public ApiException(Throwable throwable, String code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * 服务器返回的异常
     */
    public class ServerException extends RuntimeException {
        /**
         * Read by toApiException, which passes the server's own code and text through unchanged.
         */
        public String serverCode;
        public String serverMessage;
    }

}
