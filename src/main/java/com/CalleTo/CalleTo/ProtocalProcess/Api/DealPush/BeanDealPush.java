/*
 * Groups the reply types for deal push calls; the adv-register reply adds nothing to BaseBean.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.DealPush;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

public class BeanDealPush {

    public static class BeanAdvRegister extends BaseBean {

    }
}
