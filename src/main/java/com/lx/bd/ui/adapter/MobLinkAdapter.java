package com.lx.bd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lx.bd.R;
import com.lx.bd.entity.MobPeople;

import java.util.ArrayList;

/**
 * 通讯录列表
 */
public class MobLinkAdapter extends RecyclerView.Adapter<MobLinkAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<MobPeople> peoples;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public MobLinkAdapter(Context context, ArrayList<MobPeople> peoples) {
        this.mContext = context;
        this.peoples = peoples;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_moblink, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MobPeople people = peoples.get(position);
        holder.name.setText(people.getContactsName());
        holder.phone.setText(people.getContactsPhone());
        holder.choose.setChecked(people.isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return peoples.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final CheckBox choose;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.moblink_name);
            phone = (TextView) itemView.findViewById(R.id.moblink_phone);
            choose = (CheckBox) itemView.findViewById(R.id.moblink_choose);
        }
    }
}
