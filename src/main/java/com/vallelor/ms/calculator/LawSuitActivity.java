/*
 * Computes a litigation fee from an amount the user types, using one of four fee schedules chosen
 * from a spinner. onCreate sets up the custom title bar and calls init, which wires the input, the
 * result field, the spinner and the submit button. The spinner listener stores the chosen index in
 * the static field position. onClick checks that the input is non-empty and in range, then calls
 * compute with position; compute reads the input text again and applies the tiered formula for
 * that index.
 */
package com.vallelor.ms.calculator;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;

public class LawSuitActivity extends BaseActivity implements View.OnClickListener {
	private Spinner spinner;
	private EditText Etit_num;
	private Button btn_submit;
	private EditText result;
	private ArrayAdapter<String> adapter;
	 private TextView mTxTitleCaption;
	 private TextView tv_back;
	/**
	 * Index of the selected schedule, written by the spinner listener and read by onClick; being
	 * static, it is shared by all instances of this activity and starts at 0.
	 */
	static int position;
	/**
	 * Order matters: the selected index is passed straight to compute, so each label's position
	 * must match its case number there.
	 */
	private String[] data = {"受理费用","保全费用","执行费用","离婚费用"};
	protected void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.lawsuit_activity);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		  mTxTitleCaption = (TextView) findViewById(R.id.title);
		  mTxTitleCaption.setText("诉讼费计算器");
		  tv_back = (TextView)findViewById(R.id.back);
		  tv_back.setOnClickListener(this);
		 init();
	}

	@Override
	protected String getPageTag() {
		return null;
	}
	private void init()
	{
		Etit_num = (EditText)findViewById(R.id.fayi_num);
		result = (EditText)findViewById(R.id.fayi_result);

		spinner = (Spinner) findViewById(R.id.fayi_style);
		adapter = new ArrayAdapter<String>(LawSuitActivity.this,android.R.layout.simple_spinner_item,data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long id) {
					position = pos;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		btn_submit =(Button) findViewById(R.id.fayi_submit);
		btn_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v == btn_submit)
		{
			if (!Etit_num.getText().toString().trim().equals("")) {
				long temp = Long.valueOf(Etit_num.getText().toString());
				// Only amounts strictly between 0 and 999999999 are computed; 0, negatives and
				// larger values show the toast instead, so compute never receives a non-positive
				// amount from here.
				if (temp > 0 && temp < 999999999) {
					long m_result = compute(position);
					result.setText(" "+m_result);
				}else{
					Toast.makeText(LawSuitActivity.this, "抱歉您输入的数值太大！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LawSuitActivity.this, "计算数值不能为空！", Toast.LENGTH_SHORT).show();
			}
			
			
		}else if (v == tv_back) {
			this.finish();
		}
		
	}
	/*
	 * 计算 num0 受理费用  num1 保全费用 num2 执行费用 num3 离婚费用
	 */
	private long compute(int num) {
		long result = 0;
		String str = Etit_num.getText().toString();
		switch (num) {
		case 0:
				if (str != null && !str.trim().equals("")) {
					long temp = Long.valueOf(str);
					if (temp > 0 && temp <= 10000) {
						result = 50;
					}else if(temp > 10000 && temp <= 100000){
						// Truncation example: 10039 gives 50 + 39*25/1000 = 50 + 0 = 50.
						result = 50 + (temp-10000)*25/1000;
					}else if(temp > 100000 && temp <= 200000)
					{
						result= 2300 + (temp-100000)*20/1000;
					}else if(temp >200000 && temp <= 500000)
					{
						result = 4300 + (temp-200000)*15/1000;
					}else if(temp >500000 && temp <= 1000000)
					{
						result = 8800 + (temp-500000)*10/1000;
					}else if(temp >1000000 && temp <= 2000000)
					{
						result = 13800 + (temp-1000000)*9/1000;
					}else if(temp >2000000 && temp <= 5000000)
					{
						result = 22800 + (temp-2000000)*8/1000;
					}else if(temp >5000000 && temp <= 10000000)
					{
						result = 46800 + (temp-5000000)*7/1000;
					}else if(temp >10000000 && temp <= 20000000)
					{
						result = 81800 + (temp-10000000)*6/1000;
					}else{
						result = 141800+(temp-20000000)*5/1000;
					}
				}
				
			break;
		case 1:
			if (str != null && !str.trim().equals("")) {
				long temp = Long.valueOf(str);
				if (temp > 0 && temp <= 1000) {
					result = 30;
				}else if(temp > 1000 && temp <= 100000){
					// This band applies the rate to the whole amount rather than the excess; at
					// 100000, both this formula and the next give 1020.
					result = 20 + 10*temp/1000;
				}else{
					result = 520 + 5*temp/1000;
				}
			}
			break;
		case 2:
			if (str != null && !str.trim().equals("")) {
				long temp = Long.valueOf(str);
				if (temp > 0 && temp <= 10000) {
					result = 50;
				}else if(temp > 10000 && temp <= 500000){
					result = 50 + (temp-10000)*15/1000;
				}else if(temp > 500000 && temp <= 5000000)
				{
					// Example: 600000 gives 7400 + 100000*10/1000 = 8400.
					result = 7400 + (temp-500000)*10/1000;
				}else if(temp >=5000000 && temp <= 10000000){
					result = 52400 + (temp-5000000)*5/1000;
				}else{
					result = 77400 + (temp-10000000)/1000;
				}
			}
			break;
		case 3:
			if (str != null && !str.trim().equals("")) {
				long temp = Long.valueOf(str);
				if (temp > 0 && temp <= 200000) {
					result = 50;
				}else if(temp > 200000){
					// Example: 300000 gives 50 + 100000*5/1000 = 550.
					result = 50 + (temp-200000)*5/1000;
				}
			}
			break;
			
		default:
			break;
		}
		// Stays 0 when the text is blank or the index matches no case.
		return result;
	}

}
