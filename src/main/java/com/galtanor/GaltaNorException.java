/*
 * Runtime exception carrying an error code, whose message becomes the base message, plus an
 * optional detail set after construction.
 */
package com.galtanor;

/**
 * 设计器的运行时异常，带错误码和可选的详细信息
 */
public class GaltaNorException extends RuntimeException {
    private final ManageReportDesignerErrorCode errorCode;
    private String detail;

    public GaltaNorException(ManageReportDesignerErrorCode errorCode) {
        super(errorCode.getMsg());
        this.errorCode = errorCode;
    }

    public GaltaNorException(ManageReportDesignerErrorCode errorCode, Throwable cause) {
        super(errorCode.getMsg(), cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns this so the call can be chained: throw new GaltaNorException(code).setDetail("x").
     */
    public GaltaNorException setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    /** 详细信息，未设置时为错误码的说明 */
    public String getDetail() {
        return detail == null ? errorCode.getDetail() : detail;
    }

    @Override
    public String getMessage() {
        // Only an explicit detail is appended: message "m" with detail "d" gives "m: d", while the
        // code's own detail never shows here.
        return detail == null ? super.getMessage() : super.getMessage() + ": " + detail;
    }
}
