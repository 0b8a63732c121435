package com.ms.square.android.expandabletextview;

public final class c_2
{
	/**
	 * Each collapse icon id has an expand counterpart of the same size: small, default and large.
	 */
	public static final int ic_collapse_small_holo_light = 2131230863;
	public static final int ic_expand_small_holo_light = 2131230866;
	public static final int ic_collapse_holo_light = 2131230861;
	public static final int ic_expand_holo_light = 2131230864;
	public static final int ic_collapse_large_holo_light = 2131230862;
	public static final int ic_expand_large_holo_light = 2131230865;
}
