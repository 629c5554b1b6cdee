/*
 * Binds one HumorItem to a list row. The constructor finds four text views in mView after the
 * superclass constructor returns. fillItem then copies the title, author name, publish date and
 * intro of the item at the given index into those views.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.widget.TextView;

import com.vallelor.ms.R;

public class PengfuListHolder extends AppendableListHolder {

    private TextView vt = null;
    private TextView va = null;
    private TextView vtime = null;
    private TextView vc = null;

    public PengfuListHolder(Activity owner, IListableObject object) {
        super(owner, object);
        vt = (TextView) mView.findViewById(R.id.tv_contant_title);
        va = (TextView) mView.findViewById(R.id.tv_contant_username);
        vtime = (TextView) mView.findViewById(R.id.tv_contant_time);
        vc = (TextView) mView.findViewById(R.id.tv_joke_contents);
    }

    @Override
    protected int initLayout() {
        // This layout must contain the four view IDs looked up in the constructor.
        return R.layout.fengfu_list_item;
    }

    @Override
    protected void fillItem(int index) {
        // The cast requires mObject to hold a HumorItem at every index; any other type throws
        // ClassCastException.
        HumorItem item = (HumorItem) mObject.getObject(index);
        vt.setText(item.getTitle());
        va.setText(item.getAuthorName());
        vtime.setText(item.getPublishDate());
        vc.setText(item.getIntor());
    }

}
