/*
 * Handles taps on list rows: it turns the list position into an items index, records the chosen
 * shop in the fragment and in global.requestId, and shows a three-choice dialog whose clicks go to
 * VenderShopActionListener.
 */
package com.star.carcard.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.VenderShopList;

class ItemClickListener2 implements AdapterView.OnItemClickListener
{
    final suoFragment1 fragment;

    ItemClickListener2(suoFragment1 fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // 单击事件
        int index=arg2-1;
        // index is position minus one, so position 0 becomes -1 and is ignored, position 1 maps to
        // items[0], and positions past the end are ignored.
        if (index>=0 && index<fragment.items.size()) {
            fragment.selectedIndex=index;
            // selectedIndex and requestId are set before the dialog opens, so requests made from
            // its choices refer to this row.
            fragment.global.requestId=((VenderShopList) fragment.items.get(index)).getVenderIdx();

            final String[] items = new String[] {"取消收藏", "发起会话", "进入店铺"};

            // 创建弹出对话框
            new AlertDialog.Builder(fragment.context)
                    //指定下拉列表的显示数据
                    .setItems(items, new VenderShopActionListener(this,items)
                    )
                    .create()
                    .show();


            if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
