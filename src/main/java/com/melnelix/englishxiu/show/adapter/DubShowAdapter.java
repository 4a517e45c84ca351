/*
 * Binds a list of dub-work maps to list rows, each showing the creator's avatar, name, relative
 * creation time, video title, like count, cover image and a follow button. getView reuses inflated
 * rows through a ViewHolder stored as the row's tag. It reads each field from the map, turning a
 * missing key into an empty string. Each bind attaches FollowClickListener to the follow button,
 * UserDubListClickListener to the avatar and VideoDetailClickListener to the cover. The follow
 * listener gets the same row map, so a value written into that map shows once notifyDataSetChanged
 * redraws the row.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.TimeAgoUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 听力秀配音作品适配器
 **/
public class DubShowAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners in this package can start activities and show toasts
     * with it.
     */
    Context context ;
    /**
     * Raw list whose elements getView casts to Map; a null list gives a count of zero.
     */
    private List dataList ;
    private int itemLayoutId = R.layout.item_dub_show_time2 ;

    public DubShowAdapter(Context context,List dataList) {
        this.dataList = dataList ;
        this.context = context ;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a ViewHolder; recycled rows get the holder
        // back from their tag.
        if(convertView == null) {
            holder = new ViewHolder() ;
            convertView = View.inflate(context,itemLayoutId,null) ;
            holder.userPhoto = (CircularImageView) convertView.findViewById(R.id.iv_user_photo) ;
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name) ;
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time) ;
            holder.videoNameView = (TextView) convertView.findViewById(R.id.tv_video_name) ;
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like_count) ;
            holder.addFollowView = (TextView) convertView.findViewById(R.id.tv_add_follow) ;
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_photo) ;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag() ;
        }
        // Each missing key becomes an empty string, so setText and URL building below never
        // receive null.
        Map dubMap = (Map) dataList.get(position);
        String userPhoto = dubMap.get("headPicture") == null ? "" : dubMap.get("headPicture").toString() ;
        String likeCount = dubMap.get("praiseCount") == null ? "" : dubMap.get("praiseCount").toString() ;
        String coverPath = dubMap.get("cover_path") == null ? "" : dubMap.get("cover_path").toString() ;
        final String dubId = dubMap.get("dub_id") == null ? "" : dubMap.get("dub_id").toString() ;
        final String createId = dubMap.get("create_id") == null ? "" : dubMap.get("create_id").toString() ;
        String videoName = dubMap.get("video_name") == null ? "" : dubMap.get("video_name").toString() ;
        // create_time is read as epoch milliseconds. A missing or empty value hides the time view
        // with INVISIBLE, which keeps its layout space. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if(dubMap.get("create_time") != null) {
            final String createTimeStr = dubMap.get("create_time").toString() ;
            if(!"".equals(createTimeStr)) {
                long time = Long.parseLong(createTimeStr) ;
                Date createTime = new Date(time);
                String timeAgoStr = TimeAgoUtils.format(createTime) ;
                holder.createTimeView.setVisibility(View.VISIBLE);
                holder.createTimeView.setText(timeAgoStr);
            }else {
                holder.createTimeView.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.createTimeView.setVisibility(View.INVISIBLE);
        }

        String userName = dubMap.get("userName") == null ? "" : dubMap.get("userName").toString() ;
        String isFollow = dubMap.get("isFollow") == null ? "" : dubMap.get("isFollow").toString() ;
        // Both image paths are relative and get the same media host prefix; an empty path leaves
        // only the prefix.
        String imageUrl = "http://media.dubshow.example/"+userPhoto ;
        AppUtils.displayImage(holder.userPhoto,imageUrl);
        imageUrl = "http://media.dubshow.example/"+coverPath ;
        AppUtils.displayImage(holder.coverView,imageUrl);
        holder.likeCountView.setText(likeCount);
        holder.videoNameView.setText(videoName);
        //用户名称
        holder.userNameView.setText(userName);
        //添加关注
        if(!createId.equals(UserPrefs.loadUserInfo(context).getUserid())){
            holder.addFollowView.setVisibility(View.VISIBLE);
            if("0".equals(isFollow)) {//0是已关注
                holder.addFollowView.setSelected(true);
                holder.addFollowView.setText("已关注");
            }else {//1是未关注
                holder.addFollowView.setSelected(false);
                holder.addFollowView.setText("+关注");
            }
        }else {
            holder.addFollowView.setVisibility(View.INVISIBLE);
        }


        //关注
        holder.addFollowView.setOnClickListener(new FollowClickListener(this, createId, isFollow, dubMap));
        //进入用户包含的视频界面
        holder.userPhoto.setOnClickListener(new UserDubListClickListener(this, createId));
        //进入视频详情界面
        holder.coverView.setOnClickListener(new VideoDetailClickListener(this, dubId));
        return convertView;
    }


    /**
     * Caches the child views of one inflated row so findViewById runs only when the row is first
     * created.
     */
    private class ViewHolder {
        CircularImageView userPhoto ;
        TextView userNameView ;
        TextView createTimeView ;
        TextView videoNameView ;
        TextView likeCountView ;
        TextView addFollowView ;
        ImageView coverView ;
    }

}
