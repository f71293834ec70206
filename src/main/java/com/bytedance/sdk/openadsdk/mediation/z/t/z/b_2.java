/*
 * Adapts an IMediationPreloadRequestInfo to a Function that takes a SparseArray and returns one
 * value. The array is turned into a ValueSet, and the int under key -99999987 picks which getter
 * of the wrapped info answers. Any other code is passed on unchanged to o.o_3.
 */
package com.bytedance.sdk.openadsdk.mediation.z.t.z;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.function.Function;

/**
 * Mediation 预加载请求信息桥接函数
 * <p>
 * 通过 SparseArray 传递数据，按事件ID返回预加载请求信息。
 * <p>
 * 支持的数据类型包括：
 * - int: 广告类型
 * - SparseArray: 广告位信息
 * - 广告位列表
 */
public class b_2 implements Function {
    
    private final IMediationPreloadRequestInfo preloadRequestInfo;

    /**
     * 构造函数
     * 
     * @param preloadRequestInfo 预加载请求信息接口实现
     */
    public b_2(IMediationPreloadRequestInfo preloadRequestInfo) {
        this.preloadRequestInfo = preloadRequestInfo;
    }

    @Override
    public Object apply(Object sparseArray) {
        return t((SparseArray) sparseArray);
    }

    /**
     * 根据事件ID分发预加载请求调用
     * 
     * @param sparseArray 包含事件信息的 SparseArray
     * @return 事件对应的值；接口实现为空时返回 null
     */
    public Object t(SparseArray<Object> sparseArray) {
        // With no wrapped info, every call returns null before the array is read.
        if (preloadRequestInfo == null) return null;
        // 从 SparseArray 解析出值集
        ValueSet values = com.byazt.bdi.o.t(sparseArray).z();
        int event = values.intValue(-99999987);
        switch (event) {
            case 271044:
                // 返回广告类型
                return preloadRequestInfo.getAdType();
            case 271045:
                // 将广告位转换为 SparseArray 返回
                SparseArray<Object> adSlotArray = com.byazt.an.z_2.t(preloadRequestInfo.getAdSlot());
                // A null conversion is replaced by an empty SparseArray, so this event never hands
                // null back to the caller.
                if (adSlotArray != null) return adSlotArray;
                return new SparseArray<Object>();
            case 271046:
                // 返回广告位列表
                return preloadRequestInfo.getPrimeRitList();
            default:
                return com.byazt.bdi.o.o_3.apply(sparseArray);
        }
    }
}
