/*
 * Base for list adapters backed by an internal ArrayList of T: subclasses supply getView and read
 * items, while ClearData and AddItems change the list and call notifyDataSetChanged so the
 * attached list view redraws.
 */
package com.vallelor.ms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class NormalAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected ArrayList<T> items;
	protected Activity context;
	public NormalAdapter(Activity context){
		this.context = context;
		items = new ArrayList<T>();
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public void ClearData(){
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * A null argument is ignored without notifying; elements are appended in order after existing
	 * items, duplicates included.
	 */
	public void AddItems(ArrayList<T> toAdd){
		if(toAdd != null){
			for(int i=0;i<toAdd.size();i++){
				items.add(toAdd.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the live list, so changes made through it skip notifyDataSetChanged.
	 */
	public ArrayList<T> getArray(){
		return items;
	}
}
