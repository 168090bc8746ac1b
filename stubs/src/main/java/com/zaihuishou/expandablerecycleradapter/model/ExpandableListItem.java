// Stand-in for com.zaihuishou:expandablerecycleradapter (not served by any registry): a parent row of an
// expandable list, whose children are shown below it while it is expanded.
package com.zaihuishou.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
