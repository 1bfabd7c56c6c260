package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊接口
 */
public interface BlurEngine {

    /**
     * 模糊处理
     *
     * @param in  原图
     * @param out 预处理模糊图
     */
    void blur(Bitmap in, Bitmap out);

    /**
     * 使用模糊处理前调用
     *
     * @return true 准备成功  false 准备失败
     */
    boolean prepare(Bitmap bitmap);

    /**
     * 创建RenderScript对象
     */
    void create(Context context);

    /**
     * 设置模糊半径
     */
    void setRadius(int radius);

    /**
     * 释放资源
     */
    void release();
}
