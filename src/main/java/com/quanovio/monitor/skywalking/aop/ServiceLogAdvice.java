/*
 * Tags the active SkyWalking span with the intercepted call's arguments as JSON, runs the target
 * method, then tags the span with the JSON result and returns that result unchanged.
 */
package com.quanovio.monitor.skywalking.aop;

import com.alibaba.fastjson.JSON;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.skywalking.apm.toolkit.trace.ActiveSpan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * desc: 拦截service的method 增强
 */
public class ServiceLogAdvice implements MethodInterceptor {

    private static final Logger log = LoggerFactory.getLogger(ServiceLogAdvice.class);

    public Object invoke(MethodInvocation invocation) throws Throwable {
        ActiveSpan.tag("request", JSON.toJSONString(invocation.getArguments()));
        //proceed()方法调用目标方法
        Object result = invocation.proceed();
        // The result is serialized once and reused for the span tag and the debug log; if proceed
        // throws, no result tag is written and the exception propagates.
        String rsp = JSON.toJSONString(result);
        ActiveSpan.tag("result", rsp);
        if (log.isDebugEnabled()) {
            log.debug("aop返回成功{}", rsp);
        }
        return result;
    }

}
