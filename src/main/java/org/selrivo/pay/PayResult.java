/*
 * Parses a payment result string with two regular expressions: the first finds the brace-wrapped
 * fields, and the second finds the quoted pairs inside the result field. The getters read from the
 * two maps that the constructor fills.
 */
package org.selrivo.pay;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string the Alipay SDK returns, resultStatus={code};memo={text};result={order}, where
 * the order holds key="value" pairs joined by '&'. The status code is given as its message.
 */
public class PayResult {
	private static final Map<String, String> STATUS_MESSAGES = new HashMap<String, String>();
	static {
		STATUS_MESSAGES.put("9000", "订单支付成功");
		STATUS_MESSAGES.put("8000", "正在处理中");
		STATUS_MESSAGES.put("4000", "订单支付失败");
		STATUS_MESSAGES.put("6001", "用户中途取消");
		STATUS_MESSAGES.put("6002", "网络连接出错");
	}

	private final Map<String, String> fields = new HashMap<String, String>();
	private final Map<String, String> order = new HashMap<String, String>();

	public PayResult(String rawResult) {
		// A null string leaves both maps empty. Every getter then returns null except getResult,
		// which returns an empty string.
		if (rawResult == null)
			return;
		// A value ends at its first '}', so a value that contains '}' is cut short. A repeated key
		// keeps its last value.
		Matcher m = Pattern.compile("(\\w+)=\\{([^}]*)\\}").matcher(rawResult);
		while (m.find())
			fields.put(m.group(1), m.group(2));
		// For a result of total_fee="0.01"&out_trade_no="123", the order map gets total_fee 0.01
		// and out_trade_no 123. Unquoted pairs are not picked up.
		Matcher pair = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(getResult());
		while (pair.find())
			order.put(pair.group(1), pair.group(2));
	}

	/**
	 * The message for a known status code, else the code itself.
	 */
	public String getResultStatus() {
		String code = fields.get("resultStatus");
		// For "9000" this returns the success message. An unknown code such as "5000" is returned
		// unchanged.
		return STATUS_MESSAGES.containsKey(code) ? STATUS_MESSAGES.get(code) : code;
	}

	public String getMemo() {
		return fields.get("memo");
	}

	public String getResult() {
		return fields.containsKey("result") ? fields.get("result") : "";
	}

	// the amount charged: the order's total_fee
	public String getResultCharge() {
		return order.get("total_fee");
	}

	// the order number: the order's out_trade_no
	public String getResultChargeId() {
		return order.get("out_trade_no");
	}
}
