package cn.cydator.shenjiang.utils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * json相关工具类
 */
public class GsonUtils {

    /**
     * One shared instance with default settings; Gson instances can be used from several threads.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * json转 bean
     *
     * @param json  json 字符串
     * @param clazz  bean的类型
     * @param <T> bean的范型
     * @return 范型 clazz 类型
     */
    public static <T> T fromJson(String json, Class<T> clazz){
        if (gson != null){
            // Null or empty json gives null; malformed json throws JsonSyntaxException.
            return gson.fromJson(json, clazz);
        }else{
            return null;
        }
    }

    /**
     * bean -> json
     * @param object bean对象
     * @return json 字符串
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }else if (gson != null) {
            return gson.toJson(object);
        }else{
            return null;
        }
    }




}
