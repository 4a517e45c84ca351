// Replacement for xUtils' WhereBuilder (the library is not served): "column op ?" terms joined by
// OR, the values kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().term("", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return term(" OR ", columnName, op, value);
    }

    private WhereBuilder term(String join, String columnName, String op, Object value) {
        sql.append(sql.length() == 0 ? "" : join).append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }
}
