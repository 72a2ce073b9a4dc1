/*
 * Checks under Robolectric that four item classes come back from a Parcel with the values they
 * were parsed with. Each test fills a JSONObject with string values and lets a fresh item parse
 * it. It then sends the item through throughParcel and compares the getters or fields of the copy
 * that the class's CREATOR rebuilt. Parcel reads are sequential, so a Creator that reads fields in
 * a different order from the one writeToParcel used would shift values and fail these checks.
 */
package org.selrivo.items;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items travel between screens as Parcels: what a Creator reads must be what writeToParcel wrote. */
@RunWith(RobolectricTestRunner.class)
public class ParcelOrderTest {

    /** What the Creator reads back from a Parcel that sent wrote. */
    private static Object throughParcel(Parcelable sent, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of what was written, so without rewinding to
        // 0 the Creator would start reading past the data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * json-simple's JSONObject is a raw HashMap, so each put raises an unchecked warning.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void membersByProfitSurvivesAParcel() {
        JSONObject json = new JSONObject();
        json.put("callCount", "3");
        json.put("memberIdx", "17");
        json.put("memberName", "li");
        json.put("ranking", "1");
        json.put("memberProfit", "250.5");
        MembersByProfit sent = new MembersByProfit();
        sent.parse(json);

        MembersByProfit got = (MembersByProfit) throughParcel(sent, MembersByProfit.CREATOR);

        assertEquals("3", got.getCallCount());
        assertEquals("17", got.getMemberIdx());
        assertEquals("li", got.getMemberName());
        assertEquals("1", got.getRanking());
        assertEquals("250.5", got.getMemberProfit());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void venderShopListKeepsItsCoordinatesAndLaterFields() {
        JSONObject json = new JSONObject();
        json.put("shopName", "wash");
        json.put("isStore", "1");
        json.put("longitude", "116.3");
        json.put("latitude", "39.9");
        json.put("shopExpense", "50");
        json.put("shopKindIdx", "3");
        VenderShopList sent = new VenderShopList();
        sent.parse(json);

        VenderShopList got = (VenderShopList) throughParcel(sent, VenderShopList.CREATOR);

        assertEquals("wash", got.getShopName());
        // Coordinates are compared as doubles with a delta of 0, so the parsed "116.3" must come
        // back as exactly the same double.
        assertEquals(116.3, got.getLongitude(), 0);
        assertEquals(39.9, got.getLatitude(), 0);
        assertEquals("50", got.getShopExpense());
        assertEquals("3", got.getShopKindIdx());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void yangcheShopInfoKeepsItsSignPrice() {
        JSONObject json = new JSONObject();
        json.put("shopName", "wash");
        json.put("signPrice", "300");
        YangcheShopInfo sent = new YangcheShopInfo();
        sent.parse(json);

        YangcheShopInfo got = (YangcheShopInfo) throughParcel(sent, YangcheShopInfo.CREATOR);

        // signPrice is checked through the field directly rather than a getter.
        assertEquals("300", got.signPrice);
        assertEquals("wash", got.getShopName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void talkItemsKeepTheirImages() {
        JSONObject json = new JSONObject();
        json.put("talkIdx", "5");
        json.put("talkImg", "a.jpg,b.jpg");
        TalkInfoItem info = new TalkInfoItem();
        info.parse(json);
        TalkList_recentItem recent = new TalkList_recentItem();
        recent.parse(json);

        TalkInfoItem gotInfo = (TalkInfoItem) throughParcel(info, TalkInfoItem.CREATOR);
        TalkList_recentItem gotRecent = (TalkList_recentItem) throughParcel(recent, TalkList_recentItem.CREATOR);

        // The joined "a.jpg,b.jpg" must come back as two list entries. For the recent item, index
        // 1 of its array must also be "b.jpg", so the derived collections have to survive the
        // parcel as well as the string.
        assertEquals("a.jpg,b.jpg", gotInfo.talkImg);
        assertEquals(2, gotInfo.talkImgList.size());
        assertEquals("b.jpg", gotRecent.talkImgArray[1]);
        assertEquals(2, gotRecent.talkImgList.size());
    }
}
