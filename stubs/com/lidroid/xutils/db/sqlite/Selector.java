// Replacement for xUtils' Selector (the library is not served): a SELECT on the table named after
// the entity class, its where terms ANDed, then order and limit.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    final Class<?> entityType;
    private final List<WhereBuilder> wheres = new ArrayList<>();
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        return and(WhereBuilder.b(columnName, op, value));
    }

    public Selector and(WhereBuilder where) {
        wheres.add(where);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = columnName;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The SQL text; its values are in {@link #args()}. */
    public String sql(String table) {
        StringBuilder sb = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        for (int i = 0; i < wheres.size(); i++) {
            sb.append(i == 0 ? " WHERE (" : " AND (").append(wheres.get(i).sql).append(')');
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        return limit < 0 ? sb.toString() : sb.append(" LIMIT ").append(limit).toString();
    }

    public String[] args() {
        List<String> all = new ArrayList<>();
        for (WhereBuilder w : wheres) {
            all.addAll(w.args);
        }
        return all.toArray(new String[0]);
    }
}
