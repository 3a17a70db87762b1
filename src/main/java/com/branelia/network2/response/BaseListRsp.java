/*
 * List response: Gson fills list with T items, while the inherited data field stays an untyped
 * Object.
 */
package com.branelia.network2.response;

import java.util.ArrayList;

/**
 * 列表数据的返回结构, 在BaseRsp的基础上列表放在"list"中
 */
public class BaseListRsp<T> extends BaseRsp<Object> {
    private ArrayList<T> list;

    public ArrayList<T> getList() {
        return list;
    }
}
