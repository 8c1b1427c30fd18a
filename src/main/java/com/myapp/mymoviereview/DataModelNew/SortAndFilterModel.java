package com.myapp.mymoviereview.DataModelNew;

/**
 * One choice of a sort or filter list: the label shown, the value sent or stored, and whether it
 * is the current choice.
 */
public class SortAndFilterModel {
    private String name;
    private String value;
    private boolean selectedStatus;

    public SortAndFilterModel(String name, String value, boolean selectedStatus) {
        this.name = name;
        this.value = value;
        this.selectedStatus = selectedStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
