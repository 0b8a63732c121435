package com.ms.square.android.expandabletextview;

import android.view.animation.Animation;

/**
 * AnimationListener to expand or collapse TextView.
 */
class a_2 implements Animation.AnimationListener
{
	final ExpandableTextView a;

	a_2(final ExpandableTextView textView)
	{
		this.a = textView;
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{
		// Runs once when the expand or collapse animation finishes.
		a.clearAnimation();
		a.m = false;

		// The notification is skipped when n is unset.
		if (a.n != null)
		{
			a.n.a(a.a, !a.d_3);
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
		// do nothing
	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
		ExpandableTextView.b(this.a.a, a.l);
	}
}
