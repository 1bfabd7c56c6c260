package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

/**
 * Reply of removing the account (resultCode and tips only).
 */
public class UnbindResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
}
