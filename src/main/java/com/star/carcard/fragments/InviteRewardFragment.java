/*
 * Shows the invite-reward page: an exchange rate and balance, four reward tiers each with an
 * action button, and an amount field for exchanging invite coins. onCreateView wires the views and
 * three helper listeners, which share package fields such as amountFocused, updatingText and
 * exchangeRate, then requests the tier list (type 263); RewardHandler receives every response and
 * calls back into refreshRewardViews, submitExchange or submitAmountReward. A tier button or the
 * exchange button goes through handleExchangeClick, which requires login and a bound phone and
 * then checks the pay-password state (type 8). Confirming the password dialog sends type 7, and
 * its success submits either the typed exchange (264) or the chosen tier (265), chosen by
 * useAmountInput. Each request is skipped while isBusy is true and sets it; the handler clears it
 * on the response.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.star.carcard.AccountActivity;
import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;
import com.star.carcard.banddingshoujiActivity;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.InviteRewardInfo;

public class InviteRewardFragment extends BaseTradeFragment implements View.OnClickListener {
   private int pagePosition;
   /**
    * Raw list of InviteRewardInfo, replaced wholesale by RewardHandler after a successful 263; it
    * stays empty until then, which onResume uses to retry the load.
    */
   public ArrayList rewardList = new ArrayList();
   /**
    * Id and tier ("1" to "4") of the last row in rewardList whose status is "1"; set only by
    * refreshRewardViews, and the id is sent as rewardIdx in type 265.
    */
   String selectedRewardId = "";
   String selectedTier = "";
   /**
    * Copied from global in refreshRewardViews: the rate feeds the amount preview, availableAmount
    * caps tier submissions, and inviteCoins is compared with the typed amount.
    */
   String exchangeRate = "0";
   String availableAmount = "";
   String inviteCoins = "";
   /**
    * Tier of the button last tapped; submitAmountReward sends nothing unless it equals
    * selectedTier.
    */
   String pendingTier = "";
   /**
    * useAmountInput decides which submit runs after the password steps: true for the exchange
    * button, false for the tier buttons. updatingText switches AmountDigitsFilter to the plain
    * digit check.
    */
   boolean amountFocused = false;
   boolean useAmountInput = true;
   boolean updatingText = false;
   TextView rateText;
   TextView totalText;
   TextView tier1Amount;
   TextView tier1Next;
   TextView tier1Percent;
   TextView tier2Amount;
   TextView tier2Next;
   TextView tier2Percent;
   TextView tier3Amount;
   TextView tier3Next;
   TextView tier3Percent;
   TextView tier4Amount;
   TextView tier4Percent;
   TextView actionBtn1;
   TextView actionBtn2;
   TextView actionBtn3;
   TextView actionBtn4;
   TextView exchangeButton;
   TextView amountResultText;
   RelativeLayout rowBtn1;
   RelativeLayout rowBtn2;
   RelativeLayout rowBtn3;
   RelativeLayout rowBtn4;
   EditText amountInput;
   /**
    * Built by RewardHandler when type 8 returns state 0; it is null until then, and the
    * btn_confirm cases in onClick read it.
    */
   ConfirmDialog payPasswordDialog = null;
   /**
    * A Handler created in a field initializer binds to the thread constructing the fragment; every
    * ApiRequest here reports to it.
    */
   public Handler messageHandler = new RewardHandler(this);

   /**
    * onCreate reads the position from these arguments, so a fragment built without this Bundle
    * would have none to read.
    */
   public static InviteRewardFragment newInstance(int position) {
      InviteRewardFragment invitereward = new InviteRewardFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("position", position);
      invitereward.setArguments(bundle);
      return invitereward;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.pagePosition = this.getArguments().getInt("position");
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.initGlobals();
      // -1 is MATCH_PARENT for width and height; the inflated page is wrapped in this FrameLayout.
      FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
      FrameLayout rootView = new FrameLayout(this.getActivity());
      rootView.setLayoutParams(rootParams);
      View pageView = inflater.inflate(R.layout.call_friend1, container, false);
      this.rateText = (TextView)pageView.findViewById(R.id.t_bi);
      this.amountResultText = (TextView)pageView.findViewById(R.id.t_cct);
      this.totalText = (TextView)pageView.findViewById(R.id.t_tong);
      this.tier1Amount = (TextView)pageView.findViewById(R.id.t_first1);
      this.tier1Next = (TextView)pageView.findViewById(R.id.t_nextval1);
      this.tier1Percent = (TextView)pageView.findViewById(R.id.t_pro1);
      this.tier2Amount = (TextView)pageView.findViewById(R.id.t_first2);
      this.tier2Next = (TextView)pageView.findViewById(R.id.t_nextval2);
      this.tier2Percent = (TextView)pageView.findViewById(R.id.t_pro2);
      this.tier3Amount = (TextView)pageView.findViewById(R.id.t_first3);
      this.tier3Next = (TextView)pageView.findViewById(R.id.t_nextval3);
      this.tier3Percent = (TextView)pageView.findViewById(R.id.t_pro3);
      this.tier4Amount = (TextView)pageView.findViewById(R.id.t_first4);
      this.tier4Percent = (TextView)pageView.findViewById(R.id.t_pro4);
      this.exchangeButton = (TextView)pageView.findViewById(R.id.t_duifun);
      this.exchangeButton.setOnClickListener(this);
      this.rowBtn1 = (RelativeLayout)pageView.findViewById(R.id.r_btn1);
      this.rowBtn2 = (RelativeLayout)pageView.findViewById(R.id.r_btn2);
      this.rowBtn3 = (RelativeLayout)pageView.findViewById(R.id.r_btn3);
      this.rowBtn4 = (RelativeLayout)pageView.findViewById(R.id.r_btn4);
      this.actionBtn1 = (TextView)pageView.findViewById(R.id.t_btn1);
      this.actionBtn1.setOnClickListener(this);
      this.actionBtn2 = (TextView)pageView.findViewById(R.id.t_btn2);
      this.actionBtn2.setOnClickListener(this);
      this.actionBtn3 = (TextView)pageView.findViewById(R.id.t_btn3);
      this.actionBtn3.setOnClickListener(this);
      this.actionBtn4 = (TextView)pageView.findViewById(R.id.t_btn4);
      this.actionBtn4.setOnClickListener(this);
      this.amountInput = (EditText)pageView.findViewById(R.id.etcallB);
      // The focus listener, the filter (unsigned, decimal point allowed) and the watcher all read
      // and write this fragment's amountFocused and updatingText fields.
      this.amountInput.setOnFocusChangeListener(new AmountFocusListener(this));
      this.amountInput.setFilters(new InputFilter[]{new AmountDigitsFilter(this, Boolean.valueOf(false), Boolean.valueOf(true))});
      this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
      // refreshRewardViews, reached from the load response, uses the view fields assigned above,
      // so the load must stay after them.
      this.loadRewards();
      rootView.addView(pageView);
      return rootView;
   }

   /**
    * Runs after a successful 263 response. It reads the rate, balance and coin count from global,
    * then matches each item's reward order "1" to "4" to its row and ignores other orders. Status
    * "1" turns the row yellow, enables its button and records the item as
    * selectedRewardId/selectedTier, so if several tiers are enabled the last one in list order
    * wins; any other status greys out and disables the button.
    */
   final void refreshRewardViews() {
      this.exchangeRate = this.global.extra1;
      this.availableAmount = this.global.extra3;
      this.inviteCoins = this.global.extra2;
      this.rateText.setText("1邀请币=" + AppUtils.trimDecimals(this.exchangeRate, 2) + "车主币");
      this.totalText.setText(AppUtils.trimDecimals(this.availableAmount, 2));

      for(int i = 0; i < this.rewardList.size(); ++i) {
         if(((InviteRewardInfo)this.rewardList.get(i)).getRewardOrder().equals("1")) {
            this.tier1Amount.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionStart(), 3));
            this.tier1Next.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionEnd(), 3));
            this.tier1Percent.setText("奖励比例为" + AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getRewardPercent(), 3) + "%");
            if(((InviteRewardInfo)this.rewardList.get(i)).getStatus().equals("1")) {
               this.rowBtn1.setBackgroundResource(R.drawable.btn_yellow_normal);
               this.actionBtn1.setEnabled(true);
               this.actionBtn1.setTextColor(Color.parseColor("#ffffff"));
               this.selectedRewardId = ((InviteRewardInfo)this.rewardList.get(i)).getRewardIdx();
               this.selectedTier = "1";
            } else {
               this.rowBtn1.setBackgroundResource(R.drawable.btn_gray_normal);
               this.actionBtn1.setEnabled(false);
               this.actionBtn1.setTextColor(Color.parseColor("#333333"));
            }
         } else if(((InviteRewardInfo)this.rewardList.get(i)).getRewardOrder().equals("2")) {
            this.tier2Amount.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionStart(), 3));
            this.tier2Next.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionEnd(), 3));
            this.tier2Percent.setText("奖励比例为" + AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getRewardPercent(), 3) + "%");
            if(((InviteRewardInfo)this.rewardList.get(i)).getStatus().equals("1")) {
               this.rowBtn2.setBackgroundResource(R.drawable.btn_yellow_normal);
               this.actionBtn2.setEnabled(true);
               this.actionBtn2.setTextColor(Color.parseColor("#ffffff"));
               this.selectedRewardId = ((InviteRewardInfo)this.rewardList.get(i)).getRewardIdx();
               this.selectedTier = "2";
            } else {
               this.rowBtn2.setBackgroundResource(R.drawable.btn_gray_normal);
               this.actionBtn2.setEnabled(false);
               this.actionBtn2.setTextColor(Color.parseColor("#333333"));
            }
         } else if(((InviteRewardInfo)this.rewardList.get(i)).getRewardOrder().equals("3")) {
            this.tier3Amount.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionStart(), 3));
            this.tier3Next.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionEnd(), 3));
            this.tier3Percent.setText("奖励比例为" + AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getRewardPercent(), 3) + "%");
            if(((InviteRewardInfo)this.rewardList.get(i)).getStatus().equals("1")) {
               this.rowBtn3.setBackgroundResource(R.drawable.btn_yellow_normal);
               this.actionBtn3.setEnabled(true);
               this.actionBtn3.setTextColor(Color.parseColor("#ffffff"));
               this.selectedRewardId = ((InviteRewardInfo)this.rewardList.get(i)).getRewardIdx();
               this.selectedTier = "3";
            } else {
               this.rowBtn3.setBackgroundResource(R.drawable.btn_gray_normal);
               this.actionBtn3.setEnabled(false);
               this.actionBtn3.setTextColor(Color.parseColor("#333333"));
            }
         } else if(((InviteRewardInfo)this.rewardList.get(i)).getRewardOrder().equals("4")) {
            // Tier 4 has no next-value view, so only its start value is shown; submitAmountReward
            // uses that start value as the tier-4 amount.
            this.tier4Amount.setText(AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getConditionStart(), 3));
            this.tier4Percent.setText("奖励比例为" + AppUtils.trimDecimals(((InviteRewardInfo)this.rewardList.get(i)).getRewardPercent(), 3) + "%");
            if(((InviteRewardInfo)this.rewardList.get(i)).getStatus().equals("1")) {
               this.rowBtn4.setBackgroundResource(R.drawable.btn_yellow_normal);
               this.actionBtn4.setEnabled(true);
               this.actionBtn4.setTextColor(Color.parseColor("#ffffff"));
               this.selectedRewardId = ((InviteRewardInfo)this.rewardList.get(i)).getRewardIdx();
               this.selectedTier = "4";
            } else {
               this.rowBtn4.setBackgroundResource(R.drawable.btn_gray_normal);
               this.actionBtn4.setEnabled(false);
               this.actionBtn4.setTextColor(Color.parseColor("#333333"));
            }
         }
      }

      // Setting a background drawable can apply that drawable's padding to the view, so all four
      // rows are reset to zero padding after the loop.
      this.rowBtn1.setPadding(0, 0, 0, 0);
      this.rowBtn2.setPadding(0, 0, 0, 0);
      this.rowBtn3.setPadding(0, 0, 0, 0);
      this.rowBtn4.setPadding(0, 0, 0, 0);
   }

   /**
    * Retries when the list is still empty, e.g. after a failed 263. If a request is still in
    * flight, isBusy makes loadRewards do nothing.
    */
   public void onResume() {
      super.onResume();
      if(this.rewardList == null || this.rewardList.size() == 0) {
         this.loadRewards();
      }

   }

   /**
    * Type 263 carries no parameters; RewardHandler moves the result from global.inviteRewardList
    * into rewardList.
    */
   void loadRewards() {
      if(!this.isBusy()) {
         this.setBusy(true);
         ApiRequest api = new ApiRequest();
         this.global.requestId = "1";
         api.request(this.context, 263, null, this.messageHandler);
      }

   }

   /**
    * Sends type 265 for the enabled tier, but only when the tapped tier equals selectedTier. The
    * amount is the smaller of the tier's displayed next value and availableAmount. For example,
    * with tier-1 next "500" and available "320", 500 < 320 is false, so "320" is sent; equal
    * values also send availableAmount.
    */
   final void submitAmountReward() {
      if(this.selectedTier.equals(this.pendingTier)) {
         if(!this.isBusy()) {
            this.setBusy(true);
            ApiRequest api = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("rewardIdx", this.selectedRewardId);
            if(this.pendingTier.equals("1")) {
               if(AppUtils.toDouble(this.tier1Next.getText().toString()) < AppUtils.toDouble(this.availableAmount)) {
                  params.put("amount", this.tier1Next.getText().toString());
               } else {
                  params.put("amount", this.availableAmount);
               }
            } else if(this.pendingTier.equals("2")) {
               if(AppUtils.toDouble(this.tier2Next.getText().toString()) < AppUtils.toDouble(this.availableAmount)) {
                  params.put("amount", this.tier2Next.getText().toString());
               } else {
                  params.put("amount", this.availableAmount);
               }
            } else if(this.pendingTier.equals("3")) {
               if(AppUtils.toDouble(this.tier3Next.getText().toString()) < AppUtils.toDouble(this.availableAmount)) {
                  params.put("amount", this.tier3Next.getText().toString());
               } else {
                  params.put("amount", this.availableAmount);
               }
            } else if(this.pendingTier.equals("4")) {
               // Tier 4 compares its start value, since it has no next value.
               if(AppUtils.toDouble(this.tier4Amount.getText().toString()) < AppUtils.toDouble(this.availableAmount)) {
                  params.put("amount", this.tier4Amount.getText().toString());
               } else {
                  params.put("amount", this.availableAmount);
               }
            }

            api.request(this.context, 265, params, this.messageHandler);
         }
      }

   }

   /**
    * Sends type 264 with the raw text of the amount field and global.payPassword, which
    * RewardHandler stores when type 7 succeeds.
    */
   final void submitExchange() {
      if(!this.isBusy()) {
         this.setBusy(true);
         ApiRequest api = new ApiRequest();
         com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
         params.put("orderPass", this.global.payPassword);
         params.put("amount", this.amountInput.getText().toString());
         api.request(this.context, 264, params, this.messageHandler);
      }

   }

   /**
    * Tier buttons set pendingTier and clear useAmountInput, so a later password success calls
    * submitAmountReward. The exchange button sets useAmountInput, so it leads to submitExchange.
    */
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.btn_confirm_no:
         this.payPasswordDialog.dismiss();
         break;
      case R.id.t_btn1:
         this.pendingTier = "1";
         this.useAmountInput = false;
         this.handleExchangeClick();
         break;
      case R.id.t_btn2:
         this.pendingTier = "2";
         this.useAmountInput = false;
         this.handleExchangeClick();
         break;
      case R.id.t_btn3:
         this.pendingTier = "3";
         this.useAmountInput = false;
         this.handleExchangeClick();
         break;
      case R.id.t_btn4:
         this.pendingTier = "4";
         this.useAmountInput = false;
         this.handleExchangeClick();
         break;
      case R.id.t_duifun:
         // Only an empty field or exactly "0" counts as missing ("0.0" passes). Then inviteCoins
         // is compared: "5" against input "7" gives 5 < 7, shows the not-enough toast and sends no
         // request.
         if(!this.amountInput.getText().toString().equals("") && !this.amountInput.getText().toString().equals("0")) {
            if(AppUtils.toDouble(this.inviteCoins) < AppUtils.toDouble(this.amountInput.getText().toString())) {
               Toast.makeText(this.context, "邀请币不够。", Toast.LENGTH_SHORT).show();
            } else {
               this.useAmountInput = true;
               this.handleExchangeClick();
            }
         } else {
            Toast.makeText(this.context, "请输入邀请币！", Toast.LENGTH_SHORT).show();
         }
         break;
      case R.id.btn_confirm_ok:
         // An empty password only shows a toast. Otherwise type 7 checks the password, and
         // RewardHandler continues the submit only on state 0.
         if(this.payPasswordDialog.accountInput.getText().toString().equals("")) {
            Toast.makeText(this.context, "请输入支付密码！", Toast.LENGTH_SHORT).show();
         } else {
            if(!this.isBusy()) {
               this.setBusy(true);
               ApiRequest api = new ApiRequest();
               com.loopj.android.http.RequestParams loginParams = new com.loopj.android.http.RequestParams();
               loginParams.put("orderPass", this.payPasswordDialog.accountInput.getText().toString());
               api.request(this.context, 7, loginParams, this.messageHandler);
            }
         }
      }

   }

   /**
    * Checks in order: an empty member index opens AccountActivity with call_type "0" and stops. An
    * empty phone number opens the binding screen with request code 22, whose OK result resumes at
    * requestPayPasswordState. Otherwise the pay-password state is queried directly.
    */
   private void handleExchangeClick() {
      if(this.global.member.getMemberIdx().equals("")) {
         Intent loginIntent = new Intent(this.context, AccountActivity.class);
         loginIntent.putExtra("call_type", "0");
         this.startActivity(loginIntent);
      } else if(this.global.member.getPhoneNumber().equals("")) {
         Intent bindIntent = new Intent(this.context, banddingshoujiActivity.class);
         this.startActivityForResult(bindIntent, 22);
      } else {
         this.requestPayPasswordState();
      }

   }

   /**
    * On type 8, RewardHandler either shows the password dialog (state 0) or opens
    * SettingPasswordActivity with request code 4 (state 2).
    */
   void requestPayPasswordState() {
      if(!this.isBusy()) {
         this.setBusy(true);
         ApiRequest api = new ApiRequest();
         api.request(this.context, 8, null, this.messageHandler);
      }

   }

   /**
    * -1 is Activity.RESULT_OK. Code 4 returns from setting a pay password and submits according to
    * useAmountInput without showing the password dialog. Code 22 returns from phone binding and
    * continues with the pay-password check.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
      case 4:
         if(resultCode == -1) {
            if(this.useAmountInput) {
               this.submitExchange();
            } else {
               this.submitAmountReward();
            }
         }
         break;
      case 22:
         if(resultCode == -1) {
            this.requestPayPasswordState();
         }
      }

   }

   public void onDestroy() {
      super.onDestroy();
   }

   public void onPause() {
      super.onPause();
   }
}
