package cn.ixronix.wifi.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 封装。空串或 null 解析为 null。
 */
public class FastJsonUtil {

    /**
     * JSON 字符串转对象
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * JSON 数组字符串转 List
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    /**
     * 对象转 JSON 字符串，null 仍为 null
     */
    public static String convertObjectToJSON(Object object) {
        return object == null ? null : JSON.toJSONString(object);
    }
}
