/*
 * One selectable filter chip holding three name and value pairs: special, level and order. Each
 * pair has a display name field and a value field, and only select changes after construction.
 */
package com.melnelix.englishxiu.show.model;

/**
 * A fixed filter chip of the video search header: album/single, level or order.
 */
public class SearchConditionEntity {
    private String specialName;
    private String special;
    private String levelName;
    private String level;
    private String orderName;
    private String order;
    /**
     * The only mutable field; it changes only through setSelect.
     */
    private boolean select;

    /**
     * Arguments come in pairs, name before value, in the order special, level, order, followed by
     * the initial select state.
     */
    public SearchConditionEntity(String specialName, String special, String levelName, String level,
                                 String orderName, String order, boolean select) {
        this.specialName = specialName;
        this.special = special;
        this.levelName = levelName;
        this.level = level;
        this.orderName = orderName;
        this.order = order;
        this.select = select;
    }

    public String getSpecialName() {
        return specialName;
    }

    public String getSpecial() {
        return special;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevel() {
        return level;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrder() {
        return order;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
