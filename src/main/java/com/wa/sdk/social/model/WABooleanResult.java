/*
 * Result object that carries named true/false flags next to the status code and message inherited
 * from WAResult. Callers fill the map with addData or addDatas and read it back with getData, or
 * with getDatas, which returns the backing map itself, so changes made through it reach this
 * result.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WABooleanResult extends WAResult {

    private Map<String, Boolean> dataMap = new HashMap<String, Boolean>();

    public WABooleanResult() {
    }

    /**
     * 构造方法
     * @param code 回调状态码
     * @param message 回调说明
     */
    public WABooleanResult(int code, String message) {
        super(code, message);
    }

    /**
     * Keys that StringUtil.isEmpty rejects are dropped without error; a repeated key overwrites
     * the earlier value.
     */
    public void addData(String key, boolean value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        dataMap.put(key, value);
    }

    public void addDatas(Map<String, Boolean> datas) {
        if (null == datas || datas.isEmpty()) {
            return;
        }
        dataMap.putAll(datas);
    }

    public Map<String, Boolean> getDatas() {
        return dataMap;
    }

    /**
     * Returns false both for a key stored as false and for a key that was never added, so callers
     * cannot tell the two apart.
     */
    public boolean getData(String key) {
        if (dataMap.containsKey(key)){
            return dataMap.get(key);
        }
        return false;
    }

    @Override
    public String toString() {
        return "WABooleanResult{" +
                "dataMap=" + dataMap +
                "} " + super.toString();
    }
}
