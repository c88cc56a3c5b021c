/*
 * A BizException subtype whose constructors mirror the parent's. The SysMessage variants store the
 * message in the inherited msg field themselves instead of passing it up, and getSysMsg reads that
 * field back.
 */
package com.daldetec.easycare.common.exception;

public class BizIgnoreException extends BizException {

    public BizIgnoreException() {
        super();
    }

    public BizIgnoreException(String message) {
        super(message);
    }

    public BizIgnoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public BizIgnoreException(Throwable cause) {
        super(cause);
    }

    /**
     * Runs the parent's no-argument constructor implicitly, then sets msg, so no text or cause is
     * attached.
     */
    public BizIgnoreException(SysMessage msg) {
        this.msg= msg;
    }

    public BizIgnoreException(SysMessage msg, Throwable cause) {
        super(cause);
        this.msg = msg;
    }

    public BizIgnoreException(SysMessage msg, String message, Throwable cause) {
        super(message, cause);
        this.msg = msg;
    }

    @Override
    public SysMessage getSysMsg() {
        return msg;
    }

    public BizIgnoreException(String title,String id,String parm) {
        super(title,id,parm);
    }

    public BizIgnoreException(String title,String id,Object[] parm) {
        super(title,id,parm);
    }
}
