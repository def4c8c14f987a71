/*
 * Callback that MyLetterListView calls with the index entry touched, '#' or a letter A to Z.
 */
package com.weltanix.app.ui.view;

public interface LetterSelectListener
{
	public void onLetterSelected(String s);
}
