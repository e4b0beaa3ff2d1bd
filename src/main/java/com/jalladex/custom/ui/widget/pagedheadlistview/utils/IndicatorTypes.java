/*
 * Choices for where a paged header places its indicator, or none.
 */
package com.jalladex.custom.ui.widget.pagedheadlistview.utils;

public enum IndicatorTypes {
   NONE,
   TOPALIGNED,
   BOTTOMALIGNED;
}
