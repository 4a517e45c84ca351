/*
 * One selectable chip holding a type id and name and a label id and name. select marks whether the
 * chip is highlighted and is the only field that changes after construction.
 */
package com.melnelix.englishxiu.show.model;

/**
 * A type or label chip of the video search header; Gson fills it from the typeList/labelList rows.
 */
public class LabelEntity {
    private int type_id;
    private String type_name;
    private int label_id;
    private String label_name;
    private boolean select;

    /**
     * Arguments give the name before the id for each pair, which is the reverse of the field
     * order.
     */
    public LabelEntity(String type_name, int type_id, String label_name, int label_id, boolean select) {
        this.type_name = type_name;
        this.type_id = type_id;
        this.label_name = label_name;
        this.label_id = label_id;
        this.select = select;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public int getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
