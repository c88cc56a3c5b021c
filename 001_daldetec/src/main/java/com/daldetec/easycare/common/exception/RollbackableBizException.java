/*
 * A BizException subtype that only forwards each constructor's arguments to the matching parent
 * constructor and adds no state of its own.
 */
package com.daldetec.easycare.common.exception;

import java.io.Serializable;

/**
 * RollbackableBizException 事物性可回滚的业务异常
 *
 */
public class RollbackableBizException extends BizException implements Serializable {
  /**
   * Fixed serialization version; changing it stops earlier serialized instances from
   * deserializing.
   */
  private static final long serialVersionUID = 1L;

  public RollbackableBizException() {
		super();
	}

  public RollbackableBizException(String message) {
		super(message);
	}

  public RollbackableBizException(String message, Throwable cause) {
		super(message, cause);
	}

  public RollbackableBizException(SysMessage msg) {
    super(msg);
  }

  public RollbackableBizException(SysMessage msg, Throwable cause) {
    super(msg, cause);
  }

	public RollbackableBizException(Throwable cause) {
		super(cause);
	}

  public RollbackableBizException(String title,String id,String parm) {
      super(title,id,parm);
      
  }

}
