/*
 * Starts ImageViewActivity with the tapped view's tag_idx and tag_name strings as memberName and
 * url, using the ChatListAdapter's context.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;
import com.star.carcard.R;

// Opens the tapped image in ImageViewActivity
class ProfilePhotoClickListener implements View.OnClickListener {
    final ChatListAdapter host;

    ProfilePhotoClickListener(ChatListAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View v) {
        // Both tags are cast to String, so a tag of any other type throws here; a missing tag is
        // passed as null.
        Intent intent = new Intent(host.context, ImageViewActivity.class);
        intent.putExtra("call_type", 5);
        intent.putExtra("memberName", (String) v.getTag(R.id.tag_idx));
        intent.putExtra("url", (String) v.getTag(R.id.tag_name));
        host.context.startActivity(intent);
    }
}
