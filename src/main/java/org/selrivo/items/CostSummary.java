package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;

public class CostSummary {
        /**
         * Every numeric field starts at 0 and stays 0 until a setter receives non-null text, so a
         * 0 from a getter can mean either that no data arrived or that the server sent a zero.
         */
        private double maxCost = 0d, minCost = 0d, totalCCT = 0d;
        /**
         * Kept as the raw text from the JSON; no date parsing or format check happens here.
         */
        private String logTime = "";
        private double firstCost = 0d, lastCost = 0d, buyAmount = 0d, sellAmount = 0d;
        private double avgCost1 = 0d;
        private double avgCost7 = 0d;
        private double avgCost30 = 0d;

        public String getLogTime() {
                return logTime;
        }

        public void setLogTime(String logTime) {
                if (logTime != null) {
                        this.logTime = logTime;
                }
        }

        public double getMaxCost() {
                return maxCost;
        }

        public void setMaxCost(String maxCost) {
                if (maxCost != null) {
                        try {
                                this.maxCost = AppUtils.toDouble(maxCost);
                        } catch (NumberFormatException e) {
                                this.maxCost = 0d;
                        }
                }
        }

        public double getMinCost() {
                return minCost;
        }

        public void setMinCost(String minCost) {
                if (minCost != null) {
                        try {
                                this.minCost = AppUtils.toDouble(minCost);
                        } catch (NumberFormatException e) {
                                this.minCost = 0d;
                        }
                }
        }

        public double getTotalCCT() {
                return totalCCT;
        }

        public void setTotalCCT(String totalCCT) {
                if (totalCCT != null) {
                        try {
                                this.totalCCT = AppUtils.toDouble(totalCCT);
                        } catch (NumberFormatException e) {
                                this.totalCCT = 0d;
                        }
                }
        }

        public double getFirstCost() {
                return firstCost;
        }

        public void setFirstCost(String firstCost) {
                if (firstCost != null) {
                        try {
                                this.firstCost = AppUtils.toDouble(firstCost);
                        } catch (NumberFormatException e) {
                                this.firstCost = 0d;
                        }
                }
        }

        public double getLastCost() {
                return lastCost;
        }

        public void setLastCost(String lastCost) {
                if (lastCost != null) {
                        try {
                                this.lastCost = AppUtils.toDouble(lastCost);
                        } catch (NumberFormatException e) {
                                this.lastCost = 0d;
                        }
                }
        }

        public double getBuyAmount() {
                return buyAmount;
        }

        public void setBuyAmount(String buyAmount) {
                if (buyAmount != null) {
                        try {
                                this.buyAmount = AppUtils.toDouble(buyAmount);
                        } catch (NumberFormatException e) {
                                this.buyAmount = 0d;
                        }
                }
        }

        public double getSellAmount() {
                return sellAmount;
        }

        public void setSellAmount(String sellAmount) {
                if (sellAmount != null) {
                        try {
                                this.sellAmount = AppUtils.toDouble(sellAmount);
                        } catch (NumberFormatException e) {
                                this.sellAmount = 0d;
                        }
                }
        }

        public void setAvgCost1(String avgCost1) {
                if (avgCost1 != null) {
                        try {
                                this.avgCost1 = AppUtils.toDouble(avgCost1);
                        } catch (NumberFormatException e) {
                                this.avgCost1 = 0d;
                        }
                }
        }

        public void setAvgCost7(String avgCost7) {
                if (avgCost7 != null) {
                        try {
                                this.avgCost7 = AppUtils.toDouble(avgCost7);
                        } catch (NumberFormatException e) {
                                this.avgCost7 = 0d;
                        }
                }
        }

        public void setAvgCost30(String avgCost30) {
                if (avgCost30 != null) {
                        try {
                                this.avgCost30 = AppUtils.toDouble(avgCost30);
                        } catch (NumberFormatException e) {
                                this.avgCost30 = 0d;
                        }
                }
        }

        /**
         * A null json does nothing. Each value must be a JSON string, because json-simple gives
         * numbers as Long or Double and those fail the (String) cast with ClassCastException.
         * Missing keys leave the earlier field value, so parsing a second, partial object into the
         * same instance mixes data from both; for example {"maxCost":"9.5"} after a full parse
         * changes only maxCost.
         */
        public void parse(JSONObject json) {
                if (json != null) {
                        // logTime is set first with no conversion; the order of these calls
                        // matters only if one throws, since no setter reads another field.
                        setLogTime((String) json.get("logTime"));
                        setMaxCost((String) json.get("maxCost"));
                        setMinCost((String) json.get("minCost"));
                        setTotalCCT((String) json.get("totalCCT"));
                        setFirstCost((String) json.get("firstCost"));
                        setLastCost((String) json.get("lastCost"));
                        setBuyAmount((String) json.get("buyAmount"));
                        setSellAmount((String) json.get("sellAmount"));
                        setAvgCost1((String) json.get("avgCost1"));
                        setAvgCost7((String) json.get("avgCost7"));
                        setAvgCost30((String) json.get("avgCost30"));
                }
        }
}
