/*
 * Names the page transition animations a paged header can use.
 */
package com.jalladex.custom.ui.widget.pagedheadlistview.utils;

/**
 * page Transformer Types
 *
 */
public enum PageTransformerTypes {
	DEPTH,
    ZOOMOUT,
	ROTATE,
	SCALE,
	FLIP,
    ACCORDION;
}
