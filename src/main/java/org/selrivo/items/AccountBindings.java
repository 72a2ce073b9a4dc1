/*
 * Holds five integer values for linked accounts, read from a JSON object whose values are strings
 * and turned into ints. A missing key keeps the current value, and text that fails to parse stores
 * 0.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

import org.selrivo.AppUtils;

public class AccountBindings {
	private int phone;
	private int qq;
	private int taobao;
	private int tenpay;
	private int socialBack;

	/**
	 * Every setter here follows the same rule. A null argument leaves the field unchanged. A
	 * NumberFormatException from AppUtils.toInt stores 0 instead of passing the error on.
	 */
	public void setPhone(String phone) {
		if (phone != null) {
			try {
				this.phone = AppUtils.toInt(phone);
			} catch (NumberFormatException ex) {
				this.phone = 0;
			}
		}
	}

	public void setQq(String qq) {
		if (qq != null) {
			try {
				this.qq = AppUtils.toInt(qq);
			} catch (NumberFormatException ex) {
				this.qq = 0;
			}
		}
	}

	public void setTaobao(String taobao) {
		if (taobao != null) {
			try {
				this.taobao = AppUtils.toInt(taobao);
			} catch (NumberFormatException ex) {
				this.taobao = 0;
			}
		}
	}

	public void setTenpay(String tenpay) {
		if (tenpay != null) {
			try {
				this.tenpay = AppUtils.toInt(tenpay);
			} catch (NumberFormatException ex) {
				this.tenpay = 0;
			}
		}
	}

	public void setSocialBack(String socialBack) {
		if (socialBack != null) {
			try {
				this.socialBack = AppUtils.toInt(socialBack);
			} catch (NumberFormatException ex) {
				this.socialBack = 0;
			}
		}
	}

	public AccountBindings() {
		phone = 0;
		qq = 0;
		taobao = 0;
		tenpay = 0;
		socialBack = 0;
	}

	/**
	 * Every value must be a JSON string or absent, because each one is cast to String. The key
	 * caifutong fills tenpay and the key mxhBack fills socialBack.
	 */
	public void fillFromJson(JSONObject json) {
		if (json != null) {
			setPhone((String) json.get("phone"));
			setQq((String) json.get("qq"));
			setTaobao((String) json.get("taobao"));
			setTenpay((String) json.get("caifutong"));
			setSocialBack((String) json.get("mxhBack"));
		}
	}
}
