/*
 * Handles reply messages for carcardTestActivity, branching on the type, state and content in the
 * message bundle. Content "666" sets ta_logon to "1" and returns. Otherwise ta_logon becomes "0",
 * and a null mContext only clears the thread flag. Type 276 copies the shared province list into
 * cityGroups and builds popupItems from it. Type 277 totals money and fen over the shared query
 * list and opens carcardTestResultActivity with the totals. Type 278 opens carcardTestHelpActivity
 * when content is "0". The shared myglobal lists are cleared after copying, so the next reply
 * starts from empty.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.items.ProvinceInfo;
import org.selrivo.items.VehicleInfo;
import org.selrivo.items.confirmQuery;

class CarcardTestHandler extends Handler {
	final carcardTestActivity activity;

	CarcardTestHandler(carcardTestActivity caractivity) {
		activity = caractivity;
	}

	@Override
	public void handleMessage(Message message) {
		int i = message.getData().getInt("type");
		int j = message.getData().getInt("state");
		String s = message.getData().getString("content");
		if (s.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}
		activity.myglobal.setPref("ta_logon", "0");
		// With no context, no toast or activity can be started from it, so only the thread flag is
		// released.
		if (((carcardTestActivity) (activity)).mContext == null) {
			activity.setThread_flag(false);
			return;
		}

		switch (i) {
		case 276:
			// Each type branch clears the thread flag first, so a new request can start whatever
			// the state.
			activity.setThread_flag(false);
			if (j == 1)
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT)
						.show();
			else if (j == 2)
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						((carcardTestActivity) (activity)).myglobal.queryReason, Toast.LENGTH_SHORT)
						.show();
			else if (j == 0)
				if (s.equals("-1"))
					Toast.makeText(
							((carcardTestActivity) (activity)).mContext,
							((carcardTestActivity) (activity)).myglobal.queryReason,
							Toast.LENGTH_SHORT).show();
				else {
					// Both lists are cleared first, so a repeated reply replaces the groups and
					// popup entries instead of appending to them.
					activity.cityGroups.clear();
					activity.popupItems.clear();
					activity.cityGroups
							.addAll(((carcardTestActivity) (activity)).myglobal.provinceList);
					((carcardTestActivity) (activity)).myglobal.provinceList
							.clear();
					// Each popup entry uses the province name as both label and value, with the
					// same drawable for all.
					for (int j1 = 0; j1 < activity.cityGroups
							.size(); j1++)
						activity.popupItems.add(

						new org.selrivo.items.LabeledValue(
								((ProvinceInfo) activity.cityGroups
										.get(j1)).province,
								R.drawable.w_evel,
								((ProvinceInfo) activity.cityGroups
										.get(j1)).province)

						);

					// The area text starts at the first city's abbreviation in the first group,
					// which matches selectedIndex 0 set next.
					activity.areaText
							.setText(((VehicleInfo) ((ProvinceInfo) activity.cityGroups
									.get(0)).cities.get(0))
									.getAbbr());
					activity.selectedIndex = 0;
				}
			break;
		case 277:
			activity.setThread_flag(false);
			if (j == 1)
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT)
						.show();
			else if (j == 2)
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						((carcardTestActivity) (activity)).myglobal.queryReason, Toast.LENGTH_SHORT)
						.show();
			else if (j == 0)
				if (s.equals("-1"))
					Toast.makeText(
							((carcardTestActivity) (activity)).mContext,
							((carcardTestActivity) (activity)).myglobal.queryReason,
							Toast.LENGTH_SHORT).show();
				else {
					activity.frameList.clear();
					activity.frameList
							.addAll(((carcardTestActivity) (activity)).myglobal.queryList);
					// k totals fen and i1 totals money. Blank strings are skipped, so they count
					// as zero; for example money values "200", "" and "50" give i1 = 250.
					int k = 0;
					int l = 0;
					int i1 = 0;
					while (l < activity.frameList.size()) {
						if (!((confirmQuery) activity.frameList.get(l))
								.getMoney().equals(""))
							i1 += Integer
									.parseInt(((confirmQuery) activity.frameList
											.get(l)).getMoney());
						if (!((confirmQuery) activity.frameList.get(l))
								.getFen().equals(""))
							k += Integer
									.parseInt(((confirmQuery) activity.frameList
											.get(l)).getFen());
						l++;
					}

					// Extras hold the plate, the trimmed frame text, the record count and both
					// totals as strings; for example three records give str_count "3".
					Intent intent = new Intent(
							((carcardTestActivity) (activity)).mContext,
							com.star.carcard.carcardTestResultActivity.class);
					intent.putExtra("carnum",
							activity.plateNumber);
					intent.putExtra("carnum1",
							activity.frameNumberEdit.getText()
									.toString().trim());
					intent.putExtra("str_count", (new StringBuilder(
							String.valueOf(activity.frameList.size())))
							.toString());
					intent.putExtra("str_money",
							(new StringBuilder(String.valueOf(i1)))
									.toString());
					intent.putExtra("str_fen",
							(new StringBuilder(String.valueOf(k)))
									.toString());
					// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK; the start goes through mContext
					// instead of the activity.
					intent.addFlags(0x10000000);
					((carcardTestActivity) (activity)).mContext
							.startActivity(intent);
					((carcardTestActivity) (activity)).myglobal.queryList
							.clear();
				}
			break;
		case 278:
			activity.setThread_flag(false);
			if (j == 1) {
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT)
						.show();
				activity.setThread_flag(false);
			} else if (j == 2) {
				Toast.makeText(
						((carcardTestActivity) (activity)).mContext,
						"\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
				activity.setThread_flag(false);
			} else if (j == 0) {
				activity.setThread_flag(false);
				// Only content "0" opens the help screen; any other content under state 0 shows a
				// toast.
				if (s.equals("0")) {
					Intent intent1 = new Intent(
							((carcardTestActivity) (activity)).mContext,
							com.star.carcard.carcardTestHelpActivity.class);
					activity.startActivity(intent1);
				} else {
					Toast.makeText(
							((carcardTestActivity) (activity)).mContext,
							"\u67e5\u770b\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
