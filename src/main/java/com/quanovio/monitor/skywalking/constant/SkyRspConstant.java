/*
 * Response code constants; success has both a code and a description, failure only a code.
 */
package com.quanovio.monitor.skywalking.constant;

public class SkyRspConstant {

    public static final String RSP_CODE_SUCCESS = "0000";
    public static final String RSP_DESC_SUCCESS = "成功";

    public static final String RSP_CODE_FAILURE = "8888";
}
