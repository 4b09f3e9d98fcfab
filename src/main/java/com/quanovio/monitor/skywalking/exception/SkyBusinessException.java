/*
 * Unchecked business exception that carries a code next to its message; getMsgInfo returns the
 * same text as getMessage.
 */
package com.quanovio.monitor.skywalking.exception;

import lombok.Getter;

/**
 * desc:  业务异常定义
 */
@Getter
public class SkyBusinessException extends RuntimeException {

    private static final long serialVersionUID = -1814155355569144196L;

    /**
     * 异常编号
     */
    private String msgCode;

    /**
     * 异常参数列表
     */
    private String[] args;

    /**
     * 获取异常信息
     *
     * @return 异常信息
     */
    public String getMsgInfo() {
        return getMessage();
    }

    public SkyBusinessException(String msgId, String message) {
        super(message);
        msgCode = msgId;
    }

    public SkyBusinessException(String msgId, String message, Throwable cause) {
        super(message, cause);
        // Only this constructor fills args, holding the message alone; the two-argument
        // constructor leaves it null.
        args = new String[]{message};
        msgCode = msgId;
    }
}
