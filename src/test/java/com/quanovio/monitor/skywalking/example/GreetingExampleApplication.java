/*
 * Sample Spring Boot application that wires in a custom dispatcher servlet, an advisor around
 * @Service beans and a request interceptor, and exposes one greeting endpoint through them. A
 * request reaches GreetingController, which passes the name to GreetingService. For a non-empty
 * name the service returns a success response. For a null or empty name it throws
 * SkyBusinessException, and the controller's handler turns that exception into a normal response
 * body carrying the exception's code and message.
 */
package com.quanovio.monitor.skywalking.example;

import java.util.Map;

import com.quanovio.monitor.skywalking.aop.ServiceLogAdvice;
import com.quanovio.monitor.skywalking.config.RequestInterceptor;
import com.quanovio.monitor.skywalking.config.SkyWalkingDispatcherServlet;
import com.quanovio.monitor.skywalking.constant.SkyBaseRspBO;
import com.quanovio.monitor.skywalking.constant.SkyRspConstant;
import com.quanovio.monitor.skywalking.exception.SkyBusinessException;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * desc: 示例应用, 把本库的三个部分接入一个Spring Boot应用
 */
@SpringBootApplication
public class GreetingExampleApplication implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(GreetingExampleApplication.class, args);
    }

    @Bean
    public DispatcherServlet dispatcherServlet() {
        // Declared under the name dispatcherServlet, so it takes the place of the servlet Spring
        // Boot would otherwise register.
        return new SkyWalkingDispatcherServlet();
    }

    @Bean
    public static Advisor serviceLogAdvisor() {
        // The pointcut matches classes annotated with @Service, so calls to GreetingService
        // methods pass through ServiceLogAdvice.
        return new DefaultPointcutAdvisor(new AnnotationMatchingPointcut(Service.class), new ServiceLogAdvice());
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered with no path patterns, so the interceptor runs for every handled request.
        registry.addInterceptor(new RequestInterceptor());
    }

    @Service
    public static class GreetingService {

        public SkyBaseRspBO greet(String name) {
            // hasLength is false for both null and "", so a POST body without a name key fails
            // here just like an empty name.
            if (!StringUtils.hasLength(name)) {
                throw new SkyBusinessException(SkyRspConstant.RSP_CODE_FAILURE, "name is empty");
            }
            SkyBaseRspBO rsp = new SkyBaseRspBO();
            rsp.setRespCode(SkyRspConstant.RSP_CODE_SUCCESS);
            // Joins the success text, one space and the name, so the name Tom gives the success
            // text followed by " Tom".
            rsp.setRespDesc(SkyRspConstant.RSP_DESC_SUCCESS + " " + name);
            return rsp;
        }
    }

    @RestController
    public static class GreetingController {

        private final GreetingService greetingService;

        public GreetingController(GreetingService greetingService) {
            this.greetingService = greetingService;
        }

        /**
         * Shares the path with the GET mapping and is chosen by HTTP method; the name comes from
         * the name key of the JSON object body.
         */
        @PostMapping("/greet")
        public SkyBaseRspBO greet(@RequestBody Map<String, String> body) {
            return greetingService.greet(body.get("name"));
        }

        @GetMapping("/greet")
        public SkyBaseRspBO greet(@RequestParam String name) {
            return greetingService.greet(name);
        }

        /**
         * Applies only to this controller's handlers and returns the failure as an ordinary
         * response object instead of an error page.
         */
        @ExceptionHandler(SkyBusinessException.class)
        public SkyBaseRspBO fail(SkyBusinessException e) {
            SkyBaseRspBO rsp = new SkyBaseRspBO();
            rsp.setRespCode(e.getMsgCode());
            rsp.setRespDesc(e.getMsgInfo());
            return rsp;
        }
    }
}
