package com.hs.lego.core.sdk.exception;

/**
 * lego exception with an error code
 *
 */
public class LegoCheckedException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * error code
     */
    private final long errorCode;
    
    /**
     * 构造函数
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public LegoCheckedException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    /**
     * error code
     * @return error code
     */
    public long getErrorCode() {
        return errorCode;
    }
}
