package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class RewardItem {
    private double rewards     = 0.0; // 奖励金
    private int rewardType     = 0;  // 奖励币种
    private double taskRewards = 0.0; // 任务奖励金
    private int taskRewardType = 0;  // 任务奖励币种

    public double getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        if (rewards!=null) {
            this.rewards = AppUtils.toDouble(rewards);
        }
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        if (rewardType!=null)
            this.rewardType = AppUtils.toInt(rewardType);
    }

    public void setTaskRewards(String taskRewards) {
        if (taskRewards!=null)
            this.taskRewards = AppUtils.toDouble(taskRewards);
    }

    public void setTaskRewardType(String taskRewardType) {
        if (taskRewardType!=null)
            this.taskRewardType = AppUtils.toInt(taskRewardType);
    }

    /**
     * Unlike parse in the other items, there is no null check here, so json must not be null or
     * the first get throws NullPointerException. The task keys use underscores: "task_rewards" and
     * "task_rewardType".
     */
    public void readFromJson(JSONObject json) {
        setRewards((String)json.get("rewards"));
        setRewardType((String) json.get("rewardType"));
        setTaskRewards((String) json.get("task_rewards"));
        setTaskRewardType((String) json.get("task_rewardType"));
    }

    public void clear() {
        rewards     = 0.0; // 奖励金
        rewardType  = 0 ;  // 奖励币种
        taskRewards = 0.0; // 任务奖励金
        taskRewardType = 0;  // 任务奖励币种
    }
}
