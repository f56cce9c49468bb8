/*
 * OkHttp interceptor that retries a request once with a fresh token when the server answers 403 to
 * a request that carried an Authorization header. It reads the whole reply body into a string
 * first, so every return path rebuilds the response with a new body made from that string and the
 * saved media type. getNewToken makes a synchronous Retrofit refresh call with the stored complete
 * token. On success it saves the new token and its type through SpUtil and returns them joined as
 * the new header value. A refresh that fails turns the 403 into code 1500, keeping the original
 * body.
 */
package com.sellalio.property.moudle.network.utils;

import com.sellalio.property.PropertyApp;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.apiservice.TokenApiService;
import com.sellalio.property.moudle.network.bean.RefreshTokenBean;
import com.sellalio.property.utils.SpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        //首先获取之前旧的token
        String oldToken = request.header("Authorization");
        // The original request is always sent first; the token logic only looks at the reply.
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() consumes the body stream, so it can be read only once; every branch below wraps
        // content in a fresh ResponseBody with the saved media type.
        String content = response.body().string();

        //token过期 403错误码代表token过期
        if (response.code() ==403 && oldToken != null) {
            String newToken;
            try {
                // getNewToken blocks this network thread on a second call; an IOException from it
                // is not caught here and leaves intercept.
                newToken = getNewToken();
            } catch (TokenException e) {
                e.printStackTrace();
                // A refresh call that returned a non-success HTTP status is reported as code 1500,
                // keeping the original body.
                response=response.newBuilder().code(HttpUtils.tokenblacklisted).body(ResponseBody.create(mediaType, content)).build();
                return response;
            }

            //根据获取情况，处理请求
            if (newToken != null) {
                //这里可能需要线程同步的一下

                return chain.proceed(chain.request().newBuilder().header("Authorization", newToken).build());
            } else {
                //刷新令牌失败，继续处理错误,重新拼接response，因为直接返回response内容还是之前的
                // ，所以需要重新拼接后返回
                response=response.newBuilder().code(HttpUtils.tokenblacklisted).body(ResponseBody.create(mediaType, content)).build();
                return response;

            }

        } else {
            // Replies that are not 403, and 403 replies to requests without an Authorization
            // header, keep their status code and get the buffered body back.
            response=response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }

        return response;

    }


    /**
     * 自定义异常
     */
    class TokenException extends Exception {


    }
    /**
     * 获取新的令牌的逻辑方法
     * @return 新的令牌
     */
    //这里列获取令牌的方法应该是一个同步的请求


    public String getNewToken() throws IOException, TokenException {

        // Stays null when the refresh body's status_code is not 100000; intercept then maps that
        // to code 1500.
        String newToken=null;
        // Builds the token service on Container.baseUrl and passes the stored complete token as
        // the refresh argument.
        Call<RefreshTokenBean> call = RetrofitHelper.createApi(TokenApiService.class, Container.baseUrl)
                .refreshToken(SpUtil.getCompleteToken(PropertyApp.getInstance()));
        //检验请求的信息，从而判断是什么异常，而且还是同步的
        retrofit2.Response<RefreshTokenBean> response = call.execute();
        // Any non-success HTTP status throws, since Retrofit then gives no body to read.
        if (!response.isSuccessful()){
            throw new TokenException();

        }
        // The body is read only after isSuccessful has passed.
        RefreshTokenBean refreshTokenBean = response.body();
        int code = refreshTokenBean.getStatus_code();
        // Success is judged by the code inside the body, separately from the HTTP status checked
        // above.
        if (code==HttpUtils.sucesscCode){
            newToken=refreshTokenBean.getAccess_token();
            // Token and type are stored separately, while the returned header joins them: type
            // "Bearer" and token "abc" give "Bearer abc".
            SpUtil.putToken(PropertyApp.getInstance(),newToken);
            SpUtil.putTokenType(PropertyApp.getInstance(), refreshTokenBean.getToken_type());
            //刷新成功，返回带前缀的新令牌
            return refreshTokenBean.getToken_type()+" "+newToken;
        }else {
            //刷新失败，不要修改本地的
            return newToken;
        }
    }
}
