/*
 * Callback for a clicked list item, given its position and button text.
 */
package com.valronor.stmj.jat.newsstand.yajkd.callback;

public interface IAccessibilityItemClickListener {

    void onItemClicked(int position, String buttonText);
}
