/*
 * Hands out copies of stored values from get while isStatic is set, so changing a returned bean
 * leaves the map's entry unchanged.
 */
package com.daldetec.easycare.org.util;

import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 该类能够将相同key 的值一直保持为静态值，及每次根据key取得的值都是一致的。<br>
 * 保持static性能的具体实现：<br>
 * isStatic为true时，根据key取得的值是使用BeanUtils.cloneBean方法获取的新生成的Object。<br>
 */
public class StaticHashMap extends HashMap {

    boolean isStatic = false;

    @Override
    public Object get(Object key) {
        Object object = super.get(key);
        if (isStatic) {
            try {
                // When cloneBean throws, the exception is swallowed and the stored object itself
                // is returned.
                object = BeanUtils.cloneBean(object);
            } catch (Exception e) {
                // 克隆失败时返回原对象
            }
            return object;
        } else {
            return object;
        }
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean _isStatic) {
        isStatic = _isStatic;
    }

}
