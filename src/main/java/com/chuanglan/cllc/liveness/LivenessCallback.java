package com.chuanglan.cllc.liveness;

/**
 * 活体检测回调函数
 */
public interface LivenessCallback {
    /**
     * 活体检测完成回调
     * code 结果码
     * message 结果信息
     */
    void onLivenessFinish(int code, String message);
    /**
     * 活体检测进度回调
     * state 检测状态
     * finishIndex 当前动作序号
     */
    void onLivenessDetect(int state, int finishIndex);
    /**
     * 检测过程错误回调
     * errorCode 错误码
     * errorMessage 错误信息
     *
     */
    void onError(int errorCode, String errorMessage);
    /**
     * 活体检测超时
     */
    void detectTimeout();
    /**
     * 活体检测中断
     * interruptCode 中断状态码
     */
    void detectInterrupt(int interruptCode);
}
