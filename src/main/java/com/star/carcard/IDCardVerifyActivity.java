/*
 * Collects a name and an ID card number, checks both locally and sends them, with the birthday and
 * sex IDCardValidator derives from the number, as ApiRequest 9 whose reply goes to verifyHandler.
 * The name must be 1 to 4 characters, each accepted by isChineseChar. Once setThread_flag(true)
 * runs, later OK taps return at once while getThread_flag stays true, and a cancelable progress
 * dialog is kept in prog.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.util.IDCardValidator;
import com.loopj.android.http.RequestParams;

public class IDCardVerifyActivity extends MyBaseActivity implements View.OnClickListener {

	EditText nameEdit,cardEdit;
	String memberName,cardNumber,birthday,sex;
	private Handler verifyHandler=new IdCardVerifyHandler(this);

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Feature 1 is the no-title window feature.
		requestWindowFeature(1);
		setContentView(R.layout.idcard_verify_activity);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.btnBack);
		layout.setOnClickListener(this);
		TextView textView=(TextView)findViewById(R.id.tvTitle);
		textView.setText("身份证验证");
		
		this.nameEdit=(EditText)findViewById(R.id.etName);
		this.cardEdit=(EditText)findViewById(R.id.etVerify);

		Button ok=(Button)findViewById(R.id.btnOK);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnOK:
			if(this.getThread_flag()){
				return;
			}
			if(this.nameEdit.getText().toString().trim().length()<1){
				Toast.makeText(mContext,"请输入姓名！",Toast.LENGTH_SHORT).show();
				return;
			}
			// Trimmed names of 5 or more characters are rejected, so accepted names have 1 to 4.
			if(this.nameEdit.getText().toString().trim().length()>=5||!this.isChineseName(this.nameEdit.getText().toString().trim())){
				Toast.makeText(mContext,"请输入正确的姓名！",Toast.LENGTH_SHORT).show();
				return;
			}
			if(this.cardEdit.getText().toString().trim().length()<1){
				Toast.makeText(mContext,"请输入身份证号码！",Toast.LENGTH_SHORT).show();
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);       //隐藏软键盘
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// 验证身份证号码合法性
			IDCardValidator idcard=new IDCardValidator();
			try {
				String idCardLegalResult=idcard.validate(this.cardEdit.getText().toString().trim());
				// validate reports a problem as a non-empty message shown as it is; null or empty
				// means the number passed, and a ParseException gets a generic message.
				if(idCardLegalResult!=null&&!idCardLegalResult.equals("")){
					Toast.makeText(mContext,idCardLegalResult,Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				Toast.makeText(mContext,"请输入正确的身份证号码！",Toast.LENGTH_SHORT).show();
				return;
			}
			this.memberName=this.nameEdit.getText().toString();
			// cardNumber, birthday and sex all come from the trimmed number, while memberName
			// keeps the untrimmed text.
			this.cardNumber=this.cardEdit.getText().toString().trim();
			this.birthday=idcard.getBirthday(this.cardEdit.getText().toString().trim());
			this.sex=idcard.getSex(this.cardEdit.getText().toString().trim());
            // Set before the request so a second tap during it returns early.
            this.setThread_flag(true);
            RequestParams param=new RequestParams();
            param.put("memberName",this.memberName);
            param.put("cardNumber",this.cardNumber);
            param.put("birthday",this.birthday);
            param.put("sex",this.sex);
			// 发送验证证件信息
			new ApiRequest().request(this,9,param,verifyHandler);
			this.prog = ProgressDialog.show(this, "", "请稍等!", true);
			this.prog.setCancelable(true);
			break;
		}
	}

   /**
	* 通过Unicode区块判断是否为中文字符或中文标点
	*/
	public boolean isChineseChar(char c)   
	{   
		boolean returnValue = false;
		// Accepts the three CJK ideograph blocks plus general punctuation, CJK symbols and
		// punctuation, and halfwidth and fullwidth forms, so ASCII letters fail while fullwidth
		// Latin letters pass.
		java.lang.Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS   
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS   
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)   
			returnValue = true;
		else if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION   
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION   
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS   
				)   
			returnValue = true;
		return returnValue;
	}   
   /**
	* 判断字符串是否全部由中文字符组成
	*/
	public boolean isChineseName(String line)   
	{   
		// An empty string returns true; onClick rejects empty names before calling this.
		boolean returnValue = true;
		char[] ch=line.toCharArray();
		for(int i=0;i<line.length();i++){
				if(!this.isChineseChar(ch[i])){
						returnValue = false;
						break;
				}
		}
		return returnValue;
	}
 
}
