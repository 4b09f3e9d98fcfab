/*
 * DispatcherServlet subclass that wraps each request in SkyWalkingHttpServletRequestWrapper before
 * normal dispatch, so handler mappings, interceptors and handlers all receive the wrapped request.
 */
package com.quanovio.monitor.skywalking.config;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.DispatcherServlet;

public class SkyWalkingDispatcherServlet extends DispatcherServlet {

    /**
     * 拦截HttpServlet的请求
     * 重写doDispatch方法
     * DispatcherServlet在doDipatch()方法来完成实际的调度过程
     * DispatcherServlet会先请求HandlerMapping,找到处理请求的Handler和相应的拦截器，然后调用HandlerAdapter对Handler进行适配
     */
    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response) throws Exception{
        // Only the request is wrapped; the response passes through unchanged.
        super.doDispatch(new SkyWalkingHttpServletRequestWrapper(request),response);
    }



}
