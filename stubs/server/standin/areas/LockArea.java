/*
 * Part of the stand-in server (see standin.StandInServer): the lock screen, api/api_member/. Its banner (248: the
 * back office's screen savers in turn, the picture served under uploads/file/), the coin price while the screen is
 * on (112: NotifyLock/{os version}/0/{state}; "-1" for a member with no bound phone), the right slide (110) and the
 * left slide that opens the app and pays the shown banner's reward once (249, coins to the member's nuts). The lock
 * shows the banner that the 248 before brought and asks 248 for the next one to keep; only a lock with none shows
 * what its 248 brings (the member's first). Seed:
 * stubs/server/seed/lock.json (screenSavers, lockSettings: the prices). Table lockUses (memberIdx, os, state,
 * time). The banner pictures are plain one-colour PNGs made at the start. Not part of the app.
 */
package standin.areas;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.simple.JSONObject;

import standin.Call;
import standin.StandInServer;
import standin.StandInServer.Session;

public class LockArea implements StandInServer.Area {

	@Override
	public void register(StandInServer server) {
		for (Map<String, Object> saver : server.store.table("screenSavers"))
			server.store.object("uploads").putIfAbsent("file/" + saver.get("background"), picture((String) saver.get("color")));
		server.on("api_member", "GetScreenSaverBackgroundImg", Session.MEMBER, this::banner);
		server.on("api_member", "NotifyLock", Session.MEMBER, this::notifyLock);
		server.on("api_member", "ReleaseLockOpen", Session.MEMBER, call -> use(call, "release"));
		server.on("api_member", "LockScreenRelease", Session.MEMBER, this::openApp);
	}

	/** 248: the next screen saver after the one this member was sent last; the one sent before it is on show (249 pays it). */
	private Object banner(Call call) {
		List<Map<String, Object>> savers = call.store.table("screenSavers");
		if (savers.isEmpty())
			return Call.reply("-1");
		String last = FriendsArea.text(call.member, "_lockBanner");
		int next = (Integer.parseInt(last.equals("") ? "-1" : last) + 1) % savers.size();
		call.member.put("_lockShown", last.equals("") ? String.valueOf(next) : last);
		call.member.put("_lockBanner", String.valueOf(next));
		call.member.put("_lockRewardPaid", "0");
		Map<String, Object> saver = savers.get(next);
		return Call.reply("0", "background", saver.get("background"), "linkType", saver.get("linkType"),
				"linkValue", saver.get("linkValue"), "linkCaption", saver.get("linkCaption"), "rewardType", saver.get("rewardType"),
				"rewards", saver.get("rewards"), "canReward", saver.get("canReward"));
	}

	/** 112: the prices the lock shows (currCCTGCost on the price line), for a member with a bound phone. */
	private Object notifyLock(Call call) {
		use(call, call.segment(2));
		if (!"1".equals(call.member.get("isPhone")))
			return Call.reply("-1");
		Map<String, Object> prices = call.store.object("lockSettings");
		return Call.reply("0", "notice", prices.get("notice"), "currCost", prices.get("currCost"), "currCCTGCost", prices.get("currCCTGCost"));
	}

	/** 249: the reward of the banner on show, paid once: rewardType and rewards say what was paid ("0": nothing). */
	private Object openApp(Call call) {
		use(call, "open");
		List<Map<String, Object>> savers = call.store.table("screenSavers");
		String shown = FriendsArea.text(call.member, "_lockShown");
		Map<String, Object> saver = shown.equals("") || savers.isEmpty() ? null : savers.get(Integer.parseInt(shown) % savers.size());
		if (saver == null || !"1".equals(saver.get("canReward")) || "1".equals(call.member.get("_lockRewardPaid")))
			return Call.reply("0", "rewardType", "0", "rewards", "0");
		call.member.put("_lockRewardPaid", "1");
		WalletArea.change(call.member, "nuts", new BigDecimal((String) saver.get("rewards")));
		return Call.reply("0", "rewardType", saver.get("rewardType"), "rewards", saver.get("rewards"));
	}

	@SuppressWarnings("unchecked")
	private static Object use(Call call, String state) {
		JSONObject row = new JSONObject();
		row.put("memberIdx", call.member.get("memberIdx"));
		row.put("os", call.segment(0));
		row.put("state", state);
		row.put("time", WalletArea.now());
		call.store.table("lockUses").add(row);
		return Call.reply("0");
	}

	/** A 48x80 PNG of one colour ("#rrggbb"). */
	static byte[] picture(String color) {
		BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.decode(color == null ? "#3366cc" : color));
		g.fillRect(0, 0, 48, 80);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
