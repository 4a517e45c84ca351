/*
 * Gson type token for List<OnLineEntity>, used by parseFirstPage to turn the first page into typed
 * entities.
 */
package com.melnelix.englishxiu.FM.fragment;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.FM.modle.OnLineEntity;

import java.util.List;

/**
 * 在线收听、下载电台的列表的Json解析
 *
 */
class OnLineListToken extends TypeToken<List<OnLineEntity>> {
    OnLineListToken() {
        super();
    }
}
