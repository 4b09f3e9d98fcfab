/*
 * Caches the whole request body in memory once, so each getInputStream call returns a fresh stream
 * over the same bytes and the body can be read more than once.
 */
package com.quanovio.monitor.skywalking.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * desc: 缓存请求体, 使请求体可以被多次读取
 */
public class SkyWalkingHttpServletRequestWrapper extends HttpServletRequestWrapper {

    private final byte[] body;

    public SkyWalkingHttpServletRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        // Drains the wrapped request's stream completely, so the wrapper must be built before
        // anything else reads the body, or only the unread rest is kept.
        body = StreamUtils.copyToByteArray(request.getInputStream());
    }

    @Override
    public ServletInputStream getInputStream() {
        // A new stream on each call starts every reader at byte zero.
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                // True once all cached bytes are read, and at once for an empty body.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
