package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

import response.ApiResult;

/**
 * Envelope of a REST reply: {code, error, data, hasMore, total, abtest}. code 0 is success; error is the message to show;
 * total counts the items of the whole list (lists that send it); abtest names the experiment group a list was answered for (lists that take part in one).
 */
public class ApiResponse<T> implements ApiResult<T>, Serializable {
    private static final long serialVersionUID = 1L;

    private int code = -1;
    private String error;
    private T data;
    private boolean hasMore;
    private int total;
    private AbTest abtest;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public AbTest getAbtest() {
        return abtest;
    }

    public void setAbtest(AbTest abtest) {
        this.abtest = abtest;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return error == null ? "" : error;
    }

    @Override
    public T result() {
        return data;
    }

    @Override
    public boolean success() {
        return isSuccess();
    }
}
