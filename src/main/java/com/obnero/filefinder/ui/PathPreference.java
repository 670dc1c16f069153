/*
 * A dialog preference for a directory under external storage: it checks the path, creates the
 * directory when it is missing, and stores it under the preference key. The dialog layout is
 * always path_preference_layout, and the layout's own OK and Cancel buttons take the place of the
 * built-in ones. When the dialog view is bound, a click listener is installed that looks up the
 * dialog's views and wires them, so it relies on getDialog() already existing. OK sets isPathOk,
 * then either saves and dismisses or shows a notice built from the storage root. The summary is
 * the summarytip string followed by the saved path.
 */
package com.obnero.filefinder.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.filefinder.R;

import java.io.File;
import java.io.IOException;

public class PathPreference extends DialogPreference {

	private TextView mTextViewNotice;
	private EditText mEditTextInput;

	private Dialog mDialog;
	private Button mButtonOK;
	private Button mButtonCancel;
	private TextView mTextViewInputTip;
	/**
	 * Static, so every instance shares it; it only carries one OK tap's outcome from the checks to
	 * the save step.
	 */
	private static boolean isPathOk = false;
	/**
	 * The external storage root, read once at construction; it is the required prefix and the
	 * prefill.
	 */
	private File sDFilePath; 
	
	public PathPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initDatas();
		
		// Null button texts hide DialogPreference's own buttons; the layout id passed next is
		// ignored by the override below.
		setNegativeButtonText(null);
		setPositiveButtonText(null);
		setDialogLayoutResource(0);
	}

	public PathPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextPreferenceStyle);
	}

	public PathPreference(Context context) {
		this(context, null);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		initDialogView();
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The default value attribute is read as a string.
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Neither restoreValue nor the default is used, and nothing is persisted; only the summary
		// is refreshed from what is stored.
		updateViews();
	}

	@Override
	public void setDialogLayoutResource(int dialogLayoutResId) {
		// Any id passed in, including the 0 from the constructor, results in
		// path_preference_layout.
		super.setDialogLayoutResource(R.layout.path_preference_layout);
	}

	@Override
	public String getKey() {
		return super.getKey();
	}

	private void initDatas() {
		sDFilePath = Environment.getExternalStorageDirectory();
		
	}
	
	private void updateViews() {
		String value = getSharedPreferences().getString(getKey(), null);
		if (null != value) {
			setSummary(getContext().getResources().getString(R.string.summarytip) + value);
		} else {
			// With no saved value the summary is the tip alone.
			setSummary(getContext().getResources().getString(R.string.summarytip));
		}
	}

	private void initDialogView() {
		// onBindDialogView calls this each time the dialog view is bound, so the listener is set
		// again each time.
		setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				mDialog = getDialog();
				mTextViewNotice = (TextView) mDialog.findViewById(R.id.notice);
				mEditTextInput = (EditText) mDialog
						.findViewById(R.id.input_content);
				
				initEditText();
				
				initButtons();

				setListeners();

				return true;
			}
		});
	}

	private void initEditText() {
		String value = getSharedPreferences().getString(getKey(), null);
		
		if (null == value) {
			// With nothing stored, the field is prefilled with the root plus a separator, so a
			// root R becomes "R/", which already passes the prefix check.
			mEditTextInput.setText(sDFilePath + File.separator);
		} else {
			mEditTextInput.setText(value);
		}
	}

	private void initButtons() {
		// These come from the custom layout and may be null, which is why setListeners checks them
		// before use.
		mButtonOK = (Button) getDialog().findViewById(R.id.ok);
		mButtonCancel = (Button) getDialog().findViewById(R.id.cancel);
	}

	private void setListeners() {
		if (null != mButtonOK) {
			mButtonOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					File fileDir = new File(mEditTextInput.getText().toString());
					
					System.out.println("");
					// For invalid text, the notice appears, the field is reset to the stored or
					// default path, and a watcher is added to hide the notice on the next edit.
					if(!validateString(mEditTextInput.getText().toString())) {
						mTextViewNotice.setVisibility(View.VISIBLE);
						String temp = String.format(getContext().getResources().getString(R.string.input_invalidation),
								String.valueOf(sDFilePath) + File.separator);
						mTextViewNotice.setText(temp);
						initEditText();
						addTextChangeListener();
						isPathOk = false;
					} else if( ! fileDir.exists()) {
						try {
							// 创建目录
							if (!fileDir.mkdirs()) {
								throw new IOException("mkdirs failed: " + fileDir);
							}
							
							setSummary(getContext().getResources().getString(R.string.summarytip) + fileDir.toString());
							
							System.out.println("===>File create OK");

							Toast.makeText(getDialog().getContext(),
									getContext().getString(R.string.toast_succeed), Toast.LENGTH_SHORT).show();
							
							isPathOk = true;
							
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===>File create Failed");
							
							isPathOk = false;
							
						}
					} else {
						
						System.out.println("===>File has Exist");
						
						setSummary(getContext().getResources().getString(R.string.summarytip) + fileDir.toString());
						
						Toast.makeText(getDialog().getContext(),
								getContext().getString(R.string.toast_exist), Toast.LENGTH_SHORT).show();
						
						isPathOk = true;
					}
					
					
					// The raw text is saved, not fileDir.toString(): for "R/docs/" the stored
					// value keeps the trailing slash while the summary shows "R/docs". commit
					// writes synchronously.
					if(isPathOk){
						// 保存设置
						getSharedPreferences().edit()
								.putString(getKey(), mEditTextInput.getText().toString())
								.commit();
						
						getDialog().dismiss();
					} else {
						// After invalid text, this re-shows the notice, because
						// addTextChangeListener's setText fires the new watcher and hides it; a
						// failed mkdirs also lands here.
						mTextViewNotice.setVisibility(View.VISIBLE);
						String temp = String.format(getContext().getResources().getString(R.string.input_invalidation),
								String.valueOf(sDFilePath) + File.separator);
						mTextViewNotice.setText(temp);
					}
					
					
				}
			});
		}

		if (null != mButtonCancel) {
			mButtonCancel
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							mDialog.dismiss();
						}
					});
		}
		
		
	}

	/**
	 * 验证字符串是否合法:
	 * (1)必须在sdcard目录下;
	 * (2)只能由0-9，a-z,A-Z,/,_构成，不可有空格及特殊字符;
	 * 
	 * @param content -被验证的字符串
	 * @return -true:内容合法;false:内容非法;
	 */
	private boolean validateString(String content) {
		boolean isValidated = false;
		// 首先验证是否在sdcard目录下
		if (!content.startsWith(sDFilePath.toString() + File.separator)) {
		  System.out.println("validate sdcard begin===>false");
			isValidated = false;
		} else {
			// matches() tests the whole string, root included, against ASCII letters, digits, '/'
			// and '_', so "R/my docs" fails on the space and "R/my.docs" on the dot.
			String regEx = "[0-9a-zA-Z\\//_]+"; // 1或多次
			isValidated = content.matches(regEx);
			System.out.println("validate [0-9a-zA-Z\\//_]===>" + isValidated);
		}
		return isValidated;
	}
	private void addTextChangeListener() {
		if (null != mEditTextInput) {
			// The watcher is added first, so the setText below fires it straight away.
			mEditTextInput.addTextChangedListener(new TextChangedWatcher(mTextViewNotice));
		}
		String value = getSharedPreferences().getString(getKey(), null);
		if (null == value) {
			mEditTextInput.setText(sDFilePath + File.separator);
		} else {
			mEditTextInput.setText(value);
		}
	}
	
	
	/**
	 * Hides the given view whenever the text changes in any way; the other two callbacks do
	 * nothing.
	 */
	class TextChangedWatcher implements TextWatcher {

		private View mView;

		public TextChangedWatcher(View view) {
			mView = view;
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mView.setVisibility(View.GONE);
		}
	}

	
}
