package com.lx.bd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.bd.R;
import com.lx.bd.entity.ShareType;

import java.util.ArrayList;

/**
 * 分享平台列表
 */
public class ShareTypeAdapter extends RecyclerView.Adapter<ShareTypeAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<ShareType> shareTypes;
    private MyItemClickListener itemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public ShareTypeAdapter(Context context, ArrayList<ShareType> shareTypes) {
        this.mContext = context;
        this.shareTypes = shareTypes;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ShareType shareType = shareTypes.get(position);
        holder.image.setImageResource(shareType.getTypeImage());
        holder.name.setText(shareType.getTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.share_type_image);
            name = (TextView) itemView.findViewById(R.id.share_type_name);
        }
    }
}
