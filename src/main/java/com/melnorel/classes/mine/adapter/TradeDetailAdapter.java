/*
 * Shows trade records in a list, one row per record, and reuses rows through a holder stored in
 * each view's tag. getView binds pay type, description and time as text, then passes the amount
 * and its sign to showAmount, which picks the prefix and colour. addItems appends to the same list
 * the constructor received.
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

public class TradeDetailAdapter extends BaseAdapter{

    private List<TradeDetailData> items;
    private Context context;

    public TradeDetailAdapter(Context context, List<TradeDetailData> items){
        this.context = context;
        this.items = items;
    }
    
    /**
     * Appends in order to the caller's list but does not refresh the view itself, so
     * notifyDataSetChanged must be called afterwards for the new rows to appear.
     */
    public void addItems(List<TradeDetailData> items) {
    	for(int i = 0; i < items.size(); i++) {
    		this.items.add(items.get(i));
    	}
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TradeDetailViewHolder holder;
        // The row is inflated and its views looked up only when nothing is recycled; a recycled
        // row reuses the holder from its tag.
        if(view == null){
            holder = new TradeDetailViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.fund_tradedetail_item, null);
            holder.payTypeView = (TextView)view.findViewById(R.id.trade_detail_paytype);
            holder.amountView = (TextView)view.findViewById(R.id.price);
            holder.descriptionView = (TextView)view.findViewById(R.id.trade_detail_description);
            holder.timeView = (TextView)view.findViewById(R.id.trade_detail_createdtime);
            view.setTag(holder);
        }else {
            holder = (TradeDetailViewHolder) view.getTag();
        }

        holder.payTypeView.setText(items.get(position).getPaytypetext());
        holder.descriptionView.setText(items.get(position).getDescription());
        holder.timeView.setText(items.get(position).getCreatedtime());
        showAmount(items.get(position).getPaytypetext(), items.get(position).getAmount(), holder.amountView, items.get(position).getSign());
        return view;
    }

    /**
     * The sign selects text and colour: sign "-" with amount 30.0 shows "-30.0" in the outgoing
     * colour, and an empty sign shows "30.0" in black. Any other sign, including null, leaves the
     * view's previous text and colour in place, so a recycled row keeps what it showed before.
     */
    public void showAmount(String paytypetext, Float amount, TextView amountView, String sign){
        if("+".equals(sign)){
            amountView.setText("+"+amount);
            amountView.setTextColor(context.getResources().getColor(R.color.token_income_color));
        }else if("-".equals(sign)){
            amountView.setText("-"+amount);
            amountView.setTextColor(context.getResources().getColor(R.color.token_out_color));
        }else if("".equals(sign)){
        	amountView.setText(""+amount);
        	amountView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

}
