/*
 * Gson type token for List<OnLineEntity>, used by parseNextPage to turn an appended page into
 * typed entities.
 */
package com.melnelix.englishxiu.FM.fragment;

import com.google.gson.reflect.TypeToken;
import com.melnelix.englishxiu.FM.modle.OnLineEntity;

import java.util.List;

/**
 * 在线收听、下载电台的列表的Json解析
 *
 */
class OnLineMoreToken extends TypeToken<List<OnLineEntity>> {
    OnLineMoreToken() {
        super();
    }
}
