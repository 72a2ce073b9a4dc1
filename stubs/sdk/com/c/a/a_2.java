// Stand-in for the Dinpay plugin's order bean (used under its obfuscated name com.c.a.a_2; no
// registry serves the plugin). The setters a..l take, and the getters a()..l() give, the
// merchant code, notify URL, interface version, order number, order time, amount, product
// name, redo flag, product code, product count, product description and extra return
// parameter; m() gives them under their field names, sorted by name, the order in which they
// are signed.
package com.c.a;

import java.util.Map;
import java.util.TreeMap;

public class a_2 {
	private final Map<String, String> fields = new TreeMap<String, String>();

	public void a(String v) { fields.put("merchant_code", v); }
	public void b(String v) { fields.put("notify_url", v); }
	public void c(String v) { fields.put("interface_version", v); }
	public void d(String v) { fields.put("order_no", v); }
	public void e(String v) { fields.put("order_time", v); }
	public void f(String v) { fields.put("order_amount", v); }
	public void g(String v) { fields.put("product_name", v); }
	public void h(String v) { fields.put("redo_flag", v); }
	public void i(String v) { fields.put("product_code", v); }
	public void j(String v) { fields.put("product_num", v); }
	public void k(String v) { fields.put("product_desc", v); }
	public void l(String v) { fields.put("extra_return_param", v); }

	public String a() { return fields.get("merchant_code"); }
	public String b() { return fields.get("notify_url"); }
	public String c() { return fields.get("interface_version"); }
	public String d() { return fields.get("order_no"); }
	public String e() { return fields.get("order_time"); }
	public String f() { return fields.get("order_amount"); }
	public String g() { return fields.get("product_name"); }
	public String h() { return fields.get("redo_flag"); }
	public String i() { return fields.get("product_code"); }
	public String j() { return fields.get("product_num"); }
	public String k() { return fields.get("product_desc"); }
	public String l() { return fields.get("extra_return_param"); }

	public Map<String, String> m() {
		return new TreeMap<String, String>(fields);
	}
}
