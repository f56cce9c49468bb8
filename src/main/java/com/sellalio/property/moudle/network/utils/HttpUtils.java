/*
 * Holds shared status codes and helpers that turn string maps into OkHttp request bodies or pick a
 * MIME type for a file path. The interceptor and the token refresh compare replies against the
 * code constants. generateForm and generateImage build one body per map entry under the same key
 * and turn a null value into an empty string.
 */
package com.sellalio.property.moudle.network.utils;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtils {

    /**
     * The interceptor writes this code onto a 403 reply when the token refresh fails, so callers
     * can tell that case apart from a plain 403.
     */
    public static final int tokenblacklisted = 1500;/*jwt(jsonwebtoken)的token黑名单列表*/

    public static final int otherLogin = 4030003;/*其他地方登录*/

    public static final int sucesscCode=100000;/*网络请求成功*/


    /**
     * Each key is looked up again for its value, so a null value becomes the body "" (e.g. {"a":
     * null} gives a body with no content under "a"). An empty input map gives an empty result map.
     */
    public static Map<String, RequestBody> generateForm(Map<String,String> data){
        Map<String, RequestBody> map=new HashMap<>();
        for (String key:data.keySet()) {
            map.put(key,RequestBody.create(MediaType.parse("application/form-data"),data.get(key)==null?"":data.get(key)));
        }
        return map;
    }



    /**
     * Works like generateForm but tags each body as image/jpg; the body content is the map's
     * string value itself, not the bytes of a file.
     */
    public static Map<String, RequestBody> generateImage(Map<String,String> params){
        Map<String, RequestBody> map=new HashMap<>();
        for (String key:params.keySet()) {
            map.put(key,RequestBody.create(MediaType.parse("image/jpg"),params.get(key)==null?"":params.get(key)));
        }
        return map;
    }

    /**
     * Looks the path up in the JDK's file-name table; a name the table does not know gives null,
     * which falls back to application/octet-stream.
     */
    public static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }




}
