/*
 * Holds wallet balances decoded from JSON and passes four of them on to AppUtils. parse first
 * stores nuts, rmb, integral points, sendDate and the two locked amounts, then hands nuts,
 * lockNuts, rmb and lockRmb to the AppUtils.apply calls, then stores gameNuts, the integral level
 * and the grade texts. Setters ignore null, so a key missing from the object leaves the earlier
 * value, and that earlier value is what gets passed to AppUtils.
 */
package org.selrivo.items;

import org.json.simple.JSONObject;
import org.selrivo.AppUtils;
import org.selrivo.LongValueParser;

public class WalletInfo {
        /**
         * Read from text through LongValueParser.parse; clear leaves this field unchanged.
         */
        private long gameNuts = 0l;
        private double nuts = 0d;
        /**
         * integralPoints and integral can both come from the "integral" key, through different
         * parsers: AppUtils.toLong for integralPoints, LongValueParser.parseLongStrict for
         * integral.
         */
        private long integralPoints = 0l;
        private double rmb = 0d;
        private double lockNuts = 0d, lockRmb = 0d;
        private long integral = 0l;
        private String gradeName = "";
        private String minIntegral = "";
        private String maxIntegral = "";

        public void setMaxIntegral(String maxIntegral) {
                if (maxIntegral != null) {
                        this.maxIntegral = maxIntegral;
                }
        }

        public void setMinIntegral(String minIntegral) {
                if (minIntegral != null) {
                        this.minIntegral = minIntegral;
                }
        }

        public void setGradeName(String gradeName) {
                if (gradeName != null) {
                        this.gradeName = gradeName;
                }
        }

        public void setGameNuts(String gameNuts) {
                if (gameNuts != null) {
                        this.gameNuts = LongValueParser.parse(gameNuts);
                }
        }

        public long getIntegral() {
                return integral;
        }

        public void setIntegral(String integral) {
                if (integral != null) {
                        try {
                                // A NumberFormatException from the strict parser sets 0 rather
                                // than keeping the previous value; null still keeps it.
                                this.integral = LongValueParser.parseLongStrict(integral);
                        } catch (NumberFormatException e) {
                                this.integral = 0l;
                        }
                }
        }

        /**
         * Starts as "0000", and clear restores that text; it is stored without parsing.
         */
        private String sendDate = "0000";

        public double getNuts() {
                return nuts;
        }

        public void setNuts(String nuts) {
                if (nuts != null) {
                        try {
                                this.nuts = AppUtils.toDouble(nuts);
                        } catch (NumberFormatException e) {
                                this.nuts = 0d;
                        }
                }
        }

        public void setNuts(double nuts) {
                this.nuts = nuts;
        }

        public long getIntegralPoints() {
                return integralPoints;
        }

        public void setIntegralPoints(String integralPoints) {
                if (integralPoints != null) {
                        try {
                                this.integralPoints = AppUtils.toLong(integralPoints);
                        } catch (NumberFormatException e) {
                                this.integralPoints = 0l;
                        }
                }
        }

        public double getRmb() {
                return rmb;
        }

        public void setRmb(String rmb) {
                if (rmb != null) {
                        this.rmb = AppUtils.toDouble(rmb);
                }
        }

        public void setRmb(double rmb) {
                this.rmb = rmb;
        }

        public double getLockNuts() {
                return lockNuts;
        }

        public void setLockNuts(String lockNuts) {
                if (lockNuts != null) {
                        this.lockNuts = AppUtils.toDouble(lockNuts);
                }
        }

        public void setLockNuts(double lockNuts) {
                this.lockNuts = lockNuts;
        }

        public double getLockRmb() {
                return lockRmb;
        }

        public void setLockRmb(String lockRmb) {
                if (lockRmb != null) {
                        this.lockRmb = AppUtils.toDouble(lockRmb);
                }
        }

        public void setLockRmb(double lockRmb) {
                this.lockRmb = lockRmb;
        }

        public String getSendDate() {
                return sendDate;
        }

        public void setSendDate(String sendDate) {
                if (sendDate != null) {
                        this.sendDate = sendDate;
                }
        }

        public void parse(JSONObject json) {
                if (json != null) {
                        setNuts((String) json.get("nuts"));
                        setRmb((String) json.get("rmb"));
                        setIntegralPoints((String) json.get("integral"));
                        setSendDate((String) json.get("sendDate"));

                        setLockNuts((String) json.get("lock_nuts"));
                        setLockRmb((String) json.get("lock_rmb"));

                        // These run after all four values are stored, so each call receives this
                        // object's current figures; moving them above the setters would pass the
                        // previous values.
                        AppUtils.applyNuts(nuts);
                        AppUtils.applyLockNuts(lockNuts);
                        AppUtils.applyRmb(rmb);
                        AppUtils.applyLockRmb(lockRmb);

                        setGameNuts((String) json.get("gameNuts"));
                        // Two keys feed integral: "integral" first, then "i", which overrides it
                        // only when present. For {"integral":"120","i":"80"}, integral ends with
                        // what "80" parses to, while integralPoints keeps what "120" parses to;
                        // with no "i" key, the first call's result stands.
                        setIntegral((String) json.get("integral"));
                        setIntegral((String) json.get("i"));
                        setGradeName((String) json.get("gradeName"));
                        setMinIntegral((String) json.get("minIntegral"));
                        setMaxIntegral((String) json.get("maxIntegral"));
                }
        }

        /**
         * Restores every field except gameNuts to its declared value, without calling the
         * AppUtils.apply methods, so whatever was last passed there stays.
         */
        public void clear() {
                nuts = 0d;
                integralPoints = 0l;
                rmb = 0d;
                lockNuts = 0d;
                lockRmb = 0d;
                sendDate = "0000";

                integral = 0l;
                maxIntegral = "";
                minIntegral = "";
                gradeName = "";
        }
}
