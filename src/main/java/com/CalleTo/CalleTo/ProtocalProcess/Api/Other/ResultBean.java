/*
 * Reply model that keeps the base result in its own field, filled by fastjson through the
 * overridden accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

public class ResultBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private BaseResult result;

    @Override
    public BaseResult getResult() {
        return result;
    }

    @Override
    public void setResult(BaseResult result) {
        this.result = result;
    }

}
