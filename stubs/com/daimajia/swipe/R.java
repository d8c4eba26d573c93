// Stands in for the R class that an Android build generates for the swipelayout 1.2.0 AAR
// (com.daimajia.swipelayout:library) from its R.txt, with the app's ids: its classes.jar has none.
// Only the styleable that SwipeLayout reads in its constructor; the attrs are declared in
// src/main/res/values/swipelayout.xml and pinned there (drag_edge and show_mode by public.xml).
package com.daimajia.swipe;

public final class R {
	public static final class styleable {
		/** Sorted by attr id, as obtainStyledAttributes needs. */
		public static final int[] SwipeLayout = { 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_show_mode = 1;
		public static final int SwipeLayout_leftEdgeSwipeOffset = 2;
		public static final int SwipeLayout_rightEdgeSwipeOffset = 3;
		public static final int SwipeLayout_topEdgeSwipeOffset = 4;
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 5;
		public static final int SwipeLayout_clickToClose = 6;
	}
}
