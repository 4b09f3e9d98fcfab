/*
 * Starts the sample application and drives mock requests straight through the autowired dispatcher
 * servlet while ActiveSpan's static methods are mocked. Each test then checks the response JSON
 * and the ordered key=value pairs that were passed to ActiveSpan.tag. The pairs collect in an
 * instance list, and JUnit's default of one instance per test method gives each test an empty
 * list.
 */
package com.quanovio.monitor.skywalking.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.skywalking.apm.toolkit.trace.ActiveSpan;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.servlet.DispatcherServlet;

@SpringBootTest(classes = GreetingExampleApplication.class)
class GreetingExampleApplicationTest {

    @Autowired
    private DispatcherServlet dispatcherServlet;

    private final List<String> tags = new ArrayList<>();

    @Test
    void postTagsQueryBodyArgumentsAndResult() throws Exception {
        String body = "{\"name\":\"Tom\"}";
        String result = serve(MockMvcRequestBuilders.post("/greet?lang=en")
                .contentType(MediaType.APPLICATION_JSON).characterEncoding("UTF-8").content(body));

        assertEquals("{\"respCode\":\"0000\",\"respDesc\":\"成功 Tom\"}", result);
        // Expected order is query string, then raw body, then the method arguments as a JSON
        // array, then the serialized result.
        assertEquals(Arrays.asList("request=lang=en", "request=" + body, "request=[\"Tom\"]", "result=" + result), tags);
    }

    @Test
    void getWithoutCharsetAndEmptyNameTagsQueryAndArgumentsOnly() throws Exception {
        String result = serve(MockMvcRequestBuilders.get("/greet?name="));

        assertEquals("{\"respCode\":\"8888\",\"respDesc\":\"name is empty\"}", result);
        // Asserts that a GET ending in the business exception records only the query and argument
        // tags, with no body or result tag.
        assertEquals(Arrays.asList("request=name=", "request=[\"\"]"), tags);
    }

    private String serve(MockHttpServletRequestBuilder request) throws Exception {
        dispatcherServlet.init(new MockServletConfig());
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The static mock lives only inside this block, and closing it restores the real
        // ActiveSpan.
        try (MockedStatic<ActiveSpan> activeSpan = Mockito.mockStatic(ActiveSpan.class)) {
            dispatcherServlet.service(request.buildRequest(new MockServletContext()), response);
            ArgumentCaptor<String> keys = ArgumentCaptor.forClass(String.class);
            ArgumentCaptor<String> values = ArgumentCaptor.forClass(String.class);
            // atLeastOnce fails the test when no tag was written; the captors keep every call in
            // order, so keys and values pair up by index.
            activeSpan.verify(() -> ActiveSpan.tag(keys.capture(), values.capture()), Mockito.atLeastOnce());
            for (int i = 0; i < keys.getAllValues().size(); i++) {
                tags.add(keys.getAllValues().get(i) + "=" + values.getAllValues().get(i));
            }
        }
        // Decoded explicitly as UTF-8 so that non-ASCII text in respDesc compares correctly.
        return response.getContentAsString(StandardCharsets.UTF_8);
    }
}
