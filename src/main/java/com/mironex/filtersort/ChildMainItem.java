/*
 * Holds one row of the filter list: an id, a display title, a row type, a checked flag that can be
 * toggled, and optionally the id and name of a parent group.
 */
package com.mironex.filtersort;

class ChildMainItem {
    /**
     * Row type codes passed as the type argument; the constructors do not check them.
     */
    public static final int MAIN_HEAD                       = 1;
    public static final int SECTION_HEAD                    = 2;
    public static final int CHECKBOX                        = 3;
    public static final int CHECK_LAYOUT                    = 4;

    private String title;
    /**
     * parentName and parentId stay null and -1 unless a constructor sets them. Only the
     * six-argument form sets both, and the five-argument form sets only parentName.
     */
    private String parentName                               =null;
    private int id                                          =-1;
    private int parentId                                    =-1;
    private int type;
    private boolean isChecked;

    public ChildMainItem(int id, int type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.isChecked =false;
    }

    public ChildMainItem(int id, int type, String title, boolean isChecked, int parentId, String parentName) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.isChecked =    isChecked;
        this.parentId =  parentId;
        this.parentName =  parentName;

    }
    public ChildMainItem(int id, int type, String title, boolean isChecked, String parentName) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.isChecked =    isChecked;
        this.parentName = parentName;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public int getParentId() {
        return parentId;
    }
    public String getParentName() {
        return parentName;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
