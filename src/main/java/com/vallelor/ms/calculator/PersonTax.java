/*
 * Computes personal income tax for one of nine income categories chosen from a spinner and writes
 * the tax as text into a result field. init wires the buttons, the input fields and the spinner;
 * the spinner listener records the index in position and shows the deduction and threshold fields
 * only for index 0. On submit, onClick requires all three inputs to be non-empty, then calls
 * compute, which parses them as doubles and applies the formula for position. A parse failure
 * becomes a toast, and reset restores default values so the hidden fields still hold numbers.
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

public class PersonTax extends BaseActivity implements View.OnClickListener {
	private TextView tv_back;
	private Spinner spinner;
	private TextView mTxTitleCaption;
	Button btn_submit;
	Button btn_reset;
	TextView txt_tax;
	TextView txt_qizheng;
	/**
	 * et_tax is bound to the view with id baoxian; in category 0 it is subtracted from income
	 * together with et_qizheng.
	 */
	EditText et_shouru, et_tax, et_result,et_qizheng;
	private ArrayAdapter<String> adapter;
	/**
	 * Selected category index, set by the spinner listener and passed to compute, whose cases 0 to
	 * 8 follow the order of data.
	 */
	int position;
	private String[] data = { "工资、薪金所得", "劳务报酬所得", "稿酬所得", "财产租赁所得",
			"财产转让所得", "拍卖财产所得", "特许权使用费所得", "利息、股息、红利所得", "偶然所得和其他所得" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_tax);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		 mTxTitleCaption = (TextView) findViewById(R.id.title);
		  mTxTitleCaption.setText("个人所得税计算器");
		  tv_back = (TextView)findViewById(R.id.back);
		  tv_back.setOnClickListener(this);
		init();
	}

	@Override
	protected String getPageTag() {
		return null;
	}

	private void init() {
		txt_tax = (TextView) findViewById(R.id.txt_tax);
		txt_qizheng = (TextView) findViewById(R.id.txt_qizheng);
		btn_submit = (Button) findViewById(R.id.fayi_ptax_submit);
		btn_submit.setOnClickListener(this);
		btn_reset = (Button) findViewById(R.id.fayi_ptax_reset);
		btn_reset.setOnClickListener(this);
		et_shouru = (EditText) findViewById(R.id.shouru);
		et_tax = (EditText) findViewById(R.id.baoxian);
		et_qizheng = (EditText) findViewById(R.id.qizheng);
		et_result = (EditText) findViewById(R.id.result);
		spinner = (Spinner) findViewById(R.id.fayi_tax_style);
		adapter = new ArrayAdapter<String>(PersonTax.this,
				android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				position = pos;
				// Only category 0 uses the two extra fields, so the others hide them; their
				// contents are still checked by onClick and parsed by compute.
				if (position == 0) {
					txt_tax.setVisibility(View.VISIBLE);
					txt_qizheng.setVisibility(View.VISIBLE);
					et_tax.setVisibility(View.VISIBLE);
					et_qizheng.setVisibility(View.VISIBLE);
				} else {
					txt_tax.setVisibility(View.GONE);
					txt_qizheng.setVisibility(View.GONE);
					et_tax.setVisibility(View.GONE);
					et_qizheng.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			
		});
	}

	private void compute(int position) {

		// All three fields are parsed whatever the category, so a hidden field must still hold a
		// number for any category to compute; a NumberFormatException here is caught in onClick.
		double shouru = Double.parseDouble(et_shouru.getText().toString());
		double tax = Double.parseDouble(et_tax.getText().toString());
		double qizheng = Double.parseDouble(et_qizheng.getText().toString());
		double temp;
		switch (position) {
		case 0:
			// The taxable amount is income minus the deduction and the threshold, taxed
			// progressively with a fixed base per band plus that band's rate on the excess.
			// Example: income 8000, deduction 0 and threshold 3500 give 4500, taxed as 45 +
			// 3000*0.1 = 345.
			temp = shouru - tax - qizheng;
			if (temp <= 0) {
				et_result.setText("0");
			} else if (temp > 0 && temp <= 1500) {
				temp = 3.0 * temp / 100;
				et_result.setText(String.valueOf(temp) + "");
			} else if (temp > 1500 && temp <= 4500) {
				temp = 45 + (temp - 1500) * 0.1;
				et_result.setText(String.valueOf(temp) + "");
			} else if (temp > 4500 & temp <= 9000) {
				temp = 345 + (temp - 4500) * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			} else if (temp > 9000 && temp <= 35000) {
				temp = 1245 + (temp - 9000) * 0.25;
				et_result.setText(String.valueOf(temp) + "");
			} else if (temp > 35000 && temp <= 55000) {
				temp = 7745 + (temp - 35000) * 30 / 100;
				et_result.setText(String.valueOf(temp) + "");
			} else if (temp > 55000 && temp <= 80000) {
				temp = 13745 + (temp - 55000) * 35 / 100;
				et_result.setText(String.valueOf(temp) + "");
			} else {
				temp = 22495 + (temp - 80000) * 45 / 100;
				et_result.setText(String.valueOf(temp) + "");
			}
			
			break;
		case 1:
			// 劳务报酬所得
			if (shouru <= 4000) {
				shouru = shouru - 800;
			} else {
				shouru = shouru * 0.8;
			}
			if (shouru <= 0) {
				et_result.setText("0.0");
			} else if (shouru > 0 && shouru <= 4000) {
				temp = shouru * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			} else if (shouru <= 20000) {
				temp = 20 * shouru / 100;
				et_result.setText(String.valueOf(temp) + "");
			} else if (shouru > 20000 && shouru <= 50000) {
				temp = 4000.0 + (shouru - 20000) * 30 / 100;
				et_result.setText(String.valueOf(temp) + "");
				
			} else {
				temp = 13000.0 + (shouru - 50000) * 0.4;
				et_result.setText(String.valueOf(temp) + "");
			}
			break;
		case 2:
			if (shouru <= 800) {
				et_result.setText("0.0");
			} else if (shouru > 800 && shouru < 4000) {
				// Same 800-or-20-percent reduction and 20 percent rate as category 3, then 70
				// percent of that is kept: 5000 gives 0.8*5000*0.2*0.7 = 560.
				temp = (shouru - 800) * 0.2 * 0.7;
				et_result.setText(String.valueOf(temp) + "");
			} else {
				temp = 0.8 * shouru * 0.2 * 0.7;
				et_result.setText(String.valueOf(temp) + "");
			}
			break;
		case 3:
			if (shouru <= 800) {
				et_result.setText("0.0");
			} else if (shouru > 800 && shouru <= 4000) {
				// Example: 2000 gives (2000 - 800) * 0.2 = 240; category 6 follows the same rules.
				temp = (shouru - 800) * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			} else {
				temp = 0.8 * shouru * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			}
			break;
		case 4:
			// Categories 4, 5, 7 and 8 tax the whole income at a flat 20 percent.
			temp = shouru * 0.2;
			et_result.setText(String.valueOf(temp) + "");
			break;
		case 5:
			temp = shouru * 0.2;
			et_result.setText(String.valueOf(temp) + "");
			break;
		case 6:
			if (shouru <= 800) {
				et_result.setText("0.0");
			} else if (shouru > 800 && shouru <= 4000) {
				temp = (shouru - 800) * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			} else {
				temp = 0.8 * shouru * 0.2;
				et_result.setText(String.valueOf(temp) + "");
			}
			break;
		case 7:
			temp = shouru * 0.2;
			et_result.setText(String.valueOf(temp) + "");
			break;
		case 8:
			temp = shouru * 0.2;
			et_result.setText(String.valueOf(temp) + "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fayi_ptax_submit:
			// Emptiness is checked without trimming, so whitespace-only input reaches compute and
			// is reported through the caught NumberFormatException.
			if (!et_shouru.getText().toString().equals("")
					&& !et_tax.getText().toString().equals("")
					&& !et_qizheng.getText().toString().equals("")) {
				try {
					compute(position);
				} catch (NumberFormatException e) {
					Toast.makeText(PersonTax.this, "请输入有效的数字", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(PersonTax.this, "请补充完整必要数据", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.fayi_ptax_reset:
			et_result.setText("");
			// Reset puts 3500 in the threshold and 0 in the deduction, so the submit check and
			// parsing pass even while those fields are hidden.
			et_qizheng.setText("3500");
			et_shouru.setText("");
			et_tax.setText("0");
			break;
		case R.id.back:
			
			this.finish();
			break;

		default:
			break;
		}

	}
}
