package com.pelbedex.ovenstreamencoder.camera.object;

/**
 * One entry of the filter picker: its icon, its name, the SDK filter type it applies, and whether
 * it is the chosen one.
 */
public class FilterObject {
    private int resource;
    private String name;
    private int filterType;
    private boolean selected = false;

    public FilterObject(int resource, String name, int filterType) {
        this.resource = resource;
        this.name = name;
        this.filterType = filterType;
    }

    public int getResource() {
        return resource;
    }

    public String getName() {
        return name;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
