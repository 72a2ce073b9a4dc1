/*
 * Extends TradeRecord with order status and amount fields and parses them from a JSON object. It
 * redeclares the five TradeRecord fields along with setters and getters of the same signatures, so
 * those methods override the parent's and read and write TradeOrder's own copies, while the
 * parent's private fields stay at their initial empty strings. Setters ignore null, so a missing
 * key keeps the prior value.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;

public class TradeOrder extends TradeRecord {
        /**
         * These five fields hide TradeRecord's private fields of the same names; only the copies
         * here are reachable through the overriding accessors.
         */
        private String tradeIdx = "";
        private String cost = "";
        private String amount = "";
        private String tradeType = "";
        private String finishTime = "";
        private String status = "";
        private String totalAmount = "";
        private String successAmount = "";
        private String moneyType = "";

        public String getTradeIdx() {
                return tradeIdx;
        }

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

        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                if (status != null) {
                        this.status = status;
                }
        }

        public String getSuccessAmount() {
                return successAmount;
        }

        public void setSuccessAmount(String successAmount) {
                if (successAmount != null) {
                        this.successAmount = successAmount;
                }
        }

        public String getTotalAmount() {
                return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
                if (totalAmount != null) {
                        this.totalAmount = totalAmount;
                }
        }

        public String getMoneyType() {
                return moneyType;
        }

        public void setMoneyType(String moneyType) {
                if (moneyType != null) {
                        this.moneyType = moneyType;
                }
        }

        /**
         * Fills all nine fields, while the inherited fromJson reaches only the five shared keys;
         * because of overriding, fromJson on a TradeOrder also writes the fields here. For example
         * {"tradeIdx":"7","status":"2"} through parse sets tradeIdx to 7 and status to 2, but
         * through fromJson only tradeIdx changes. Every value must be a JSON string, or the cast
         * throws ClassCastException.
         */
        public void parse(JSONObject json) {
                if (json != null) {
                        setTradeIdx((String) json.get("tradeIdx"));
                        setCost((String) json.get("cost"));
                        setAmount((String) json.get("amount"));
                        setTradeType((String) json.get("tradeType"));
                        setFinishTime((String) json.get("finishTime"));
                        setStatus((String) json.get("status"));
                        setSuccessAmount((String) json.get("successAmount"));
                        setTotalAmount((String) json.get("totalAmount"));
                        setMoneyType((String) json.get("moneyType"));
                }
        }
}
