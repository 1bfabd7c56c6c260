/*
 * Reply to the mall goods command: BaseBean's fields plus the goods payload, held as a MallEvent
 * in responseData and marked Serializable.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Mall;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Mall.MallEvent;

import java.io.Serializable;

public class BeanMallGoods extends BaseBean implements Serializable {
    private MallEvent responseData;

    public MallEvent getResponseData() {
        return responseData;
    }

    public void setResponseData(MallEvent responseData) {
        this.responseData = responseData;
    }
}
