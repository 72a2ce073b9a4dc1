/*
 * Opens sysInfoDetailActivity for a tapped row of the system-info list, passing that message's
 * time, content and title as extras.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.SystemInfoList;

class SysInfoItemClickListener implements AdapterView.OnItemClickListener {
    final sysInfoActivity activity;

    SysInfoItemClickListener(sysInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,
                            long id) {
        // Positions are shifted down by one, so position 0 maps to -1 and is ignored, and position
        // 3 opens messages[2]. Positions past the end of the list are ignored as well.
        int currentindex = position - 1;
        if (currentindex >= 0 && currentindex < activity.messages.size()) {
            Intent intent = new Intent(activity.mContext, sysInfoDetailActivity.class);
            intent.putExtra("msg_time", ((SystemInfoList) activity.messages.get(currentindex)).getRegTime());
            intent.putExtra("msg_content", ((SystemInfoList) activity.messages.get(currentindex)).getSiContent());
            intent.putExtra("msg_title", ((SystemInfoList) activity.messages.get(currentindex)).getSiTitle());
            activity.startActivity(intent);
        }
    }
}
