/*
 * Handles replies to pengyoufrag3's requests. Each message's Bundle gives a type, a state and the
 * response text. The progress dialog is closed first, the ta_logon preference is set from the
 * response, and unless the response is "666" the type picks a case. Type 136 opens
 * feelMainActivity, 150 opens xiehouActivity when allowed, and 167 shows or hides r_person and
 * i_mark from the response.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.feelMainActivity;
import com.star.carcard.xiehouActivity;

import org.selrivo.ApiRequest;

class LogonHandler extends Handler {

	final pengyoufrag3 fragment;

	LogonHandler(pengyoufrag3 f) {
		super();
		fragment = f;
	}
	
    @Override
    public void handleMessage(Message msg) {

        int type  = msg.getData().getInt("type");
        int state = msg.getData().getInt("state");
        String response = msg.getData().getString("content");

        // Closed before anything else, so the dialog also goes away for "666" responses and
        // unhandled types; nulling the field makes the later dismiss checks skip it.
        if( fragment.progressDialog2 != null ) {
            fragment.progressDialog2.dismiss();
            fragment.progressDialog2 = null;
        }

        if( response.equals("666") ) {
            fragment.global.setPref("ta_logon","1");
        } else {
            fragment.global.setPref("ta_logon","0");
        }

        if( !response.equals("666") ) {
            switch(type) {

                case 136: //进入app主界面
                    // Busy is cleared before the state check, so every outcome unblocks the
                    // fragment.
                    fragment.setBusy(false);
                    if( state == 1 ) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        fragment.setBusy(false);
                    } else if( state == 2 ) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        fragment.setBusy(false);
                    } else if( state == 0 ) {
                        fragment.setBusy(false);
                        Intent newIntent = new Intent(fragment.context, feelMainActivity.class);
                        fragment.startActivity(newIntent);
                    }
                    break;

                case 150: //看面结果

                    if( fragment.progressDialog2 != null ) {
                        fragment.progressDialog2.dismiss();
                        fragment.progressDialog2 = null;
                    }
                    // Without a context no toast or activity can be made, so the reply is dropped
                    // and the busy flag is left as it is.
                    if( fragment.context == null ) { break; }

                    fragment.setBusy(false);
                    if( state == 1 ) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if( state == 2 ) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if( state == 0 ) {

                        // Even on success, an empty or "0" randomCount blocks the screen with a
                        // toast; this break leaves the whole switch.
                        if( fragment.global.randomInfo.getRandomCount().equals("") || fragment.global.randomInfo.getRandomCount().equals("0") ) {
                            Toast.makeText(fragment.context, "您不能见面！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Intent newIntent = new Intent(fragment.context, xiehouActivity.class);
                        fragment.startActivity(newIntent);
                    }
                    break;
                case 167:
                    if( fragment.progressDialog2 != null ) {
                        fragment.progressDialog2.dismiss();
                        fragment.progressDialog2 = null;
                    }

                    fragment.setBusy(false);

                    // a network error (state 1) shows nothing here
                    if( state == 2 ) {
                        Toast.makeText(fragment.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if( state == 0 ) {

                        // Responses "0", "" and "-1" hide r_person and i_mark; any other value is
                        // kept in lastState and shows them.
                        if ((!response.equals("0"))&&(!response.equals(""))&&(!response.equals("-1"))) {

                            fragment.lastState = response;

                            fragment.r_person.setVisibility(View.VISIBLE);
                            fragment.i_mark.setVisibility(View.VISIBLE);

                            // The photo is loaded only when info4 is set; the views are shown
                            // either way.
                            if( fragment.global.info4.equals("")==false) {

                                // The URL is uploadsUrl + "person/" + info4 + ".jpg", so info4
                                // "25" gives uploadsUrl followed by "person/25.jpg".
                                String strImageName = ApiRequest.uploadsUrl + "person/" + fragment.global.info4 + ".jpg";

                                fragment.imageLoader
                                        .displayImage(strImageName, fragment.i_person, fragment.options);
                            }
                        } else {
                            fragment.r_person.setVisibility(View.GONE);
                            fragment.i_mark.setVisibility(View.GONE);
                        }

                    }
                    break;
                default:
                    break;
            }

        }

    }

}
