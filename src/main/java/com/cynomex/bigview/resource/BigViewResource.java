/*
 * Maps each screen element to a resource name by declaration order. That name is resolved to an
 * Android resource id at run time through ResourceFetcher, in the layout or the id category
 * depending on the constant.
 */
package com.cynomex.bigview.resource;

import android.content.Context;

public enum BigViewResource {
	BIGVIEW_LAYOUT_CONTENT, BIGVIEW_LAYOUT_BANNER, BIGVIEW_LAYOUT_SETTING, 
	BIGVIEW_LAYOUT_DENY_THIS_CHECK_VIEW, BIGVIEW_LAYOUT_DENY_ALL_CHECK_VIEW, 
	BIGVIEW_LAYOUT_THANKS_VIEW, BIGVIEW_SETIING_LAYOUT, BIGVIEW_SETIING_PANEL,
	SETTING_BUTTON_DENY_THIS, SETTING_BUTTON_DENY_ALL, SETTING_BUTTON_CANCEL, 
	SETTING_BUTTON_DENY_THIS_CONFIRM, SETTING_BUTTON_DENY_THIS_CANCEL, 
	SETTING_BUTTON_DENY_ALL_CONFIRM, SETTING_BUTTON_DENY_ALL_CANCEL,
	SETTING_BUTTON_THANKS_OK, 
	BUTTON_BANNER, BUTTON_BIGVIEW, BUTTON_SETTING, BUTTON_LOOK, BUTTON_SHARE, 
	TEXTVIEW_TITLE, TEXTVIEW_SUBTITLE, IMAGEVIEW_BIGIMAGE, IMAGEVIEW_ICON, EMPTY;

	/**
	 * Indexed by ordinal, so entries must stay in the same order as the constants:
	 * SETTING_BUTTON_CANCEL has ordinal 10 and gets "b_setting_btn_cancel". Adding a constant
	 * without its entry shifts later names or runs past the array.
	 */
	static final String[] RESOURCE_MAPPING_NAMES = {
			"big_view_content", "big_view_banner", "big_view_setting_activity",
			"big_view_setting_d_this_check", "big_view_setting_d_all_check",
			"big_view_setting_thanks", "big_view_setting_layout", "big_view_setting_panel",
			"b_setting_btn_d_this", "b_setting_btn_d_all","b_setting_btn_cancel",
			"b_setting_btn_d_this_confirm", "b_setting_btn_d_this_cancel",
			"b_setting_btn_d_all_confirm",  "b_setting_btn_d_all_cancel",
			"b_setting_thanks_ok",
			"b_button_banner", "b_button_bigview", "b_button_setting", "b_button_look",
			"b_button_share", "b_textview_title", "b_textview_subtitle", 
			"b_imageview_bigimage", "b_imageview_icon", "" };
	
	public int id(Context context) {
		int id = 0;
		
		// The six layout constants are looked up among layouts and every other constant among view
		// ids; an unresolved name yields 0.
		switch (this) {
		case BIGVIEW_LAYOUT_CONTENT:
		case BIGVIEW_LAYOUT_BANNER:
		case BIGVIEW_LAYOUT_SETTING:
		case BIGVIEW_LAYOUT_DENY_THIS_CHECK_VIEW:
		case BIGVIEW_LAYOUT_DENY_ALL_CHECK_VIEW:
		case BIGVIEW_LAYOUT_THANKS_VIEW:
			id = ResourceFetcher.getResourceIdFromCategoryLayout(context, this.resourceName());
			break;
		default:
			id = ResourceFetcher.getResourceIdFromCategoryID(context, this.resourceName());
			break;
		}
		
		return id;
	}
	
	public String resourceName() {
		return RESOURCE_MAPPING_NAMES[this.ordinal()];
	}
}
