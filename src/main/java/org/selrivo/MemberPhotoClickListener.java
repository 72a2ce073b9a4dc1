/*
 * Starts ImageViewActivity for a tapped member icon, passing the two string tags that
 * ItemListAdapter's selectPengyou branch puts on that icon.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;
import com.star.carcard.R;

// Opens the tapped member photo in ImageViewActivity
class MemberPhotoClickListener implements View.OnClickListener {
    final ItemListAdapter host;

    MemberPhotoClickListener(ItemListAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View v) {
        Intent intent = new Intent(host.context, ImageViewActivity.class);
        intent.putExtra("call_type", 5);
        // tag_idx holds the member name, or the member idx when the name is empty; tag_name holds
        // an image URL built with zero sizes.
        intent.putExtra("memberName", (String) v.getTag(R.id.tag_idx));
        intent.putExtra("url", (String) v.getTag(R.id.tag_name));
        host.context.startActivity(intent);
    }
}
