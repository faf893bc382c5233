/*
 * Receives offer button taps along with the row position and offer id.
 */
package com.yg.shareitnow.adapter;

public interface OnItemButtonClickListner {
	public void setonitemclickSideButton(int pos, String Id);
	public void setonitemclickBottomButton(int pos, String Id);
}
