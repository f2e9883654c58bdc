package cn.cydator.shenjiang.utils;

import java.util.Map;

public class FormBodyUtils {
    /**
     * Adds each map entry in key-set order, then builds the result. An empty map adds no fields.
     */
    public static a.q toFormBody(Map<String,String> bodyMap) {
        a.q.a_2 body = new a.q.a_2();
        for (String key : bodyMap.keySet()) {
            body.a(key, bodyMap.get(key));
        }
        return body.a();
    }
}
