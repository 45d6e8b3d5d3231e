/*
 * Adds device, version, source and identity query parameters to each request's URL, then, when
 * handleErrno is set, inspects uncompressed text responses for an errno field. intercept proceeds
 * with the rewritten request, buffers the body, and uses parseErrno and parseErrmsg, which are
 * plain string scans, to pull out the code and message. A positive errno makes buildErrorBody
 * replace the body with a small JSON object holding only those two fields. In every other case the
 * server's response is returned as received. isEncoded and isTextBody decide which bodies are
 * skipped.
 */
package com.alredor.lispon.account.callback;

import android.text.TextUtils;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.account.manager.AccountManager;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrnoInterceptor implements Interceptor {

    /**
     * Public and not final, so it can be changed after construction; when false, only the URL
     * rewriting happens.
     */
    public boolean handleErrno;
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public ErrnoInterceptor(boolean handleErrno) {
        this.handleErrno = handleErrno;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            // These checks search the whole URL string, so a match anywhere, even inside another
            // parameter's value or the path, skips adding uuid or api. The bduss and installTime
            // checks below test real parameter names instead.
            boolean hasApi = httpUrl.toString().contains("api=");
            boolean hasUuid = httpUrl.toString().contains("uuid");
            HttpUrl.Builder builder = httpUrl.newBuilder()
                    .addQueryParameter("device", "android")
                    .addQueryParameter("app_version", String.valueOf(AppUtils.getVersionCode()))
                    .addQueryParameter("system_version", AppUtils.getOsRelease())
                    .addQueryParameter("source", "lispon")
                    .addQueryParameter("vender_id", AppUtils.getDeviceId());
            if (!hasUuid) {
                builder.addQueryParameter("uuid", AppUtils.getDeviceId());
            }
            if (!hasApi) {
                builder.addQueryParameter("api", "1");
            }
            if(!request.url().queryParameterNames().contains("bduss")){
                builder.addQueryParameter("bduss",AccountManager.getUserId());
            }
            if(!request.url().queryParameterNames().contains("installTime")){
                // A stored install_time preference wins, and AppUtils.getInstallTime is used only
                // when none is saved.
                String id = LisponPrefs.getString2("install_time",null);
                builder.addQueryParameter("installTime",
                        id == null ? AppUtils.getInstallTime() : id);
            }
            HttpUrl newUrl = builder.build();
            response = chain.proceed(request.newBuilder()
                    .headers(request.headers())
                    .method(request.method(), request.body())
                    .url(newUrl)
                    .build());
            if (handleErrno) {
                ResponseBody body = response.body();
                // An unknown length is reported as -1 and still gets scanned, because only exactly
                // 0 is skipped below.
                long contentLength = body.contentLength();
                if (!isEncoded(response.headers())) {
                    okio.BufferedSource source = body.source();
                    // Pulls the whole body into the source's buffer without consuming it, and the
                    // clone read below leaves those bytes in place for whoever reads the response
                    // later.
                    source.request(Long.MAX_VALUE);
                    okio.Buffer buffer = source.buffer();
                    Charset charset = UTF8_CHARSET;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8_CHARSET);
                        } catch (UnsupportedCharsetException e) {
                            return response;
                        }
                    }
                    if (!isTextBody(buffer) || contentLength == 0L) {
                        return response;
                    }
                    String bodyResult = buffer.clone().readString(charset);

                    // the session token is kept out of the log
                    Logger.info("BaseParamsInterceptor", "MyInterceptor response.url():"
                            + response.request().url().newBuilder().removeAllQueryParameters("bduss").build());
                    Logger.info("BaseParamsInterceptor", "MyInterceptor response.body() length:" + bodyResult.length());
                    Logger.info("BaseParamsInterceptor", "MyInterceptor response errno:" + parseErrno(bodyResult));

                    // For {"errno":5,"errmsg":"x"} the body becomes {"errno":5,"errmsg":"x"} with
                    // the original content type. An errno of 0, or a missing errno, keeps the
                    // server body.
                    if (parseErrno(bodyResult) > 0) {
                        ResponseBody build = ResponseBody.create(contentType, buildErrorBody(parseErrmsg(bodyResult), parseErrno(bodyResult)));
                        response = response.newBuilder()
                                .body(build).build();
                    }
                }
            }

        }
        return response;
    }

    /**
     * This is a plain text scan, not JSON parsing. It takes the text from the first colon after
     * "errno" up to the next comma, or up to "}" if no comma follows. For {"errno":5,"errmsg":"x"}
     * the result is 5. Surrounding spaces and quotes are dropped before parseInt.
     */
    private int parseErrno(String result){
        int errno = 0;
        // Empty text or text without "errno" yields 0, so such responses are never rewritten.
        if(TextUtils.isEmpty(result)||!result.contains("errno")){
            return errno;
        }
        int startIndex = result.indexOf(":",result.indexOf("errno"));
        int endIndex = result.indexOf(",",startIndex)==-1?result.indexOf("}",startIndex):result.indexOf(",",startIndex);
        String s = result.substring(startIndex+1,endIndex).trim().replace("\"","");
        errno = Integer.parseInt(s);
        return errno;
    }

    /**
     * Returns the raw text after the colon that follows "errmsg", quotes included, so
     * buildErrorBody can splice it in directly. For "errmsg":"a, b"} the end moves past the comma
     * to the closing quote, giving "a, b" with its quotes. If the key is absent, the result is
     * "success".
     */
    private String parseErrmsg(String result){
        if(TextUtils.isEmpty(result)){
            return "success";
        }
        String errmsg = "success";
        if(result.contains("errmsg")){
            int startIndex = result.indexOf(":",result.indexOf("errmsg"));
            //如果找不到“，”那应该是最后一个了
            int endIndex = result.indexOf(",",startIndex) == -1?result.indexOf("}",startIndex):result.indexOf(",",startIndex);
            int quoteIndex = closingQuoteIndex(result, startIndex);
            if (quoteIndex != -1) {
                endIndex = quoteIndex + 1;
            }
            String s = result.substring(startIndex+1,endIndex);
            errmsg = result.substring(startIndex+1,endIndex);
        }
        return errmsg;
    }

    /**
     * Skips whitespace after the colon and returns -1 unless the value opens with a double quote.
     * Otherwise it returns the index of the first quote not escaped by a backslash, or -1 if the
     * text ends first.
     */
    private int closingQuoteIndex(String result, int colonIndex) {
        int i = colonIndex + 1;
        while (i < result.length() && Character.isWhitespace(result.charAt(i))) {
            i++;
        }
        if (i >= result.length() || result.charAt(i) != '"') {
            return -1;
        }
        for (i = i + 1; i < result.length(); i++) {
            if (result.charAt(i) == '\\') {
                i++;
            } else if (result.charAt(i) == '"') {
                return i;
            }
        }
        return -1;
    }

    /**
     * errno is written as a number and errmsg verbatim, so any quoting comes from parseErrmsg.
     */
    private String buildErrorBody(String errmsg,int errno){
        StringBuilder result = new StringBuilder();
        result.append("{").append("\"errno\":").append(errno)
                .append(",").append("\"errmsg\":").append(errmsg)
                .append("}");
        return result.toString();
    }

    /**
     * True when Content-Encoding is present and is not identity (ignoring case), which leaves
     * compressed bodies unscanned.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Returns true if {@code buffer} is likely to contain only text data.
     */
    static boolean isTextBody(okio.Buffer buffer) throws EOFException {
        try {
            okio.Buffer prefix = new okio.Buffer();
            // Looks at no more than 64 bytes and 16 code points, and an empty buffer counts as
            // text.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

}
