/*
 * Feeds a list view with trade detail rows. The list passed in is held by reference and Add
 * appends to it. getView binds one TradeDetailData per row into reused views through a ViewHolder
 * kept in each view's tag. The price cell goes through GetType, which picks the text prefix and
 * colour from the record's sign.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.TradeDetailData;

import java.util.List;

public class TradeDetailsAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference, so changes made by the caller or by Add show up in getCount and getView
	 * once the list view is refreshed.
	 */
	private List<TradeDetailData> tradeDetailDatas;

	public TradeDetailsAdapter(Context mContext, List<TradeDetailData> tradeDetailDatas) {
		this.mContext = mContext;
		this.tradeDetailDatas = tradeDetailDatas;
	}

	/**
	 * Appends in order but does not notify the list view, so call notifyDataSetChanged afterwards
	 * for the new rows to appear. A null argument throws.
	 */
	public void Add(List<TradeDetailData> b){
		for (int i = 0;i < b.size();i++){
			tradeDetailDatas.add(b.get(i));
		}
	}

	public int getCount() {
		return tradeDetailDatas.size();
	}

	public Object getItem(int position) {

		return tradeDetailDatas.get(position);
	}

	public long getItemId(int position) {

		// The position doubles as the id, so ids move when rows are inserted before them.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder = null;
	        // A new row is inflated and its four text views are looked up once. On reuse, the
	        // holder stored in the tag is read back instead.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_trade_details_list, null);
	            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
	            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
	            holder.tv_way = (TextView)convertView.findViewById(R.id.tv_way);
	            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
	            convertView.setTag(holder);
	        }else{
	            holder = (ViewHolder)convertView.getTag();
	        }
	        holder.tv_name.setText(tradeDetailDatas.get(position).getPaytypetext());
		    holder.tv_way.setText(tradeDetailDatas.get(position).getDescription());
		    holder.tv_time.setText(tradeDetailDatas.get(position).getCreatedtime());
		    GetType(tradeDetailDatas.get(position).getPaytypetext(), tradeDetailDatas.get(position).getAmount(), holder.tv_price, tradeDetailDatas.get(position).getSign());

		return convertView;
	}

	/**
	 * For amount 12.5, sign "+" gives "+12.5" in green, "-" gives "-12.5" in red, and "" gives
	 * "12.5" in gray. Any other sign, null included, sets nothing on tv_price. The type argument
	 * is not read.
	 */
	public void GetType(String type,Float amount,TextView tv_price,String sign){
		if("+".equals(sign)){
			tv_price.setText("+" + amount);
			tv_price.setTextColor(mContext.getResources().getColor(R.color.btn_green_pressed));
		}else if("-".equals(sign)){
			tv_price.setText("-" + amount);
			tv_price.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if("".equals(sign)){
			tv_price.setText("" + amount);
			tv_price.setTextColor(mContext.getResources().getColor(R.color.gray_l5));
		}
	}
	 public final class ViewHolder {
	        public TextView tv_name;
	        public TextView tv_price;
	        public TextView tv_way;
	        public TextView tv_time;
	    }
	
}
