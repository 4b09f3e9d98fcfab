/*
 * Serializable response base holding a code and a description; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.quanovio.monitor.skywalking.constant;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>title: 公共返回类</p>
 **/
@Data
public class SkyBaseRspBO implements Serializable {

    private static final long serialVersionUID = 8504429706973469216L;
    /**
     * 返回码
     */
    private String respCode;
    /**
     * 返回描述
     */
    private String respDesc;
}
