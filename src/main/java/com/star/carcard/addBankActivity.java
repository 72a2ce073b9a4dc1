/*
 * Form screen for adding or editing one payout account. The account kind is given by the call_mode
 * extra: a bank card, or one of two account-number kinds. call_type 0 means add, and any other
 * value means edit, which prefills the fields from the intent extras. fillForm shows the matching
 * layout. On submit, onClick checks the inputs and stores requestId and requestId2 on myglobal. It
 * then sends API request 23 with the fields as parameters, and AddBankMessageHandler receives the
 * reply.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import com.loopj.android.http.RequestParams;

public class addBankActivity extends MyBaseActivity implements View.OnClickListener {
		
	EditText bankNameInput;
	EditText subBankInput;
	EditText nameInput;
	EditText accountInput;
	EditText confirmAccountInput;
	
	EditText addressInput;
	EditText zAccountInput;
	EditText confirmZAccountInput;
	EditText zNameInput;
	
	LinearLayout bankTypeLayout;
	LinearLayout otherBankLayout;
	LinearLayout bankLayout;
	LinearLayout zBankLayout;
	
	TextView bankNameText;
	TextView zAccountText;
	
	/**
	 * The last entry is the catch-all "other bank". When it is chosen, the bank name is typed into
	 * bankNameInput instead.
	 */
	final String[] bankNames = { "中国工商银行",	"中国建设银行", "中国银行",	"交通银行", "中国农业银行", "招商银行", "中国邮政储蓄银行", "中国光大银行",
			"中国民生银行",	"平安银行", "浦发银行", "中信银行",	"兴业银行", "华夏银行", "广发银行",	"其他银行" };
	
	/**
	 * Index into bankNames. It starts at 0, and fillForm sets it from the incoming bank name when
	 * editing.
	 */
	int bankIndex = 0;
	
	ConfirmDialog pendingTask = null;
	
	String bankIdx = "";
	String bankName = "";
	String subBank = "";
	String account = "";
	String address = "";
	String name = "";
	
	int callType = 0;
	/**
	 * callMode is used as an index into accountTypeLabels, so only 0, 1 and 2 are valid. Any other
	 * value throws ArrayIndexOutOfBoundsException when the title is built.
	 */
	int callMode = 0;
	// 0:银行 1:财付通 2:支付宝
	
	String[] accountTypeLabels = {"银行卡", "财付通账号", "支付宝账号"  }; 
	
	public Handler handler = new AddBankMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		


		setContentView(R.layout.add_bank_activity);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		Intent intent = getIntent();
		
		callType = intent.getIntExtra("call_type", 0);
		callMode = intent.getIntExtra("call_mode", 0);
		// In add mode these extras may be missing and so come back null. fillForm only reads them
		// in edit mode.
		bankIdx = intent.getStringExtra("bankIdx");
		bankName = intent.getStringExtra("bankName");
		subBank = intent.getStringExtra("subBank");
		account = intent.getStringExtra("account");
		address = intent.getStringExtra("address");
		name = intent.getStringExtra("name");
		
		if (callType==0)
			tvTitle.setText("添加"+accountTypeLabels[callMode]);
		else
			tvTitle.setText("修改"+accountTypeLabels[callMode]);
		
		bankNameInput =(EditText) findViewById(R.id.etBankName);
		
		nameInput =(EditText) findViewById(R.id.etName);
		
		subBankInput =(EditText) findViewById(R.id.etSubBank);
		
		accountInput =(EditText) findViewById(R.id.etAccount);
		
		confirmAccountInput =(EditText) findViewById(R.id.etConfirmAccount);
		
		addressInput =(EditText) findViewById(R.id.etAddress);
		
		zAccountInput =(EditText) findViewById(R.id.etZAccount);
		
		confirmZAccountInput =(EditText) findViewById(R.id.etConfirmZAccount);
		
		zNameInput =(EditText) findViewById(R.id.etZName);
		
		bankTypeLayout = (LinearLayout) findViewById(R.id.loBankType);
		otherBankLayout = (LinearLayout) findViewById(R.id.otherBank);
		
		bankLayout = (LinearLayout) findViewById(R.id.loBank);
		zBankLayout = (LinearLayout) findViewById(R.id.loZBank);
		
		bankTypeLayout.setOnClickListener(this);
		
		bankNameText = (TextView) findViewById(R.id.tvBankName);
		zAccountText = (TextView) findViewById(R.id.tvZAccount);
		
		// fillForm must run after all views are found, because it writes to every field and
		// layout.
		fillForm();
		
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		if (callType==0)
		btnOK.setText("添  加");
		else
			btnOK.setText("修  改");
	}
	
	/**
	 * Puts the form into its starting state. The real name is always shown. For the bank mode,
	 * edit mode maps bankName onto the list, and add mode resets to the first bank with blank
	 * fields. The other two modes clear the fields or prefill the account and payee name.
	 */
	private void fillForm() {
	
		nameInput.setText(myglobal.member.getRealName());
		if(callMode==0){
			bankLayout.setVisibility(View.VISIBLE);
			zBankLayout.setVisibility(View.GONE);
		if(callType!=0){
			
			// bankIndex defaults to "other", and the loop checks every entry except the last. A
			// name that matches nothing therefore stays as "other" and is shown in the free-text
			// field. For example, "招商银行" gives index 5 and hides the field, while an unlisted name
			// gives 15 and shows it.
			bankIndex = bankNames.length-1;
			
			for(int i=0;i<bankNames.length-1;i++){
					if(bankNames[i].equals(bankName)){
						bankIndex = i;
					}
			}
						
			if (bankIndex==bankNames.length-1){
					bankNameInput.setText(bankName);	
					otherBankLayout.setVisibility(View.VISIBLE);
			}else{
				bankNameInput.setText("");
				otherBankLayout.setVisibility(View.GONE);
			}
			
			bankNameText.setText(bankNames[bankIndex]);
			
			subBankInput.setText(subBank);
			accountInput.setText(account);
			confirmAccountInput.setText(account);
			addressInput.setText(address);
			
			
		}else{
					
			bankNameText.setText(bankNames[0]);			
			bankNameInput.setText("");
			
			subBankInput.setText("");
			accountInput.setText("");
			confirmAccountInput.setText("");
			addressInput.setText("");
			
			otherBankLayout.setVisibility(View.GONE);
		}
		}else{
			bankLayout.setVisibility(View.GONE);
			zBankLayout.setVisibility(View.VISIBLE);
			
			if(callMode==1){
				zAccountText.setText("财付通账号");
			}else
				zAccountText.setText("支付宝账号");
			
			if(callType==0){
				zAccountInput.setText("");
				confirmZAccountInput.setText("");
				zNameInput.setText("");
				
				
			}else{
				
				zNameInput.setText(name);
				zAccountInput.setText(account);
				confirmZAccountInput.setText(account);				
			}
			
		}		
		
	}
	
	void showBankPicker(){
		new AlertDialog.Builder(this).setTitle("选择银行").setItems(bankNames, new BankChoiceClickListener(this)).setNegativeButton("取消", new EmptyDialogClickListener(this)).create().show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loBankType:
	
			showBankPicker();
	
			break;
		
		case R.id.btnOK:
			
			// An empty real name blocks any submission. The same name is sent as the "name"
			// parameter in both modes.
			if(myglobal.member.getRealName().equals("")){
				Toast.makeText(this, "你还没验证通过！", Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			ApiRequest api = new ApiRequest();
			
			RequestParams params = new RequestParams();
			
			if(callMode==0){
				
				
				// The typed bank name is required only when the "other" entry is selected.
				if(bankIndex==bankNames.length-1){
					if(bankNameInput.getText().toString().equals("")){
						Toast.makeText(this, "请输入其他银行名称！", Toast.LENGTH_SHORT).show();
						return ;
					}
				}
				
				
					
				if(subBankInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入开户支行！", Toast.LENGTH_SHORT).show();
					return ;
				}
	
				if(accountInput.getText().toString().trim().equals("")||confirmAccountInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入银行卡账号！", Toast.LENGTH_SHORT).show();
					return ;
				}
	
				// Both account fields are trimmed before they are compared, so a difference in
				// leading or trailing spaces still counts as a match.
				if(!accountInput.getText().toString().trim().equals(confirmAccountInput.getText().toString().trim())){
					Toast.makeText(this, "输入的银行卡账号不一致！", Toast.LENGTH_SHORT).show();
					return ;
				}
	
				if(addressInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入开户城市！", Toast.LENGTH_SHORT).show();
					return ;
				}
	
				// "银行" is only a default. The bank name comes from the list for indexes 0 to 14,
				// or from the free-text field for index 15.
				bankName = "银行";
				if(bankIndex>=0&&bankIndex<bankNames.length-1)
					bankName = bankNames[bankIndex];
				else
				if(bankIndex==bankNames.length-1)
					bankName = bankNameInput.getText().toString();
							
				// requestId carries the account kind. requestId2 is "0" when adding and the
				// existing bankIdx when editing, so the server can tell a new record from an
				// update.
				myglobal.requestId=""+callMode;

				if (callType==0)	
					myglobal.requestId2="0";
				else
					myglobal.requestId2=bankIdx;
				
				
				params.put("bankName", bankName);
				
				params.put("bankSubName", subBankInput.getText().toString().trim());
				
				params.put("name", myglobal.member.getRealName());
				
				params.put("account", accountInput.getText().toString().trim());
				
	
				params.put("address", addressInput.getText().toString().trim());
						
			}else{
				
				
				if(zAccountInput.getText().toString().trim().equals("")||confirmZAccountInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入"+accountTypeLabels[callMode]+"！", Toast.LENGTH_SHORT).show();
					return ;
				}
	
				if(!zAccountInput.getText().toString().trim().equals(confirmZAccountInput.getText().toString().trim())){
					Toast.makeText(this, "输入的"+accountTypeLabels[callMode]+"不一致！", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				if(zNameInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入收款人！", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				myglobal.requestId=""+callMode;

				if (callType==0)	
					myglobal.requestId2="0";
				else
					myglobal.requestId2=bankIdx;
				
				params.put("name", myglobal.member.getRealName());
				
				params.put("account", zAccountInput.getText().toString().trim());
				
			}
			
			
			// 23: 添加/修改收款账号
			api.request(mContext, 23, params, handler);	

			// The progress dialog opens after the request is issued, and it can be cancelled by
			// the user.
			prog = ProgressDialog.show(mContext, "", "请稍等!", true);
			prog.setCancelable(true);
			
			break;

			
		case R.id.btnBack:
			this.finish();
			break;
		
		default:
			break;
		}
		
	}
	
}
