/*
 * Collects a rule title and a search type for the caller. onCreate fills the spinner from a string
 * array and keeps the incoming "position" extra. Confirm rejects an empty title with a toast;
 * otherwise it returns the title, the spinner index and the same position as extras, then
 * finishes. Cancel finishes without setting any result.
 */
package com.obnero.filefinder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.obnero.filefinder.R;

/**
 * 
 * 创建新搜索规则的Activity
 * 
 */
public class GridActivity extends Activity implements View.OnClickListener {

	private Button confirm;
	private Button cancel;
	private Spinner spinner;
	private EditText title_name;
	private String title;
	/**
	 * Echoed back unchanged, so the caller can tell which entry this edit belongs to; it is 0 when
	 * the starting intent has no "position" extra.
	 */
	private int position = 0;
	private int spinner_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);
		confirm = (Button)findViewById(R.id.confirm);
		cancel = (Button)findViewById(R.id.cancel);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		title_name = (EditText)findViewById(R.id.title_name);
		spinner = (Spinner)findViewById(R.id.spinner);
		//模糊搜索、精确搜索
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,  
				R.array.select_search_type_str,  
				android.R.layout.simple_spinner_item);
		spinner.setAdapter(adapter);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);//该位置信息表明是哪次编辑
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm:
			title = title_name.getText().toString();
			// An empty title keeps the activity open so the user can type again.
			if(title == null || "".equals(title)){
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}else{
				// This is the index within select_search_type_str, in the array's own order.
				spinner_position = spinner.getSelectedItemPosition();
				Intent intent = new Intent();
				intent.putExtra("title", title);
				intent.putExtra("spinner_position", spinner_position);
				intent.putExtra("position", position);
				// The result code is RESULT_CANCELED, so the caller must read the extras rather
				// than test for RESULT_OK.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
			break;
		case R.id.cancel:
			// With no setResult call, the caller receives RESULT_CANCELED and no data, which it
			// cannot tell apart from confirm by result code alone.
			finish();
			break;
		}
	}
}
