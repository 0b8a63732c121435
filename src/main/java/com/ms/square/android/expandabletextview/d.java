package com.ms.square.android.expandabletextview;

public final class d
{
	/**
	 * Mirrors the R.id values for the text view and the toggle control.
	 */
	public static final int expandable_text = R.id.expandable_text;
	public static final int expand_collapse = R.id.expand_collapse;
}
