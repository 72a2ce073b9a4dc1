/*
 * Applies replies from account-screen requests to an AccountActivity, on the thread whose looper
 * the handler was created on. Each Message bundle holds an int type naming the request, an int
 * state and a content string. State 1 shows a network-error toast, state 2 shows a
 * request-specific failure toast, and state 0 applies the result. The handler works entirely
 * through the activity's fields, so the activity must set pendingPhotoIndex, tempIndexB and
 * tempStringA, or the selected area ids, before the matching reply arrives.
 */
package com.star.carcard;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.selrivo.ApiRequest;
import org.selrivo.items.PhotoItem;

class AccountHandler extends Handler
{
  final AccountActivity activity;

  AccountHandler(AccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    int i = message.getData().getInt("type");
    int j = message.getData().getInt("state");
    // Content is compared before the type is checked, so every message must carry it; for a
    // successful upload it holds the stored file name.
    String str = message.getData().getString("content");
    // Content "666" sets ta_logon to 1 and stops without reading type or state; any other content
    // resets ta_logon to 0 and continues to the switch.
    if (str.equals("666"))
    {
      this.activity.myglobal.setPref("ta_logon", "1");
      return;
    }
    this.activity.myglobal.setPref("ta_logon", "0");
    switch (i)
    {
    default:
      return;
    case 20:
      // Only state 0 passes this test, so states 1 and 2 leave the email view as it is.
      if ((j != 1) && (j != 2) && (j == 0))
      {
        this.activity.myglobal.member.setMemberEmail(this.activity.myglobal.member.getMemberEmail());
        this.activity.emailView.setText(this.activity.myglobal.member.getMemberEmail().equals("") ? "未绑定" : this.activity.maskEmail(this.activity.myglobal.member.getMemberEmail()));
        return;
      }
      break;
    case 127:
      // Cases 127, 103, 5 and 104 each dismiss and drop the progress dialog and clear the thread
      // flag before checking state, so even a failed reply frees the screen for the next request.
      if (this.activity.prog != null)
      {
        this.activity.prog.dismiss();
        this.activity.prog = null;
      }
      this.activity.setThread_flag(false);
      if (j == 1)
      {
        Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 2)
      {
        Toast.makeText(this.activity.mContext, "不能上传图片！", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 0)
      {
        // The returned file name goes into the pending photo entry, and that entry's URL is
        // rebuilt from it with image type 7 at the album width.
        this.activity.updateTimestamp();
        ((PhotoItem)this.activity.myglobal.photoList.get(this.activity.pendingPhotoIndex)).setPhotoFileName(str);
        ((PhotoItem)this.activity.myglobal.photoList.get(this.activity.pendingPhotoIndex)).setPhotoUrl(ApiRequest.getImageUrl(7, ((PhotoItem)this.activity.myglobal.photoList.get(this.activity.pendingPhotoIndex)).getPhotoFileName(), this.activity.myglobal.albumImageWidth, 0, 0));
        // The rebuilt URL is evicted from both the memory cache and the disc cache so the loader
        // does not serve the old image.
        MemoryCacheUtil.removeFromCache(((PhotoItem)this.activity.myglobal.photoList.get(this.activity.pendingPhotoIndex)).getPhotoUrl(), this.activity.imageLoader.getMemoryCache());
        DiscCacheUtil.removeFromCache(((PhotoItem)this.activity.myglobal.photoList.get(this.activity.pendingPhotoIndex)).getPhotoUrl(), this.activity.imageLoader.getDiscCache());
        // For member 42 and timestamp 1700 this gives uploadsUrl + person/42.jpg?aa=1700; both
        // whole caches are then cleared before the avatar is loaded into photoView.
        String photoUrl = new StringBuilder(String.valueOf(ApiRequest.uploadsUrl)).append("person/").append(this.activity.myglobal.member.getMemberIdx()).append(".jpg?aa=").append(this.activity.photoTimestamp).toString();
        this.activity.imageLoader.clearDiscCache();
        this.activity.imageLoader.clearMemoryCache();
        this.activity.imageLoader.displayImage(photoUrl, this.activity.photoView, this.activity.userphoto);
        return;
      }
      break;
    case 103:
      if (this.activity.prog != null)
      {
        this.activity.prog.dismiss();
        this.activity.prog = null;
      }
      this.activity.setThread_flag(false);
      if (j == 1)
      {
        Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 2)
      {
        Toast.makeText(this.activity.mContext, "不能设置！", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 0)
      {
        // Only index 9 copies tempStringA into the member name; every success still refreshes the
        // avatar and level views.
        if (this.activity.tempIndexB == 9)
          this.activity.myglobal.member.setMemberName(this.activity.tempStringA);
        this.activity.refreshAvatarAndLevel();
        return;
      }
      break;
    case 5:
      if (this.activity.prog != null)
      {
        this.activity.prog.dismiss();
        this.activity.prog = null;
      }
      this.activity.setThread_flag(false);
      if (j == 1)
      {
        Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 2)
      {
        Toast.makeText(this.activity.mContext, "不能解除E-mail的绑定！", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 0)
      {
        Toast.makeText(this.activity.mContext, "解除E-mail的绑定成功！", Toast.LENGTH_SHORT).show();
        this.activity.myglobal.member.setMemberEmail("");
        this.activity.refreshProfile();
        return;
      }
      break;
    case 104:
      if (this.activity.prog != null)
      {
        this.activity.prog.dismiss();
        this.activity.prog = null;
      }
      this.activity.setThread_flag(false);
      if (j == 1)
      {
        Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 2)
      {
        Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
        return;
      }
      if (j == 0)
      {
        // Saves the chosen province, city and district ids to the shared area info and copies the
        // address to the member before the picker layout is hidden.
        this.activity.myglobal.areaInfo.setProvinceId(this.activity.selectedProvinceId);
        this.activity.myglobal.areaInfo.setCityId(this.activity.selectedCityId);
        this.activity.myglobal.areaInfo.setDistrictId(this.activity.selectedDistrictId);
        this.activity.myglobal.areaInfo.save();
        this.activity.myglobal.member.setCurrentAddress(this.activity.currentAddress);
        this.activity.refreshAddress();
        this.activity.citySelectLayout.setVisibility(View.GONE);
        return;
      }
      break;
    }
  }
}
