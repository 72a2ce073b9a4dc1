/*
 * Holds a result string and a reward amount with its type, read by parse from JSON and emptied by
 * clear.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class RewardResultItem {
    private String result      = ""; // 结果
    private String rewardType  = ""; // 奖励币种
    private String rewards     = ""; // 奖励金

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        if (result!=null) {
            this.result = result;
        }
    }

    public void setRewardType(String rewardType) {
        if (rewardType!=null) {
            this.rewardType = rewardType;
        }
    }

    /**
     * The amount goes through AppUtils.normalizeNumber before it is stored; null keeps the
     * previous value.
     */
    public void setRewards(String rewards) {
        if (rewards!=null)
            this.rewards = AppUtils.normalizeNumber(rewards);
    }

    /**
     * A null json is ignored; a missing key leaves its field unchanged.
     */
    public void parse(JSONObject json) {
        if (json!=null) {
            setResult((String)json.get("result"));
            setRewardType((String)json.get("rewardType"));
            setRewards((String)json.get("rewards"));
        }
    }

    public void clear() {
        result      = ""; // 结果
        rewardType  = ""; // 奖励币种
        rewards     = ""; // 奖励金

    }
}
