/*
 * Holds five text fields of a trade, filled from JSON by fromJson through setters that ignore
 * null.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

/**
 * fromJson calls the setters virtually, so a subclass that overrides them, as TradeOrder does,
 * gets its own fields filled instead of the ones declared here.
 */
public class TradeRecord {
        private String tradeIdx = "";
        private String cost = "";
        private String amount = "";
        private String tradeType = "";
        private String finishTime = "";

        public void setTradeIdx(String tradeIdx) {
                if (tradeIdx != null) {
                        this.tradeIdx = tradeIdx;
                }
        }

        public String getCost() {
                return cost;
        }

        public void setCost(String cost) {
                if (cost != null) {
                        this.cost = cost;
                }
        }

        public String getAmount() {
                return amount;
        }

        public void setAmount(String amount) {
                if (amount != null) {
                        this.amount = amount;
                }
        }

        public String getTradeType() {
                return tradeType;
        }

        public void setTradeType(String tradeType) {
                if (tradeType != null) {
                        this.tradeType = tradeType;
                }
        }

        public String getFinishTime() {
                return finishTime;
        }

        public void setFinishTime(String finishTime) {
                if (finishTime != null) {
                        this.finishTime = finishTime;
                }
        }

        /**
         * Null json does nothing, and an absent key leaves that field unchanged. A non-string JSON
         * value, such as a number, which json-simple gives as Long, fails the (String) cast with
         * ClassCastException and skips the remaining setters.
         */
        public void fromJson(JSONObject json) {
                if (json != null) {
                        setTradeIdx((String) json.get("tradeIdx"));
                        setCost((String) json.get("cost"));
                        setAmount((String) json.get("amount"));
                        setTradeType((String) json.get("tradeType"));
                        setFinishTime((String) json.get("finishTime"));
                }
        }
}
