// Replacement for xUtils' RequestParams (the library is not served): body and query parameters
// plus file parts, only the members the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    public final List<String[]> fields = new ArrayList<>();
    public final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public void addQueryStringParameter(String name, String value) {
        addBodyParameter(name, value);
    }
}
