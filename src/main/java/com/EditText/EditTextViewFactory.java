package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Makes the text field that the game lays over its GL view in the root layout.
 */
public class EditTextViewFactory {
	private Activity m_Activity;
	private RelativeLayout m_RootLayout;
	private EditText m_EditText = null;

	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		m_Activity = activity;
		m_RootLayout = rootLayout;
	}

	public void Init() {
		m_EditText = new EditText(m_Activity);
		m_EditText.setVisibility(View.GONE);
		m_RootLayout.addView(m_EditText);
	}

	public void UnInit() {
		m_RootLayout.removeView(m_EditText);
		m_EditText = null;
	}
}
