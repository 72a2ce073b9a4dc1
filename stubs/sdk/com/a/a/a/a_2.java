// Stand-in for the voice verification-code service's REST client (used under its obfuscated name
// com.a.a.a.a_2; no registry serves it, and the phone service is not rebuilt). a(ip, port),
// b(account, token) and a(appId) set where and as whom it calls; a(code, to, displayNumber,
// playTimes, answerUrl) asks for the code to be read out to the number. The stand-in keeps the
// number and code it was asked to deliver (deliveredTo, deliveredCode) and answers statusCode
// "000000", or "400" with a statusMsg when the server, account, app, number or code is missing.
package com.a.a.a;

import java.util.HashMap;

/**
 * The token given to b is dropped and never checked, so any credentials get 000000 here, where the
 * real service checks them; displayNumber, playTimes and answerUrl are ignored too.
 */
public class a_2 {
	public static String deliveredTo;
	public static String deliveredCode;

	private String server;
	private String account;
	private String appId;

	public void a(String ip, String port) {
		server = ip + ":" + port;
	}

	public void b(String accountSid, String accountToken) {
		account = accountSid;
	}

	public void a(String appId) {
		this.appId = appId;
	}

	public HashMap<String, Object> a(String code, String to, String displayNumber, String playTimes, String answerUrl) {
		HashMap<String, Object> answer = new HashMap<String, Object>();
		String missing = isBlank(server) ? "server" : isBlank(account) ? "account" : isBlank(appId) ? "appId"
				: isBlank(to) ? "number" : isBlank(code) ? "code" : null;
		if (missing != null) {
			answer.put("statusCode", "400");
			answer.put("statusMsg", "no " + missing);
			return answer;
		}
		deliveredTo = to;
		deliveredCode = code;
		answer.put("statusCode", "000000");
		return answer;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
