/*
 * Collects invoice details and returns them to the calling screen as an activity result. A
 * RadioGroup switches between the ordinary invoice, which needs one payee field, and the VAT
 * invoice, which needs six fields. typeFlag records the current choice, and save reads it to pick
 * the matching validator. On success the result is RESULT_OK with extras and the screen finishes.
 * Back finishes without setting a result, so the caller gets no data.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;

public class InvoiceTwoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView back;
	private TextView title;
	private Button save;
	private RadioGroup invoice_type_raidoGroup;
	private RadioButton btn_invoice_type_1;
	private RadioButton btn_invoice_type_2;
	private RelativeLayout invoice_title_layout;
	// 普通发票 互斥
	private EditText company_name;
	// 增值发票
	private LinearLayout vatInvoice_qualification_layout;
	/**
	 * These six fields make up the VAT block. All of them must be non-empty for saveType2 to
	 * return a result.
	 */
	private EditText company_name_content;
	private EditText taxpayer_num;
	private EditText registered_Address_content;
	private EditText registered_phone_content;
	private EditText bank_content;
	private EditText bankAccount_content;

	// 普通发票标识位
	private boolean typeFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicetwo);
		initview();

	}

	private void initview() {
		back = (ImageView) this.findViewById(R.id.top_view_two_back);
		title = (TextView) this.findViewById(R.id.top_view_two_text);
		save = (Button) this.findViewById(R.id.top_view_two_submit);
		save.setVisibility(View.VISIBLE);
		title.setText("发票信息");
		save.setText("保存");
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		invoice_type_raidoGroup = (RadioGroup) this
				.findViewById(R.id.invoice_type_raidoGroup);
		btn_invoice_type_1 = (RadioButton) this
				.findViewById(R.id.btn_invoice_type_1);
		btn_invoice_type_2 = (RadioButton) this
				.findViewById(R.id.btn_invoice_type_2);
		vatInvoice_qualification_layout = (LinearLayout) this
				.findViewById(R.id.vatInvoice_qualification_layout);
		company_name_content = (EditText) this
				.findViewById(R.id.company_name_content);
		taxpayer_num = (EditText) this.findViewById(R.id.taxpayer_num);
		registered_Address_content = (EditText) this
				.findViewById(R.id.registered_Address_content);
		registered_phone_content = (EditText) this
				.findViewById(R.id.registered_phone_content);
		bank_content = (EditText) this.findViewById(R.id.bank_content);
		bankAccount_content = (EditText) this
				.findViewById(R.id.bankAccount_content);

		invoice_title_layout = (RelativeLayout) this
				.findViewById(R.id.invoice_title_layout);
		company_name = (EditText) this.findViewById(R.id.company_name);

		// 默认普通发票
		invoice_type_raidoGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_two_back:
			InvoiceTwoActivity.this.finish();
			AnimationSkip.toRightskipActivity(InvoiceTwoActivity.this);
			break;
		case R.id.top_view_two_submit:
			// 保存并将值返回
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
        // The validator follows typeFlag, not which section is visible at the moment.
        if (typeFlag){
			saveType1();
		}else {
			saveType2();
		}
	}

    private void saveType1(){
        String inv_payee = company_name.getText().toString().trim();
        // Because of trim(), a payee made only of spaces is rejected with a toast and the screen
        // stays open.
        if (inv_payee.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent();
            // The ordinary result carries inv_type, inv_content and inv_payee. inv_type and
            // inv_content are fixed values, and the caller reads these keys.
            intent.putExtra("inv_type", "普通发票");
            intent.putExtra("inv_content", "明细");
            intent.putExtra("inv_payee", inv_payee);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }
    private void saveType2(){
        String inv_name = company_name_content.getText().toString().trim();
        String inv_verify = taxpayer_num.getText().toString().trim();
        String inv_address = registered_Address_content.getText().toString().trim();
        String inv_tel = registered_phone_content.getText().toString().trim();
        String inv_bank = bank_content.getText().toString().trim();
        String inv_bankuser = bankAccount_content.getText().toString().trim();
        // The fields are checked in order and the first empty one stops the save. Every check
        // shows the same toast text.
        if (inv_name.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else if (inv_verify.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else if (inv_address.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else if (inv_tel.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else if(inv_bank.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else if(inv_bankuser.isEmpty()){
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
        }else {

            Intent intent = new Intent();
            // The VAT result carries inv_type and inv_content plus six detail keys and no
            // inv_payee. A caller can use inv_type to tell which set of keys is present.
            intent.putExtra("inv_type", "增值税发票");
            intent.putExtra("inv_content", "明细");
            intent.putExtra("inv_name", inv_name);
            intent.putExtra("inv_verify", inv_verify);
            intent.putExtra("inv_address", inv_address);
            intent.putExtra("inv_tel", inv_tel);
            intent.putExtra("inv_bank", inv_bank);
            intent.putExtra("inv_bankuser", inv_bankuser);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }


    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This switch reads the group's current checked id instead of the checkedId argument.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.btn_invoice_type_1:
			typeFlag = true;
			onCheckType1();
			break;
		case R.id.btn_invoice_type_2:
			typeFlag = false;
			onCheckType2();
			break;

		// When neither button is checked, the ordinary section is shown and typeFlag keeps its
		// previous value.
		default:
			// 默认显示普通发票
			onCheckType1();
			break;
		}
	}

	/**
	 * The two sections are exclusive: type 1 shows the payee row and hides the VAT block, and
	 * onCheckType2 does the reverse.
	 */
	private void onCheckType1() {
		vatInvoice_qualification_layout.setVisibility(View.GONE);
		invoice_title_layout.setVisibility(View.VISIBLE);
	}

	private void onCheckType2() {
		vatInvoice_qualification_layout.setVisibility(View.VISIBLE);
		invoice_title_layout.setVisibility(View.GONE);
	}
}
