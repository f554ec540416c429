package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.AdapterView;

class GlobalSearchItemClickListener implements AdapterView.OnItemClickListener {

    final GlobalSearch owner;

    GlobalSearchItemClickListener(GlobalSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
