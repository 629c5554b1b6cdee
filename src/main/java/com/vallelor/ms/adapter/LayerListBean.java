/*
 * Maps an XML document with root element xml through XStream aliases: a BaseInfo header element
 * and a ListContent list of LayerBean entries, each readable and replaceable through plain getters
 * and setters.
 */
package com.vallelor.ms.adapter;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("xml")
public class LayerListBean {
	@XStreamAlias("BaseInfo")
	private LayerHeadBean header;
	@XStreamAlias("ListContent")
	private ArrayList<LayerBean> arrayList = new ArrayList<LayerBean>();
	public ArrayList<LayerBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<LayerBean> arrayList) {
		this.arrayList = arrayList;
	}
	public LayerHeadBean getHeader() {
		return header;
	}
	public void setHeader(LayerHeadBean header) {
		this.header = header;
	}
	
	
}
