/*
 * A Dialog in the CustomDialogStyle theme, built from one inflated layout that holds a title, a
 * message, two buttons, a progress bar with percent and status text, a list and an input field.
 * Callers shape it by filling and hiding these parts. The layout is inflated in the constructor
 * and attached in onCreate, so the setters also work before show. The boolean constructor argument
 * picks which of the two layouts is inflated.
 */
package com.weltanix.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltanix.app.R;


public final class MultiPurposeDialog extends Dialog
{
	private Context context = null;
	private EditText inputEdit = null;
	private int position = -1;
	private View rootView = null;
	private Button negativeButton = null;
	private Button positiveButton = null;

	private ListView itemList = null;
	private TextView titleText = null;

	private View titleBar = null;
	private View buttonDivider = null;
	private View progressArea = null;
	private TextView statusText = null;
	private ProgressBar progressBar = null;
	private TextView percentText = null;
	private TextView messageText = null;
	private LinearLayout contentContainer = null;
	private LinearLayout progressContainer = null;

	public MultiPurposeDialog(Context appContext)
	{
		this(appContext, false, (byte) 0);

		this.context = appContext;

	}

	/**
	 * custBtnSize true selects custom_progress_dialog_layout, false selects custom_dialog_layout.
	 */
	public MultiPurposeDialog(Context appContext, boolean custBtnSize)
	{
		this(appContext, custBtnSize, (byte) 0);

		this.context = appContext;

	}

	private MultiPurposeDialog(Context appContext, boolean custBtnSize,
			byte theflag)
	{
		super(appContext, R.style.CustomDialogStyle);
		this.context = appContext;

		if (custBtnSize)
			rootView = LayoutInflater.from(appContext).inflate(
					R.layout.custom_progress_dialog_layout, null);
		else
			rootView = LayoutInflater.from(appContext).inflate(
					R.layout.custom_dialog_layout, null);

		// Views are found by id in whichever layout was inflated; an id missing from that layout
		// leaves its field null, and the methods that use the field then throw.
		titleBar = rootView.findViewById(R.id.content_layout);
		// leftButton is the positive button and rightButton the negative one.
		this.positiveButton = (Button) rootView.findViewById(R.id.leftButton);
		this.buttonDivider = rootView.findViewById(R.id.button_middle_line);
		this.negativeButton = (Button) rootView.findViewById(R.id.rightButton);

		percentText = (TextView) rootView.findViewById(R.id.percent);
		messageText = (TextView) rootView.findViewById(R.id.content);
		progressArea = rootView.findViewById(R.id.lineImageView);
		// progressContainer is the view with id buttonLayout.
		progressContainer = (LinearLayout) rootView
				.findViewById(R.id.buttonLayout);

		titleText = (TextView) rootView.findViewById(R.id.title);

		// contentContainer is the view with id titleLayout.
		contentContainer = (LinearLayout) rootView
				.findViewById(R.id.titleLayout);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		statusText = (TextView) rootView
				.findViewById(R.id.tip);
		itemList = (ListView) rootView.findViewById(R.id.dialog_list);
		inputEdit = (EditText) rootView.findViewById(R.id.dialog_input);
	}

	protected final void onCreate(Bundle state)
	{
		super.onCreate(state);
		// Attaches the rootView built in the constructor.
		setContentView(rootView);
	}

	public final void centerTitle()
	{
		this.titleText.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
	}

	/**
	 * Any int is shown as given, e.g. 45 becomes "45%".
	 */
	public final void setPercent(int percent)
	{
		percentText.setText(percent + "%");
	}

	public final void setPositiveListener(View.OnClickListener listener)
	{
		positiveButton.setOnClickListener(listener);
	}

	public final void setTitleText(String titleStr)
	{
		this.titleText.setText(titleStr);
	}

	/**
	 * Progress mode: both buttons and their divider are hidden, so no button is left on the
	 * dialog.
	 */
	public final void showProgress()
	{
		hidePositiveButton();
		hideNegativeButton();
		progressContainer.setVisibility(View.VISIBLE);
		progressArea.setVisibility(View.GONE);
	}

	public final void setPosition(int thePosition)
	{
		position = thePosition;
	}

	public final void setNegativeListener(View.OnClickListener listener)
	{
		negativeButton.setOnClickListener(listener);
	}

	public final void setMessage(String msg)
	{
		messageText.setText(msg);
	}

	/**
	 * The divider belongs to both buttons, so hiding either one also hides the divider.
	 */
	public final void hidePositiveButton()
	{
		positiveButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
	}

	public final void setPositiveText(String positiveText)
	{
		positiveButton.setText(positiveText);
	}

	public final void hideNegativeButton()
	{
		negativeButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
	}

	public final void setNegativeText(String negativeText)
	{
		negativeButton.setText(negativeText);
	}

	/**
	 * Hides both progress views, undoing the container change made by showProgress.
	 */
	public final void hideProgressArea()
	{
		progressArea.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
	}

	public final void hidePercent()
	{
		percentText.setVisibility(View.GONE);
	}

	/**
	 * Hides titleText and the titleLayout container; messageText's own visibility is not changed
	 * here.
	 */
	public final void hideMessage()
	{
		titleText.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
	}

	public final void hideProgressBar()
	{
		progressBar.setVisibility(View.GONE);
	}
}
