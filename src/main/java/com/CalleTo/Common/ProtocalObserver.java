package com.CalleTo.Common;

/**
 * Receives the stages of an older-path command (BaseAPI.request): started (onProtocalProcess), the parsed reply on
 * the worker thread (onProtocalSuccess) and again on the main thread (onProtocalSuccessUI), or an error code on the
 * main thread (onProtocalError). Each call carries the request's extra. Implementers override the stages they use.
 */
public interface ProtocalObserver {
    default void onProtocalProcess(Object extra) {
    }

    default void onProtocalSuccess(Object result, Object extra) {
    }

    default void onProtocalSuccessUI(Object result, Object extra) {
    }

    default void onProtocalError(Object errorCode, Object extra) {
    }
}
