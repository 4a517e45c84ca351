/*
 * Toggles a finished row's extra-actions panel and records the open row in the adapter, with -100
 * meaning none. The data-set refresh then makes getView show the panel only on that row.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final FinishedAdapter adapter;
	final FinishedAdapter.FinishedViewHolder holder;
	final int position;
	
	ExpandClickListener(FinishedAdapter adapter, FinishedAdapter.FinishedViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
        if (holder.moreContainer.getVisibility() == View.GONE) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            adapter.expandedPosition = position;
        } else {
            holder.moreContainer.setVisibility(View.GONE);
            adapter.expandedPosition = -100;
        }
        adapter.notifyDataSetChanged();
    }
}
