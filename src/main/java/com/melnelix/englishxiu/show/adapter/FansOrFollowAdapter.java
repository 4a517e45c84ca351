/*
 * Shows a list of users as rows with an avatar, a name and a follow toggle. Each item is a Map
 * read in getView. Rows are recycled through a ViewHolder stored as the view tag. Each bind
 * attaches a FansFollowClickListener carrying the row's userId and position, so a tap sends a
 * follow request for that user.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CircularImageView;

import java.util.List;
import java.util.Map;

/**
 * 粉丝或者关注的人
 **/
public class FansOrFollowAdapter extends BaseAdapter {
    /**
     * Package-visible so FansFollowClickListener can reach the context.
     */
    Context context ;
    private int itemLayoutId = R.layout.item_fans_or_follow  ;
    /**
     * Package-visible list of Maps; null gives a count of zero.
     */
    List items ;
    /**
     * Stored by the constructor; getView does not read it.
     */
    private String userId ;

    public FansOrFollowAdapter(Context context,List items,String userId) {
        this.context = context ;
        this.items = items ;
        this.userId = userId ;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size()  ;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder holder ;
        if(convertView == null) {
            holder = new ViewHolder() ;
            convertView = View.inflate(context,itemLayoutId,null) ;
            holder.headPhotoView = (CircularImageView) convertView.findViewById(R.id.iv_head_photo) ;
            holder.addFollowView = (TextView) convertView.findViewById(R.id.tv_add_follow) ;
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name) ;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag() ;
        }
        // Values are read with toString directly, so each of the four keys must be present in the
        // map.
        Map dubMap = (Map) items.get(position);
        String headPicture = dubMap.get("headPicture").toString() ;
        String userName = dubMap.get("userName").toString() ;
        String isFollow = dubMap.get("isFollow").toString() ;
        final String createId = dubMap.get("userId").toString() ;
        //加载头像
        String imageUrl = "http://media.dubshow.example/"+headPicture ;
        AppUtils.displayImage(holder.headPhotoView,imageUrl);
        holder.userNameView.setText(userName);
        // "0" is the followed state (selected, 已关注) and "1" the unfollowed state. Any other value
        // leaves the button as the recycled row last set it.
        if("0".equals(isFollow) || isFollow == null) {
            holder.addFollowView.setSelected(true);
            holder.addFollowView.setText("已关注");
        }else if("1".equals(isFollow)) {
            holder.addFollowView.setSelected(false);
            holder.addFollowView.setText("+关注");
        }
        //添加关注
        holder.addFollowView.setOnClickListener(new FansFollowClickListener(this, createId, position));
        return convertView;
    }

    private class ViewHolder {
        CircularImageView headPhotoView ;
        TextView userNameView ;
        TextView addFollowView ;
    }
}
