/*
 * Spring MVC interceptor that, inside a traced span, tags the active span with the query string
 * and then with the request body before the handler runs. It always returns true, so the request
 * always continues to its handler.
 */
package com.quanovio.monitor.skywalking.config;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.ActiveSpan;
import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;

public class RequestInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RequestInterceptor.class);

    @Trace(operationName = "requestSkyWrapperFilter")
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        // The query string is null when the URL has none, and that null is passed to the tag as it
        // is.
        String queryString = request.getQueryString();
        if (log.isDebugEnabled()) {
            log.debug("请求参数:{}", queryString);
        }

        //将parameter参数，设置为span的tag标签
        ActiveSpan.tag("request",queryString);

        // Copies the whole body into memory; a request with no body gives an empty array and so an
        // empty string.
        byte[] bodyBytes = StreamUtils.copyToByteArray(request.getInputStream());
        // A request that declares no character encoding is read as UTF-8.
        String encoding = request.getCharacterEncoding();
        String body = new String(bodyBytes, encoding != null ? encoding : "UTF-8");
        if (log.isDebugEnabled()) {
            log.debug("请求体：{}", body);
        }

        // The body tag reuses the "request" key, so it is added only when there is a body.
        if (!StringUtils.isEmpty(body)) {
            ActiveSpan.tag("request",body);
        }
        return true;
    }
}
