/*
 * Turns a string map into an OkHttp form body, adding each entry as one field in the map's
 * iteration order.
 */
package cn.cydator.shenjiang.utils;

import java.util.Map;

public class FormBodyUtils {
    public static okhttp3.FormBody toFormBody(Map<String,String> bodyMap) {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (String key : bodyMap.keySet()) {
            body.add(key, bodyMap.get(key));
        }
        return body.build();
    }
}
