/*
 * Turns result messages for a qianbaoActivity into screen changes: each message's data bundle
 * carries an int "type", an int "state" and a "content" string, and the type picks one of three
 * branches. Content "666" only sets the "ta_logon" preference to "1". Any other content sets it to
 * "0" and then dispatches. In every branch, state 1 and state 2 each show a short toast, while
 * state 0 acts: type 158 writes the balance labels, 235 opens BuyFTBActivity, and 258 opens
 * moneyExchangeActivity or toggles exchangeButton. Types 158, 235 and 258 all clear the activity's
 * thread flag, as does a null mContext.
 */
package com.star.carcard;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QianbaoMessageHandler extends Handler {
    /**
     * The activity whose views, flags and myglobal state every branch reads and writes.
     */
    final qianbaoActivity activity;

    QianbaoMessageHandler(qianbaoActivity qianbaoactivity)
    {
        super();
        activity = qianbaoactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Missing keys read as 0 from the bundle, so a message without "type" falls to default and
        // one without "state" is handled as state 0.
        int i = message.getData().getInt("type");
        int j = message.getData().getInt("state");
        String s = message.getData().getString("content");
        // Content "666" stops here: no branch runs, and the thread flag is left as it was.
        if(s.equals("666"))
        {
            activity.myglobal.setPref("ta_logon", "1");
        } else
        {
            activity.myglobal.setPref("ta_logon", "0");
            // With no context there is nothing to toast or start, so only the thread flag is
            // released.
            if(activity.mContext == null)
            {
                activity.setThread_flag(false);
            } else
            {
                switch(i)
                {
                default:
                    break;

                // On success the five labels are filled from myglobal. The getNuts and getLockNuts
                // values are rounded by AppUtils.roundDecimal to 8 places and given the suffix "
                // CCT". The RMB values are rounded to 2 places and given the suffix " RMB".
                case 158:
                    activity.setThread_flag(false);
                    if(activity.mContext != null)
                    {
                        if(j == 1)
                        {
                            Toast.makeText(activity.mContext, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002", Toast.LENGTH_SHORT).show();
                        } else
                        if(j == 2)
                        {
                            Toast.makeText(activity.mContext, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                        } else
                        if(j == 0)
                        {
                            activity.btbText.setText((new StringBuilder(String.valueOf(org.selrivo.AppUtils.roundDecimal(activity.myglobal.profileInfo.getNuts(), 8)))).append(" CCT").toString());
                            activity.rmbText.setText((new StringBuilder(String.valueOf(org.selrivo.AppUtils.roundDecimal(activity.myglobal.profileInfo.getRmb(), 2)))).append(" RMB").toString());
                            activity.lockBtbText.setText((new StringBuilder(String.valueOf(org.selrivo.AppUtils.roundDecimal(activity.myglobal.profileInfo.getLockNuts(), 8)))).append(" CCT").toString());
                            activity.lockRmbText.setText((new StringBuilder(String.valueOf(org.selrivo.AppUtils.roundDecimal(activity.myglobal.profileInfo.getLockRmb(), 2)))).append(" RMB").toString());
                            // The total comes from myglobal.info1, not from a profileInfo getter.
                            // Type 235 also reads info1, as "lowAmount", so the label shows
                            // whatever the last reply stored there.
                            activity.totalRmbText.setText((new StringBuilder(String.valueOf(org.selrivo.AppUtils.roundDecimal(activity.myglobal.info1, 2)))).append(" RMB").toString());
                            // The rounded RMB balance is also kept in the static
                            // AppUtils.rmbBalance, which outlives this activity.
                            org.selrivo.AppUtils.rmbBalance = org.selrivo.AppUtils.roundDecimal(activity.myglobal.profileInfo.getRmb(), 2);
                        }
                    }
                    break;

                // The progress panel is hidden before the state is checked, so it goes away on
                // failure as well as on success.
                case 235:
                    if(activity.progressLayout != null)
                    {
                        activity.progressLayout.setVisibility(View.GONE);
                    }
                    activity.setThread_flag(false);
                    if(j == 1)
                    {
                        Toast.makeText(activity.mContext, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002", Toast.LENGTH_SHORT).show();
                    } else
                    if(j == 2)
                    {
                        Toast.makeText(activity.mContext, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                    } else
                    if(j == 0)
                    {
                        Intent intent = new Intent(activity.mContext, BuyFTBActivity.class);
                        intent.putExtra("recommend", org.selrivo.AppUtils.toDouble(s));
                        intent.putExtra("percent", org.selrivo.AppUtils.toDouble(activity.myglobal.info4));
                        intent.putExtra("lowAmount", org.selrivo.AppUtils.toDouble(activity.myglobal.info1));
                        intent.putExtra("lowPrice", org.selrivo.AppUtils.toDouble(activity.myglobal.info2));
                        intent.putExtra("lowTotal", org.selrivo.AppUtils.toDouble(activity.myglobal.info3));
                        intent.putExtra("highPrice", org.selrivo.AppUtils.toDouble(activity.myglobal.info5));
                        intent.putExtra("highTotal", org.selrivo.AppUtils.toDouble(activity.myglobal.info6));
                        intent.putExtra("highAmount", org.selrivo.AppUtils.toDouble(activity.myglobal.info7));
                        intent.putExtra("tradeType", 0);
                        activity.startActivity(intent);
                    }
                    break;

                case 258:
                    if(activity.progressLayout != null)
                    {
                        activity.progressLayout.setVisibility(View.GONE);
                    }
                    if(activity.mContext != null)
                    {
                        activity.setThread_flag(false);
                        if(j == 1)
                        {
                            Toast.makeText(activity.mContext, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002", Toast.LENGTH_SHORT).show();
                        } else
                        if(j == 2)
                        {
                            Toast.makeText(activity.mContext, "\u4E0D\u80FD\u6536\u53D6\u6570\u636E\u3002", Toast.LENGTH_SHORT).show();
                        } else
                        if(j == 0)
                        {
                            // The activity's loading flag decides between opening the exchange
                            // screen and only setting whether exchangeButton shows.
                            if(activity.loading)
                            {
                                // Content "-2" blocks the exchange: with loading set it shows a
                                // toast instead of opening the screen, and without loading it
                                // hides exchangeButton.
                                if(s.equals("-2"))
                                {
                                    Toast.makeText(activity.mContext, "\u9500\u552E\u8FC7\u671F\u4E86\u3002", Toast.LENGTH_SHORT).show();
                                } else
                                {
                                    // All trade terms are read from myglobal.backTradeInfo, so it
                                    // must be filled before this reply is handled. exchangeRate is
                                    // the only value converted, via AppUtils.toFloat.
                                    Intent intent1 = new Intent(activity.mContext, moneyExchangeActivity.class);
                                    intent1.putExtra("startDate", activity.myglobal.backTradeInfo.getStartDate());
                                    intent1.putExtra("endDate", activity.myglobal.backTradeInfo.getEndDate());
                                    intent1.putExtra("backAllFTB", activity.myglobal.backTradeInfo.getBackAllFTB());
                                    intent1.putExtra("backRemainFTB", activity.myglobal.backTradeInfo.getBackRemainFTB());
                                    intent1.putExtra("maxLimit", activity.myglobal.backTradeInfo.getMaxLimit());
                                    intent1.putExtra("minLimit", activity.myglobal.backTradeInfo.getMinLimit());
                                    intent1.putExtra("idx", activity.myglobal.backTradeInfo.getIdx());
                                    intent1.putExtra("exchangeRate", org.selrivo.AppUtils.toFloat(activity.myglobal.backTradeInfo.getExchangeRate()));
                                    intent1.putExtra("percent", activity.myglobal.backTradeInfo.getPercent());
                                    // The balances that btbText and rmbText show.
                                    intent1.putExtra("userFTB", activity.myglobal.profileInfo.getNuts());
                                    intent1.putExtra("userRMB", activity.myglobal.profileInfo.getRmb());
                                    activity.startActivity(intent1);
                                }
                            } else
                            if(s.equals("-2"))
                            {
                                activity.exchangeButton.setVisibility(View.GONE);
                            } else
                            {
                                activity.exchangeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
