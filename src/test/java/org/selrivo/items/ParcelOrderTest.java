package org.selrivo.items;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items travel between screens as Parcels: what a Creator reads must be what writeToParcel wrote. */
@RunWith(RobolectricTestRunner.class)
public class ParcelOrderTest {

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
        sent.loadFromJson(json);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MembersByProfit got = (MembersByProfit) MembersByProfit.CREATOR.createFromParcel(parcel);

        assertEquals("3", got.getCallCount());
        assertEquals("17", got.getMemberIdx());
        assertEquals("li", got.getMemberName());
        assertEquals("1", got.getRanking());
        assertEquals("250.5", got.getMemberProfit());
    }
}
