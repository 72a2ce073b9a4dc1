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
class ReviewPhotoClickListener implements View.OnClickListener {
    final ChatListAdapter host;

    ReviewPhotoClickListener(ChatListAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View v) {
        // The extras have the same keys and call_type as the other photo listeners, so
        // ImageViewActivity gets the same input from each of them.
        Intent intent = new Intent(host.context, ImageViewActivity.class);
        intent.putExtra("call_type", 5);
        intent.putExtra("memberName", (String) v.getTag(R.id.tag_idx));
        intent.putExtra("url", (String) v.getTag(R.id.tag_name));
        host.context.startActivity(intent);
    }
}
