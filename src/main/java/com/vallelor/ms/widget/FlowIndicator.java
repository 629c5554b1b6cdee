/*
 * Contract for an indicator bound to a ViewFlow, told of view switches and scroll offsets.
 */
package com.vallelor.ms.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
	public void setViewFlow(ViewFlow view);

	void onScrolled(int horizontalOffset, int verticalOffset,
			int oldHorizontalOffset, int oldVerticalOffset);

}
