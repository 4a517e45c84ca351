// Stand-in for the WeChat SDK's response base class: error code, error text, command type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
